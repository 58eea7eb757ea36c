package com.xj.spark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What the tests share: a content server behind the JVM's proxy, and waiting for loads. */
public class Robo {
    /** Request lines that the server has seen, e.g. "GET http://host/path?query HTTP/1.1". */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Serves each body to the requests whose line contains its key; anything else gets 404. The
     * app's absolute URLs reach it through the proxy settings.
     */
    public static MockWebServer serve(final Map<String, String> bodies) throws Exception {
        requests.clear();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getRequestLine());
                for (Map.Entry<String, String> body : bodies.entrySet()) {
                    if (request.getRequestLine().contains(body.getKey())) {
                        return new MockResponse().setBody(body.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static long count(String part) {
        return requests.stream().filter(line -> line.contains(part)).count();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static void waitForRows(final RecyclerView list, final int rows) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
    }

    /** Pulls to refresh, as the gesture does: the layout's listener is told. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    public static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar that the activity shows, or null. */
    public static String snack(Activity activity) {
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
