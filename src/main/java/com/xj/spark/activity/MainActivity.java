/*
 * Wires the toolbar, the drawer toggle and the navigation menu. Each menu choice goes through
 * showFragment, which builds a new fragment and replaces whatever is in the content container, and
 * then the drawer closes. Home and picture screens get tags from Constants so they can be looked
 * up later. The product and my screens get no tag. getDrawerLayout hands the drawer to other code.
 */
package com.xj.spark.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.xj.spark.R;
import com.xj.spark.fragment.MainFragment;
import com.xj.spark.fragment.MyFragment;
import com.xj.spark.fragment.PictureFragment;
import com.xj.spark.fragment.ProductFragment;
import com.xj.spark.utils.Constants;

/**
 * The launcher: a drawer whose entries swap the screen shown under the toolbar. It opens on home.
 */
public class MainActivity extends BaseActivity {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbars);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle turns the toolbar's navigation icon into the drawer button. It must be
        // registered as a drawer listener so the icon follows drawer slides, and syncState matches
        // it to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                showFragment(item.getItemId());
                drawerLayout.closeDrawers();
                // Returning true marks the chosen entry as checked in the menu.
                return true;
            }
        });
        // On recreation the fragment manager restores the previous screen by itself, so home is
        // added only on first launch. Replacing it again here would throw away the restored
        // screen.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_home);
            showFragment(R.id.nav_home);
        }
    }

    private void showFragment(int itemId) {
        Fragment fragment;
        // Stays null for product and my, so those screens can only be found by the container id.
        String tag = null;
        switch (itemId) {
            case R.id.nav_picture:
                fragment = PictureFragment.newInstance();
                tag = Constants.Picture_FRAGMENT;
                break;
            case R.id.nav_product:
                fragment = ProductFragment.newInstance();
                break;
            case R.id.nav_my:
                fragment = MyFragment.newInstance();
                break;
            // Covers nav_home and any unlisted id, so an unknown entry falls back to the home
            // screen.
            default:
                fragment = MainFragment.newInstance();
                tag = Constants.Main_FRAGMENT;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, tag).commit();
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }
}
