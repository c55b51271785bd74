/*
 * Tests of the splash screen's start-up path. With no network it opens MainActivity after three
 * seconds. Otherwise it fetches a config text of key$value pairs separated by #, stores known keys
 * in the bdcPref preferences, and may hold a countdown for the app-open ad before moving on. Time
 * is virtual under Robolectric, so each test advances the main looper by fixed steps and checks
 * what has started at each point. In an EEA locale a consent dialog comes first, and its answer is
 * stored in consentpreff.
 */
package com.dradaria.statusmkr.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.dradaria.statusmkr.MyApplication;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends BaseAppTest {

    @Test
    public void offlineSplashOpensMainAfterThreeSeconds() {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2.9 s of virtual time nothing has started; the next 0.1 s brings the total to
        // exactly 3 s, and the intent appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpened(shadowOf(splash).getNextStartedActivity(), MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fetchedIdsAreStoredAndTheSplashMovesOn() throws Exception {
        // The reply mixes a known key, an unknown key, a key with an empty value, and
        // fullscreen_main given twice, and the assertions below check each case.
        server.enqueue(new MockResponse().setBody("pubid$pub-1#unknown$x#banner_thumb$#fullscreen_main$ca-app-pub-1/a#ads_loading_flg$0#fullscreen_main$ca-app-pub-1/b\n"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertOpened(nextStarted(), MainActivity.class);
        // The config is requested from this fixed file name at the root of config.url.
        assertEquals("/com.dradaria.statusmkrv6.txt", server.takeRequest().getPath());
        SharedPreferences prefs = app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        assertEquals("pub-1", prefs.getString("pubid", null));
        // A key seen twice keeps its last value; an unknown key or one with no value is ignored;
        // the rest stay "11".
        assertEquals("ca-app-pub-1/b", prefs.getString("fullscreen_main", null));
        assertFalse(prefs.contains("unknown"));
        assertEquals("11", prefs.getString("banner_thumb", null));
        assertEquals("0", prefs.getString("ads_loading_flg", null));
    }

    @Test
    public void failedFetchMovesOnWithTheStoredIds() throws Exception {
        // These stored values are what the splash keeps using when the fetch gets a 404, as the
        // ads_loading_flg check shows.
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit()
                .putString("ads_loading_flg", "0").putString("appopenSplash", "22").commit();
        server.enqueue(new MockResponse().setResponseCode(404));
        // uptimeMillis follows Robolectric's virtual clock, which nextStarted advances in 100 ms
        // steps, so the elapsed figure measures the countdown and not real time.
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertOpened(nextStarted(), MainActivity.class);
        assertEquals("0", SplashActivity.ads_loading_flg);
        // The stored appopenSplash asks for the countdown; its ad ("11") fails to load, so the
        // splash moves on once fewer than 7 s are left.
        long waited = SystemClock.uptimeMillis() - start;
        assertTrue("waited " + waited, waited >= 24000 && waited < 26500);
    }

    @Test
    public void countdownShowsTheAppOpenAdThenOpensMain() throws Exception {
        server.enqueue(new MockResponse().setBody("appopenSplash$22#appopen$ca-app-pub-1/open"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MyApplication application = (MyApplication) splash.getApplication();
        // The countdown is watched only once the app-open ad has loaded, so the show can be timed.
        waitFor(application.appOpenAdManager::isAdAvailable);
        // At 24.5 s no ad is showing yet; one second later needToShow is true and nothing has
        // started, because MainActivity opens only after the ad closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(24500));
        assertFalse(MyApplication.needToShow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(MyApplication.needToShow);
        assertNull(shadowOf(application).getNextStartedActivity());
        // nextStarted runs the looper until the ad is dismissed and MainActivity starts, and the
        // test then expects needToShow to be false again.
        assertOpened(nextStarted(), MainActivity.class);
        assertFalse(MyApplication.needToShow);
    }

    /**
     * The de-rDE qualifier gives a German locale, which is expected to trigger the consent dialog.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInTheEea() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog stores isDone as true, and the splash then moves on to
        // MainActivity.
        assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        assertOpened(nextStarted(), MainActivity.class);

        // ShadowDialog.reset clears the recorded dialog, so the null check below proves that the
        // second start shows no dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertOpened(nextStarted(), MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
