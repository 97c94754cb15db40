package com.velvonor.yukan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.velvonor.yukan.a.UserApi;
import com.velvonor.yukan.stub.YukanServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test against a freshly seeded server replacement on the port that api_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected YukanServer server;

    @Before
    public void startServer() throws Exception {
        server = YukanServer.start(Uri.parse(app().getString(R.string.api_url)).getPort());
        MainActivity.isActive = false;
        // On a device WorkManager's InitializationProvider starts it with the process; Robolectric
        // starts no providers and keeps library statics between tests.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(app(), new Configuration.Builder().build());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.app_preferences), 0);
    }

    /**
     * Runs the main looper until the condition holds, as Volley delivers its replies there; the
     * looper's clock moves with the wait, so delayed deliveries (ImageLoader batches) come too.
     */
    protected void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets replies that may still come in arrive. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seeded user in through the app's own UserApi, with consent given. */
    protected void logIn() {
        boolean[] done = {false};
        UserApi.login(app(), "demo", "demo1234", () -> done[0] = true, error -> fail(error.toString()));
        waitUntil(() -> done[0]);
        prefs().edit().putBoolean(app().getString(R.string.gdpr_compliance_accepted_pref), true).apply();
    }
}
