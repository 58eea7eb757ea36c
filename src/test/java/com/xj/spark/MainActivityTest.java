/*
 * Robolectric tests for MainActivity's drawer navigation, the home channel tabs and the article
 * web view. Each test runs against a MockWebServer from Robo.serve that is shut down afterwards.
 * When articles are enabled, ARTICLES is registered under the channels path; otherwise nothing is
 * registered, which drives the error path. The tests wait through Robo helpers for asynchronous
 * loading and drive clicks, pull-to-refresh and drawer entries the way a user would.
 */
package com.xj.spark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.xj.spark.activity.MainActivity;
import com.xj.spark.activity.WebActivity;
import com.xj.spark.fragment.MyFragment;
import com.xj.spark.fragment.ProductFragment;
import com.xj.spark.utils.Constants;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two articles: A1 has comment count 7 and link 1.html, and A2 has comment count 0 and link
     * 2.html. The tests read these values back from rows and intents.
     */
    private static final String ARTICLES = "{\"articleList\":[{\"title\":\"A1\",\"image\":\"http://pic.test/1.png\","
            + "\"pubDate\":\"2026-12-01\",\"cmtCount\":\"7\",\"url\":\"http://news.test/1.html\"},"
            + "{\"title\":\"A2\",\"image\":\"http://pic.test/2.png\",\"pubDate\":\"2026-12-02\",\"cmtCount\":\"0\",\"url\":\"http://news.test/2.html\"}]}";

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * The server is created before setupActivity because setup already shows the home screen,
     * whose first tab starts loading.
     */
    private MainActivity start(boolean articles) throws Exception {
        server = Robo.serve(articles ? Collections.singletonMap("/v2/cms/channels/", ARTICLES) : Collections.<String, String>emptyMap());
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static View firstTab(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // MainFragment's pager adapter returns the same instances the pager displays, so
        // getItem(0) gives the live first tab and its view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    @Test
    public void opensOnHomeAndDrawerEntriesSwapTheScreen() throws Exception {
        MainActivity activity = start(false);
        // Home is found by tag because showFragment tags it with Constants.Main_FRAGMENT. Its
        // title comes from MainFragment.initView.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Constants.Main_FRAGMENT));
        assertEquals("首页", activity.getSupportActionBar().getTitle());
        assertSame(activity.findViewById(R.id.drawer_layout), activity.getDrawerLayout());

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer must offer exactly these four entries, in this order.
        assertEquals(4, menu.size());
        String[] titles = {"首页", "图赏", "报价", "收藏"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle());
        }

        // The drawer is opened first so the later assertion proves that choosing an entry closes
        // it.
        activity.getDrawerLayout().openDrawer(GravityCompat.START);
        menu.performIdentifierAction(R.id.nav_picture, 0);
        Robo.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(Constants.Picture_FRAGMENT) != null);
        assertFalse(activity.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        assertEquals("图赏", activity.getSupportActionBar().getTitle());

        menu.performIdentifierAction(R.id.nav_product, 0);
        // Product and my screens are added without a tag, so they are found through the content
        // container instead.
        Robo.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProductFragment);
        menu.performIdentifierAction(R.id.nav_my, 0);
        Robo.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyFragment);
        menu.performIdentifierAction(R.id.nav_home, 0);
        Robo.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(Constants.Main_FRAGMENT) != null);
    }

    @Test
    public void channelTabsListArticlesAndPullReloads() throws Exception {
        MainActivity activity = start(true);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] titles = {"iPhone", "平板", "DIY", "报价", "数码", "超人", "摄像头", "家电", "电视", "新闻"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }

        View tab = firstTab(activity);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.main_list);
        Robo.waitForRows(list, 2);
        // A single GET for the iPhone channel shows that the first tab loaded once.
        assertEquals(1, Robo.count("GET " + Constants.iPhone + " "));
        View row = list.getChildAt(0);
        assertEquals("A1", Robo.text(row, R.id.titles));
        assertEquals("2026-12-01", Robo.text(row, R.id.datas));
        // The comment cell is expected to show cmtCount 7 followed by the suffix, giving "7评论".
        assertEquals("7评论", Robo.text(row, R.id.comment));

        // A pull must send a second request, reload both rows and then stop the refresh spinner.
        Robo.pull((SwipeRefreshLayout) tab.findViewById(R.id.main_refresh));
        Robo.waitUntil(() -> Robo.count("GET " + Constants.iPhone + " ") == 2);
        Robo.waitForRows(list, 2);
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.main_refresh)).isRefreshing());
    }

    @Test
    public void failedLoadShowsErrorViewAndSnackbar() throws Exception {
        // With no canned articles, the first tab's load fails, and the test expects both the error
        // view and the snackbar message.
        MainActivity activity = start(false);
        View error = firstTab(activity).findViewById(R.id.error_view);
        Robo.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        Robo.waitUntil(() -> "网络被切断了，稍后再试吧".equals(Robo.snack(activity)));
    }

    @Test
    public void tappingARowOpensTheArticle() throws Exception {
        MainActivity activity = start(true);
        RecyclerView list = (RecyclerView) firstTab(activity).findViewById(R.id.main_list);
        Robo.waitForRows(list, 2);

        // Clicking the second row must open WebActivity with A2's link as weburl and A2 as title.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://news.test/2.html", intent.getStringExtra("weburl"));
        assertEquals("A2", intent.getStringExtra("title"));

        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals("A2", web.get().getSupportActionBar().getTitle());
        WebView webView = (WebView) web.get().findViewById(R.id.webview);
        assertEquals("http://news.test/2.html", shadowOf(webView).getLastLoadedUrl());
        // Choosing the up arrow, android.R.id.home, must finish the web screen.
        web.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.get().isFinishing());
    }
}
