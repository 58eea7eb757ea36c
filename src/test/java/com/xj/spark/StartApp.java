/*
 * It asserts nothing and only prints what loaded. Its one ordering need is that both proxy
 * properties are set before MainActivity is set up, so the app's first requests already go to the
 * local server.
 */
package com.xj.spark;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xj.spark.activity.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of README's start command, kept out of the test run: starts the stand-in content
 * server from stubs/ (data file: -Ddata, default stubs/content.json), points the JVM's proxy at it,
 * starts MainActivity under Robolectric and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Process server = new ProcessBuilder("python3", "stubs/content_server.py",
                System.getProperty("data", "stubs/content.json")).start();
        try {
            // The script must print its port as its first output line; readLine blocks until it
            // does, and a null from an early exit makes setProperty throw.
            String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            // The first tab's fragment view; its main_list and error_view are both read from here.
            final View tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
            final RecyclerView list = (RecyclerView) tab.findViewById(R.id.main_list);
            // Either outcome ends the wait; if neither appears within Robo's ten-second limit the
            // run fails.
            Robo.waitUntil(() -> list.getChildCount() > 0 || tab.findViewById(R.id.error_view).isShown());

            System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
            StringBuilder titles = new StringBuilder("Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(" [").append(tabs.getTabAt(i).getText()).append(']');
            }
            System.out.println(titles);
            if (tab.findViewById(R.id.error_view).isShown()) {
                System.out.println("First tab: " + ((TextView) tab.findViewById(R.id.error_view)).getText());
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + text(row, R.id.titles) + " | " + text(row, R.id.datas) + " | " + text(row, R.id.comment));
            }
        } finally {
            // Stops the server process whether or not the screen loaded.
            server.destroy();
        }
    }

    /**
     * Returns the CharSequence itself, which the string concatenation above turns into text.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
