/*
 * Handles the user info response in MainActivity. It opens a per-user preferences file named after
 * the response id, starts the help animation when the first-slide flag is unset, shows the
 * username and total time, then sends the device locale to the server. Any JSON error, including
 * one raised while building the locale body, skips the remaining steps and shows 0h.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.velvonor.yukan.a.ApiClient;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class MainUserInfoListener implements Response.Listener<JSONObject> {
        final MainActivity activity;
        final Context context;
        final TextView usernameView;
        final TextView totalTimeView;

        MainUserInfoListener(MainActivity activity, Context context, TextView usernameView, TextView totalTimeView) {
            this.activity = activity;
            this.context = context;
            this.usernameView = usernameView;
            this.totalTimeView = totalTimeView;
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                // create shared preferences
                activity.preferences = context.getSharedPreferences(response.getString("id"), Context.MODE_PRIVATE);
                // !!! TUTORIAL !!!
                boolean helpNeeded =  !(activity.preferences.getBoolean(activity.getString(R.string.first_slide_pref), false));
                if (helpNeeded) {
                    activity.startHelpAnimation();
                    activity.helpRequested = true;
                }
                // put text to views
                usernameView.setText(response.getString("username"));
                // Integer division by 60 drops any remainder before the "h" label is added; for
                // example, 150 becomes "2h".
                String totalTime = (response.getInt("totaltime") / 60) + "h";
                totalTimeView.setText(totalTime);

                // send the locale to the backend when none is stored yet or it matches the current one
                SharedPreferences appPreferences = activity.getApplicationContext().getSharedPreferences(activity.getString(R.string.app_preferences), Context.MODE_PRIVATE);
                String userLocale = appPreferences.getString(activity.getString(R.string.app_lang_pref), "");
                String systemLocale = Locale.getDefault().toString();

                // Example: a stored "" or a stored value equal to the current locale sends the
                // PUT, while a stored value that differs stays as it is and nothing is sent.
                if (userLocale.isEmpty() || userLocale.equals(systemLocale)) {
                    // put current locale into memory
                    SharedPreferences.Editor editor = appPreferences.edit();
                    editor.putString(activity.getString(R.string.app_lang_pref), systemLocale);
                    editor.apply();
                    // get user id from preferences
                    String userId = appPreferences.getString(activity.getString(R.string.user_id_pref), "");
                    String url = activity.getString(R.string.api_url) + "yukaners/" + userId;
                    JSONObject postData = new JSONObject();
                    postData.put("locale", systemLocale);
                    // update locale info on user account
                    ApiClient.getInstance(context).request(Request.Method.PUT, url, postData, null, null);
                }

            } catch (JSONException e) {
                // put text to views
                totalTimeView.setText("0h");
                e.printStackTrace();
            }
        }
    }
