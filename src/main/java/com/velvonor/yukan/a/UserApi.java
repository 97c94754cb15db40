/*
 * Sends the account requests through the shared ApiClient. login posts the credentials, and its
 * LoginListener saves the returned token and user id in the app's private preferences before it
 * runs onSuccess. fetchUser later reads that stored id to build its GET url, so it only addresses
 * a real user after a login has succeeded. With no id stored, the url simply ends at yukaners/.
 */
package com.velvonor.yukan.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.velvonor.yukan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user account calls: the stored user's profile, and log-in.
 */
public class UserApi {

    /**
     * One cached instance, bound to an application context rather than to an Activity.
     */
    private static UserApi instance;

    private final Context context;

    private UserApi(Context context) {
        this.context = context;
    }

    public static synchronized UserApi getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt whenever a different application context arrives, so the cached
        // context always matches the latest caller's application.
        if (instance == null || instance.context != appContext) {
            instance = new UserApi(appContext);
        }
        return instance;
    }

    /**
     * Fetches the stored user; errors are not reported.
     */
    public void fetchUser(Response.Listener<JSONObject> listener) {
        fetchUser(listener, null);
    }

    /**
     * GET yukaners/{user_id_pref} with the stored token.
     */
    public void fetchUser(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Reads the id that LoginListener wrote, using the same preferences file and key.
        String userId = preferences(context).getString(context.getString(R.string.user_id_pref), "");
        String url = context.getString(R.string.api_url) + "yukaners/" + userId;
        // errorListener is null when the call comes from the one-argument overload.
        ApiClient.getInstance(context).request(Request.Method.GET, url, null, listener,
                errorListener);
    }

    /**
     * POST yukaners/login; on success stores the token and the user id, then runs onSuccess.
     */
    public static void login(Context context, String username, String password,
            Runnable onSuccess, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", username);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = context.getString(R.string.api_url) + "yukaners/login";
        // The listener keeps the application context, so it can still write preferences after the
        // calling screen has gone. errorListener is passed twice: ApiClient gets it for request
        // failures and LoginListener gets it for replies it cannot parse.
        ApiClient.getInstance(context).request(Request.Method.POST, url, body,
                new LoginListener(context.getApplicationContext(), onSuccess, errorListener),
                errorListener);
    }

    /**
     * fetchUser and LoginListener both go through this, so the id is read from the same file it
     * was written to.
     */
    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.app_preferences),
                Context.MODE_PRIVATE);
    }

    static class LoginListener implements Response.Listener<JSONObject> {
        final Context context;
        final Runnable onSuccess;
        final Response.ErrorListener errorListener;

        LoginListener(Context context, Runnable onSuccess, Response.ErrorListener errorListener) {
            this.context = context;
            this.onSuccess = onSuccess;
            this.errorListener = errorListener;
        }

        /**
         * A reply without "id" or "userId" stores nothing and goes to the error listener.
         */
        @Override
        public void onResponse(JSONObject response) {
            String token;
            String userId;
            try {
                // Both values are read before anything is stored, so a reply missing either one
                // leaves the stored token and id untouched.
                token = response.getString("id");
                userId = response.getString("userId");
            } catch (JSONException e) {
                // With no error listener, a bad reply is dropped silently and onSuccess never
                // runs.
                if (errorListener != null) {
                    errorListener.onErrorResponse(new ParseError(e));
                }
                return;
            }
            // apply updates the in-memory preferences at once, so a fetchUser made from onSuccess
            // already sees the new id.
            preferences(context).edit()
                    .putString(context.getString(R.string.token_pref), token)
                    .putString(context.getString(R.string.user_id_pref), userId)
                    .apply();
            // Runs only after both values are stored, and onSuccess must not be null.
            onSuccess.run();
        }
    }
}
