/*
 * Robolectric tests for the product details screen and the collected-products list. Each test
 * starts activities against a MockWebServer created by Robo.serve and shut down after the test,
 * and waits with Robo.waitUntil for asynchronous work. They check three things: parameter groups
 * load fully expanded, collecting a product writes one FinalDb row however often it is chosen, and
 * stored products appear on the my screen and reopen details without the collect action.
 */
package com.xj.spark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.xj.spark.Bean.Collection;
import com.xj.spark.Bean.DetailItem;
import com.xj.spark.activity.DetailsActivity;
import com.xj.spark.activity.MainActivity;

import java.util.Collections;

import net.tsz.afinal.FinalDb;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static DetailsActivity open(String id, String name, boolean isCollection) {
        Intent intent = new Intent().putExtra("Id", id).putExtra("Name", name)
                .putExtra("BigPic", "http://pic.test/640x480/" + id + ".png").putExtra("IsCollection", isCollection);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static Menu menu(DetailsActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbars)).getMenu();
    }

    @Test
    public void detailsShowEveryGroupExpanded() throws Exception {
        // The key contains proId=11, the id opened below. Its body holds group G1 with k1 and k2,
        // and group G2 with k3.
        server = Robo.serve(Collections.singletonMap("c=Iphone_37o_ProParam&proId=11 ", "[{\"name\":\"G1\",\"paramArr\":[{\"name\":\"k1\",\"value\":\"v1\"},"
                    + "{\"name\":\"k2\",\"value\":\"v2\"}]},{\"name\":\"G2\",\"paramArr\":[{\"name\":\"k3\",\"value\":\"v3\"}]}]"));
        DetailsActivity activity = open("11", "N1", false);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.details_view);
        // With both groups expanded the list shows 2 group rows plus 3 child rows, so a count of 5
        // means loading and expansion have both finished.
        Robo.waitUntil(() -> list.getCount() == 5);
        TextView name = (TextView) activity.findViewById(R.id.name_text);
        assertEquals("N1", name.getText().toString());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("G2", adapter.getGroup(1));
        assertEquals("k3", ((DetailItem) adapter.getChild(1, 0)).getName());
        // Flat position 0 is G1's header, 1 is k1 and 2 is k2, which the next line reads.
        assertEquals("G1", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("k2v2", Robo.text(list.getChildAt(2), R.id.name) + Robo.text(list.getChildAt(2), R.id.value));
    }

    @Test
    public void collectStoresTheProductOnce() throws Exception {
        // No canned responses are registered; the checks here cover only the menu and FinalDb.
        server = Robo.serve(Collections.<String, String>emptyMap());
        // The name includes a double-quote character to show that it is stored and read back
        // unchanged.
        DetailsActivity activity = open("12", "5\"屏", true);
        MenuItem collect = menu(activity).findItem(R.id.action_colletion);
        assertEquals("收藏", collect.getTitle());

        // Collect is chosen twice: the first choice stores the product and the second must be
        // refused with the already-collected message.
        activity.onOptionsItemSelected(collect);
        Robo.waitUntil(() -> "收藏成功".equals(Robo.snack(activity)));
        activity.onOptionsItemSelected(collect);
        Robo.waitUntil(() -> "该产品已收藏".equals(Robo.snack(activity)));

        Collection stored = FinalDb.create(activity).findAll(Collection.class).get(0);
        // A single row proves the second choice did not insert a duplicate.
        assertEquals(1, FinalDb.create(activity).findAll(Collection.class).size());
        assertEquals("5\"屏", stored.getName());
        assertEquals("12", stored.getProId());
        assertEquals("http://pic.test/640x480/12.png", stored.getUrl());
    }

    @Test
    public void collectionsListStoredProductsOrTheHint() throws Exception {
        server = Robo.serve(Collections.<String, String>emptyMap());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Opens the my screen through the drawer menu, which goes through MainActivity's listener
        // and showFragment.
        nav.getMenu().performIdentifierAction(R.id.nav_my, 0);
        Robo.waitUntil(() -> activity.findViewById(R.id.my_list) != null);
        // With an empty database, the hint view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView).getVisibility());

        Collection collection = new Collection();
        collection.setName("N1");
        collection.setUrl("http://pic.test/640x480/11.png");
        collection.setProId("11");
        FinalDb.create(activity).save(collection);
        // Switching to home and back makes showFragment build a new my screen after the row was
        // saved.
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        nav.getMenu().performIdentifierAction(R.id.nav_my, 0);
        Robo.waitUntil(() -> activity.findViewById(R.id.my_list) != null
                && ((ListView) activity.findViewById(R.id.my_list)).getChildCount() == 1);
        ListView list = (ListView) activity.findViewById(R.id.my_list);
        assertEquals(View.GONE, activity.findViewById(R.id.textView).getVisibility());
        assertEquals("N1", Robo.text(list.getChildAt(0), R.id.name));

        // Clicking the stored row must start DetailsActivity with the stored proId and name, and
        // with IsCollection false.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("11", intent.getStringExtra("Id"));
        assertEquals("N1", intent.getStringExtra("Name"));
        assertFalse(intent.getBooleanExtra("IsCollection", true));
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // A details screen opened with IsCollection false offers no collect item.
        assertNull(menu(details).findItem(R.id.action_colletion));
    }
}
