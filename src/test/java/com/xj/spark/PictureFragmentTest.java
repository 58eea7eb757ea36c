/*
 * Drives the picture list through MainActivity against Robo's MockWebServer, which answers each
 * request whose line contains a key with that key's JSON body. The first test checks that page one
 * renders and that scrolling to the end fetches page two exactly once. It then checks that a row
 * click opens WebActivity with that row's link and title, and that pull-to-refresh starts over
 * from page one. The second test checks that a non-JSON body brings up the error snackbar.
 */
package com.xj.spark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xj.spark.activity.MainActivity;
import com.xj.spark.activity.WebActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {

    private static String page(int page, int size) {
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 1; i <= size; i++) {
            json.append(i > 1 ? "," : "").append(String.format("{\"title\":\"P%d-%d\",\"date\":\"12-0%d\",\"num\":\"%d张\","
                    + "\"comNum\":\"%d评\",\"imgSrc\":\"http://pic.test/%d.png\",\"url\":\"http://pic.test/%d-%d.html\"}",
                    page, i, i % 10, i, i, i, page, i));
        }
        return json.append("]}").toString();
    }

    @Test
    public void listsPageOneThenAppendsPageTwoOnceAtTheEnd() throws Exception {
        Map<String, String> bodies = new HashMap<>();
        // Keys end in & so that page=1 cannot also match a request for page=10 or later.
        bodies.put("tushang.php?page=1&", page(1, 8));
        bodies.put("tushang.php?page=2&", page(2, 3));
        MockWebServer server = Robo.serve(bodies);
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_picture, 0);
            // The menu action commits the fragment asynchronously, so the list only exists once
            // the main looper has run.
            Robo.waitUntil(() -> activity.findViewById(R.id.list) != null);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
            Robo.waitForRows(list, 8);
            View row = list.getChildAt(0);
            assertEquals("P1-1", Robo.text(row, R.id.title));
            assertEquals("1张", Robo.text(row, R.id.num));
            assertEquals("1评", Robo.text(row, R.id.comNum));

            // The second pass scrolls to the end after page two is already in; the idle second
            // then gives any repeated load time to be sent, which the count check below would
            // catch.
            for (int i = 0; i < 2; i++) {
                list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
                Robo.waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        && Robo.count("page=2&") > 0 && list.getAdapter().getItemCount() == 11);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(1, Robo.count("page=2&"));
            assertEquals(11, list.getAdapter().getItemCount());

            // Position 10 is the third item of page two: eight rows from page one plus three.
            list.scrollToPosition(10);
            Robo.waitUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
            list.findViewHolderForAdapterPosition(10).itemView.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("http://pic.test/2-3.html", intent.getStringExtra("weburl"));
            assertEquals("P2-3", intent.getStringExtra("title"));

            Robo.pull((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh));
            // Refresh requests page one a second time and replaces the eleven rows with its eight,
            // so the end-of-list load is armed again.
            Robo.waitUntil(() -> Robo.count("page=1&") == 2 && list.getAdapter().getItemCount() == 8);
            list.smoothScrollToPosition(7);
            Robo.waitUntil(() -> Robo.count("page=2&") == 2 && list.getAdapter().getItemCount() == 11);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void unreadablePageShowsAnError() throws Exception {
        MockWebServer server = Robo.serve(Collections.singletonMap("tushang.php?page=1&", "<html>"));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_picture, 0);
            Robo.waitUntil(() -> "数据出错了，稍后再试吧".equals(Robo.snack(activity)));
        } finally {
            server.shutdown();
        }
    }
}
