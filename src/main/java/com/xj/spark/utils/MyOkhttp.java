package com.xj.spark.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking GET shared by every AsyncTask. Call it off the main thread.
 */
public class MyOkhttp {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the response body, or null when the request fails or the server answers an error.
     */
    public static String get(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
