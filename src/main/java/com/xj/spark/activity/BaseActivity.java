package com.xj.spark.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity that hosts the fragments; they cast getActivity() to it for the action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
