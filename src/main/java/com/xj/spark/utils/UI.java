/*
 * Shows a short Snackbar message anchored to the given view.
 */
package com.xj.spark.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class UI {
    public static void showSnack(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }
}
