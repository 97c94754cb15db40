package com.velvonor.yukan.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvonor.yukan.R;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's single Volley client: one request queue and image loader on the application context.
 * Requests made through request/requestArray carry the stored token in the Authorization header.
 */
public class ApiClient {

    private static ApiClient instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private ApiClient(Context context) {
        this.context = context;
        // Built by hand on HurlStack: Volley.newRequestQueue needs Apache HTTP classes that are
        // not always there.
        requestQueue = new RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache(20));
    }

    /**
     * One client per application context; a new application context (a new process) gets a new
     * client.
     */
    public static synchronized ApiClient getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new ApiClient(appContext);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Queues a JSON object request; either listener may be null.
     */
    public void request(int method, String url, JSONObject body,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        requestQueue.add(new TokenObjectRequest(method, url, body, listener, errorListener,
                storedToken()));
    }

    /**
     * Queues a JSON array request; either listener may be null.
     */
    public void requestArray(int method, String url, JSONArray body,
            Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        requestQueue.add(new TokenArrayRequest(method, url, body, listener, errorListener,
                storedToken()));
    }

    /**
     * The token saved at log-in, or "" when none is stored.
     */
    private String storedToken() {
        return UserApi.preferences(context).getString(context.getString(R.string.token_pref), "");
    }

    /**
     * No header without a token; otherwise "Authorization: &lt;token&gt;".
     */
    static Map<String, String> tokenHeaders(String token) {
        if (token.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        return headers;
    }

    static class TokenObjectRequest extends JsonObjectRequest {
        final String token;

        TokenObjectRequest(int method, String url, JSONObject body,
                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                String token) {
            super(method, url, body, listener, errorListener);
            this.token = token;
        }

        @Override
        public Map<String, String> getHeaders() {
            return tokenHeaders(token);
        }
    }

    static class TokenArrayRequest extends JsonArrayRequest {
        final String token;

        TokenArrayRequest(int method, String url, JSONArray body,
                Response.Listener<JSONArray> listener, Response.ErrorListener errorListener,
                String token) {
            super(method, url, body, listener, errorListener);
            this.token = token;
        }

        @Override
        public Map<String, String> getHeaders() {
            return tokenHeaders(token);
        }
    }

    /**
     * Keeps the most recently used bitmaps in memory, counted by entries.
     */
    static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache(int maxEntries) {
            super(maxEntries);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
