package com.dradaria.statusmkr.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dradaria.statusmkr.MyApplication;
import com.dradaria.statusmkr.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points both servers at a MockWebServer and puts the app's static state back as a start has it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppTest {
    protected final MockWebServer server = new MockWebServer();
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetApp() throws Exception {
        for (Field field : SplashActivity.class.getFields()) {
            if (field.getType() == String.class) field.set(null, "11");
        }
        SplashActivity.ads_loading_flg = "1";
        Utils.interstitialAd = null;
        MyApplication.needToShow = false;
        MainActivity.videos.clear();
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true);
        System.setProperty("config.url", server.url("/").toString());
        System.setProperty("video.url", server.url("/getvideostatusfortest.php").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void goOffline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, giving the app's threads real time too, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper 100 ms at a time until the app starts an activity, and gives its intent. */
    protected Intent nextStarted() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    protected static void assertOpened(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Starts the main screen and drops its storage permission request from the started intents. */
    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Taps a view of the main screen and starts the screen that it opens at once. */
    protected Activity open(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        return startNext();
    }

    /** Starts the activity that the app started last, as Android would. */
    protected Activity startNext() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
