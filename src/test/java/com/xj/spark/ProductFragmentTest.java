/*
 * Exercises the product category screen and the price list against Robo's request-matching server,
 * keyed here by query fragments. The category test covers both lists: the left list holds
 * categories and the right list holds their manufacturers. It walks switching category, refreshing
 * the current one, opening PriceActivity with a manufacturer's ids, and a non-JSON category
 * emptying the list. Another test leaves the screen while a load is pending. The price test starts
 * PriceActivity directly and checks its request, rows, refresh and the DetailsActivity intent.
 */
package com.xj.spark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.xj.spark.activity.DetailsActivity;
import com.xj.spark.activity.MainActivity;
import com.xj.spark.activity.PriceActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {
    /**
     * Each test assigns this before starting an activity; stop shuts it down after every test and
     * would hit a null if a test never set it.
     */
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Reads a row's background colour; rows are expected to use plain colour drawables, otherwise
     * the cast fails.
     */
    private static int color(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void categoriesListTheirManufacturers() throws Exception {
        Map<String, String> bodies = new HashMap<>();
        // Two brands give three manufacturers, shown as one flat list: M1, M2, then M3 at index 2.
        bodies.put("subcateId=57&", "{\"brandList\":[{\"name\":\"B1\",\"manuArr\":[{\"id\":\"1\",\"name\":\"M1\",\"pic\":\"http://pic.test/1.png\"},"
                + "{\"id\":\"2\",\"name\":\"M2\",\"pic\":\"http://pic.test/2.png\"}]},{\"name\":\"B2\",\"manuArr\":[{\"id\":\"3\",\"name\":\"M3\",\"pic\":\"\"}]}]}");
        bodies.put("subcateId=16&", "<html>");
        bodies.put("subcateId=464&", "{\"brandList\":[{\"name\":\"B3\",\"manuArr\":[{\"id\":\"9\",\"name\":\"M9\",\"pic\":\"\"}]}]}");
        server = Robo.serve(bodies);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_product, 0);
        Robo.waitUntil(() -> activity.findViewById(R.id.right_listview) != null);
        RecyclerView right = (RecyclerView) activity.findViewById(R.id.right_listview);
        ListView left = (ListView) activity.findViewById(R.id.left_listview);
        Robo.waitForRows(right, 3);

        // Five categories are expected in the left list, the first selected on load and painted
        // with leftSelected.
        assertEquals(5, left.getAdapter().getCount());
        assertEquals("手机", Robo.text(left.getChildAt(0), R.id.left_name));
        int selected = activity.getResources().getColor(R.color.leftSelected);
        assertEquals(selected, color(left.getChildAt(0)));
        assertTrue(selected != color(left.getChildAt(1)));
        assertEquals("M3", Robo.text(right.getChildAt(2), R.id.name));

        // Index 1 must load subcateId 464, since only that body holds M9; the highlight then moves
        // from row 0 to row 1.
        left.performItemClick(left.getChildAt(1), 1, 1);
        Robo.waitForRows(right, 1);
        assertEquals("M9", Robo.text(right.getChildAt(0), R.id.name));
        assertEquals(selected, color(left.getChildAt(1)));
        assertTrue(selected != color(left.getChildAt(0)));

        Robo.pull((SwipeRefreshLayout) activity.findViewById(R.id.right_refresh));
        // Refresh re-requests the selected category, 464, not the first one.
        Robo.waitUntil(() -> Robo.count("subcateId=464&") == 2);

        right.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PriceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("M9", intent.getStringExtra("name"));
        assertEquals("9", intent.getStringExtra("manuId"));
        // The subcateId extra comes from the selected category, so it is 464 here.
        assertEquals("464", intent.getStringExtra("subcateId"));

        left.performItemClick(left.getChildAt(2), 2, 2);
        // The failed load both empties the manufacturer list and shows the data-error snackbar.
        Robo.waitUntil(() -> right.getAdapter().getItemCount() == 0 && "数据出错了，稍后再试吧".equals(Robo.snack(activity)));
    }

    @Test
    public void failedLoadAfterLeavingTheScreenIsHarmless() throws Exception {
        // An empty map makes every request a 404, so the first load can only fail.
        server = Robo.serve(Collections.<String, String>emptyMap());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_product, 0);
        // Runs the fragment transaction now so that right_refresh exists and its spinner can be
        // checked before any response arrives.
        activity.getSupportFragmentManager().executePendingTransactions();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.right_refresh);
        assertTrue(refresh.isRefreshing());
        menu.performIdentifierAction(R.id.nav_my, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The refresh reference outlives the fragment; the test passes once the failure has been
        // handled, with the spinner stopped after switching screens.
        Robo.waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void priceListShowsProductsAndOpensDetails() throws Exception {
        server = Robo.serve(Collections.singletonMap("c=Iphone_391_List&", "{\"data\":[{\"id\":\"11\",\"name\":\"N1\",\"pic\":\"http://pic.test/160x120/11.png\","
                    + "\"price\":\"2999\",\"thisWeekHit\":\"120\",\"reviewNum\":\"8\"},"
                    + "{\"id\":\"12\",\"name\":\"N2\",\"pic\":\"\",\"price\":\"2999.5\",\"thisWeekHit\":\"1\",\"reviewNum\":\"0\"},"
                    + "{\"id\":\"13\",\"name\":\"N3\",\"pic\":\"\",\"price\":\"概念产品\",\"thisWeekHit\":\"1\",\"reviewNum\":\"0\"}]}"));
        Intent start = new Intent().putExtra("name", "M1").putExtra("manuId", "1").putExtra("subcateId", "57");
        PriceActivity activity = Robolectric.buildActivity(PriceActivity.class, start).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.price_view);
        Robo.waitForRows(list, 3);
        assertEquals("M1", activity.getSupportActionBar().getTitle());
        // A request line reads method, URL, a space, then the protocol, so the trailing space
        // after subcateId=57 requires that parameter to end the query, while manuId=1 sits between
        // two ampersands.
        assertTrue(Robo.requests.get(0).contains("&manuId=1&") && Robo.requests.get(0).contains("subcateId=57 "));

        View row = list.getChildAt(0);
        assertEquals("N1", Robo.text(row, R.id.name));
        assertEquals("周关注量120次", Robo.text(row, R.id.weekHit));
        assertEquals("8点评", Robo.text(row, R.id.reviewNum));
        // Only the whole-number price gets the currency sign; the decimal and the text value are
        // expected unchanged.
        assertEquals("￥2999", Robo.text(row, R.id.price));
        assertEquals("2999.5", Robo.text(list.getChildAt(1), R.id.price));
        assertEquals("概念产品", Robo.text(list.getChildAt(2), R.id.price));

        Robo.pull((SwipeRefreshLayout) activity.findViewById(R.id.price_refresh));
        Robo.waitUntil(() -> Robo.count("c=Iphone_391_List&") == 2);
        // Still three rows after the second load, so refresh replaces the list rather than
        // appending to it.
        Robo.waitForRows(list, 3);

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("Id"));
        assertEquals("N1", intent.getStringExtra("Name"));
        // The expected large picture is the list picture's URL with 160x120 replaced by 640x480.
        assertEquals("http://pic.test/640x480/11.png", intent.getStringExtra("BigPic"));
        assertTrue(intent.getBooleanExtra("IsCollection", false));
    }
}
