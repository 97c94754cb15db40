/*
 * Checks the profile screen against sessions stored on the test server and against a hand-built
 * list of sessions. The first test adds sessions through the app's API client, opens the profile
 * from main and reads both tabs. The second fills connections directly, calls splitConnections,
 * and then scrolls the ongoing list to drive the collapsing header. Tab rows are read as one
 * joined string per visible row, so a change to any shown field fails the string comparison.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The profile: name and hours, and the causes the user completed sessions for, split into the
 * ongoing and completed tabs.
 */
public class ProfileTest extends AppTest {

    @Test
    public void profileFromMainScreenListsCompletedCausesInTheirTabs() throws Exception {
        logIn();
        // Seeded: 45 minutes completed for project 1 (under its goal). Two more completed sessions
        // for project 3, which then passes its goal, and one unfinished session for project 2.
        session("3", 30, true);
        session("3", 60, true);
        session("2", 20, false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_profile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        waitUntil(() -> tab(profile, 0).recyclerView.getAdapter().getItemCount() > 0
                && tab(profile, 1).recyclerView.getAdapter().getItemCount() > 0);
        settle();
        assertEquals("demo", text(profile.findViewById(R.id.title)));
        // The completed 45 + 30 + 60 = 135 minutes give 2h; the header shows whole hours.
        assertEquals("2h", text(profile.findViewById(R.id.profile_hours)));
        TabLayout tabs = profile.findViewById(R.id.tabs);
        assertEquals("Ongoing", tabs.getTabAt(0).getText().toString());
        assertEquals("Completed", tabs.getTabAt(1).getText().toString());
        // The user's time on project 1 is the seeded 45 minutes, shown as 0:45.
        assertEquals(Arrays.asList("Plant a forest | 205h | 41% | 41 | demo:  0:45"), rows(tab(profile, 0)));
        // Project 3 gathers 30 + 60 = 90 completed minutes, shown as 1:30; the unfinished session
        // for project 2 adds no row to either tab.
        assertEquals(Arrays.asList("Books for a school | 11h | 115% | 100 | demo:  1:30"), rows(tab(profile, 1)));
    }

    @Test
    public void causesSplitAtTheGoalMergeByTitleAndScrollingCollapsesTheHeader() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        settle();
        // With 2 as the fourth argument on each entry, 119 is expected to show as 1h and 99% while
        // 120 shows as 2h and 100%, so 120 is where an entry moves to the completed tab.
        profile.connections.add(new Workout("Under", 0, 119, 2, null, null));
        profile.connections.add(new Workout("Reached", 0, 120, 2, null, null));
        // A second "Under" entry adds no row; the expected first row still carries the numbers of
        // the 119 entry.
        profile.connections.add(new Workout("Under", 0, 500, 2, null, null));
        // The entry with no title is expected to be left out.
        profile.connections.add(new Workout(null, 0, 0, 2, null, null));
        for (int i = 0; i < 12; i++) {
            profile.connections.add(new Workout("Row " + i, 0, 0, 2, null, null));
        }
        profile.splitConnections();
        // Lets the adapters' posted updates run before the tabs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ProfileFragment ongoing = tab(profile, 0);
        // 13 rows expected: one "Under" row plus the 12 numbered rows.
        assertEquals(13, ongoing.recyclerView.getAdapter().getItemCount());
        assertEquals("Under | 1h | 99% | 99 | :  0:00", rows(ongoing).get(0));
        assertEquals(Arrays.asList("Reached | 2h | 100% | 100 | :  0:00"), rows(tab(profile, 1)));

        View header = profile.findViewById(R.id.flexible_space);
        // Before any scroll the header sits at its resting position.
        assertEquals(0f, header.getTranslationY(), 0f);
        ongoing.recyclerView.scrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A 50-pixel scroll moves the header up by the same 50 pixels.
        assertEquals(-50f, header.getTranslationY(), 1f);
        ongoing.recyclerView.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A 2000-pixel scroll would go further, but the header stops once only the toolbar is
        // left: app bar height minus toolbar height.
        int collapsed = profile.getResources().getDimensionPixelSize(R.dimen.app_bar_height)
                - profile.toolbar.getHeight();
        assertEquals(-collapsed, header.getTranslationY(), 1f);
        // Collapsing also shrinks the title.
        assertTrue(profile.titleView.getScaleX() < 1f);
    }

    /** Adds a session for the logged-in user, completed or left in progress. */
    private void session(String projectId, int minutes, boolean completed) throws Exception {
        // Built from the api_url string, so requests go to the server the app is configured for;
        // the path is for user 1.
        String url = app().getString(R.string.api_url) + "yukaners/1/connections";
        // A POST creates the session with its project and goal minutes; the reply carries the new
        // session's id.
        JSONObject added = send(Request.Method.POST, url,
                new JSONObject().put("projectId", projectId).put("goal", minutes));
        if (completed) {
            // Completing is a second request, a PUT on that session's own URL.
            send(Request.Method.PUT, url + "/" + added.getString("id"),
                    new JSONObject().put("status", "completed"));
        }
    }

    private JSONObject send(int method, String url, JSONObject body) {
        // A one-slot array lets the response lambda hand its result out, since lambdas may only
        // capture effectively final locals.
        JSONObject[] reply = {null};
        // Any error fails the test by throwing from the error callback.
        ApiClient.getInstance(app()).request(method, url, body, response -> reply[0] = response,
                error -> { throw new AssertionError(error); });
        // Polls until the reply has arrived.
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static ProfileFragment tab(ProfileActivity profile, int page) {
        // Finds the profile fragment whose ARG_PAGE_NUM matches; 0 is the Ongoing tab and 1 the
        // Completed tab.
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment
                    && fragment.getArguments().getInt("ARG_PAGE_NUM") == page) {
                return (ProfileFragment) fragment;
            }
        }
        // A tab that has not been added yet fails the test at once.
        throw new AssertionError("no tab " + page);
    }

    /** The rows the tab shows: title, time, percentage, progress and the user's own time. */
    private static List<String> rows(ProfileFragment tab) {
        // Only rows attached to the RecyclerView are read, so rows scrolled off or not yet laid
        // out are missing from the list.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            View row = tab.recyclerView.getChildAt(i);
            CircularProgressBar progress = row.findViewById(R.id.item_cause_progress);
            rows.add(text(row.findViewById(R.id.item_cause_title)) + " | "
                    + text(row.findViewById(R.id.item_cause_time)) + " | "
                    + text(row.findViewById(R.id.item_percentage_text)) + " | "
                    + (int) progress.getProgress() + " | "
                    + text(row.findViewById(R.id.item_cause_my)));
        }
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
