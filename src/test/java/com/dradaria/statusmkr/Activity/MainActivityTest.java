/*
 * Robolectric tests of the main screen, each starting from BaseAppTest's reset state in which
 * every SplashActivity id is "11" and both server URLs point at a MockWebServer. A test sets the
 * ids and queued replies it needs, starts MainActivity with startMain, and then polls with waitFor
 * or runs the looper with nextStarted, because loads and fetches finish on other threads.
 * checkInterstitialRules runs three cases (cached ad, ad loaded on demand, failed load) against
 * both the creation button and back.
 */
package com.dradaria.statusmkr.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.dradaria.statusmkr.MyApplication;
import com.dradaria.statusmkr.R;
import com.dradaria.statusmkr.Utils;

import java.io.File;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BaseAppTest {

    @Test
    public void logoShowsWhenTheNativeAdFails() throws Exception {
        MainActivity main = startMain();
        // nativeid_main is still "11" from the reset, so the native ad is expected to fail and the
        // logo takes its place.
        waitFor(() -> main.findViewById(R.id.logo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.flNativeAds).getVisibility());
    }

    @Test
    public void nativeAdFillsTheAdView() throws Exception {
        // With a real-looking id, the load is expected to succeed here, and the assertion below
        // expects the ad's headline to equal the id itself.
        SplashActivity.nativeid_main = "ca-app-pub-1/native";
        MainActivity main = startMain();
        waitFor(() -> main.findViewById(R.id.flNativeAds).getVisibility() == View.VISIBLE);
        assertEquals("ca-app-pub-1/native", ((TextView) main.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ad_icon).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void denyingAStoragePermissionClosesMain() {
        // Two instances are started so that one can receive a result with a denial and the other a
        // result with all permissions granted; both are given the permissions the first instance
        // requested.
        MainActivity denied = startMain(), granted = startMain();
        String[] asked = shadowOf(denied).getLastRequestedPermission().requestedPermissions;
        // Request code 101 with a single denial in the results is enough to make MainActivity
        // finish.
        denied.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        granted.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());
        assertFalse(granted.isFinishing());
    }

    @Test
    public void videoListFillsVideosAndAReplyWithoutDataKeepsIt() throws Exception {
        // The thumbs expected below show that a thumb is the last path segment without its
        // extension: clip01.mp4 gives clip01, and the dot in the host h.x is not taken as an
        // extension.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"posts\":[{\"file_name\":\"http://h/p/clip01.mp4\",\"filesize\":\"24\"},{\"file_name\":\"http://h.x/p/clip03\",\"filesize\":\"9\"}]}}"));
        startMain();
        waitFor(() -> MainActivity.videos.size() == 2);
        Videos video = MainActivity.videos.get(0);
        assertEquals("clip01 http://h/p/clip01.mp4 24", video.thumb + " " + video.file_name + " " + video.filesize);
        assertEquals("clip03", MainActivity.videos.get(1).thumb);
        // The body is form-encoded with package, token and password in that order; the regex
        // accepts any token text that contains no ampersand.
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.matches("package=Acme_snke_video_status_maker&token=[^&]+&password=YOUR_SERVER_PASSWORD"));

        // A reply without a data object fails to parse; the test waits for that log line under tag
        // TTT and then checks that the two earlier posts are still listed.
        server.enqueue(new MockResponse().setBody("{\"error\":\"no data\"}"));
        startMain();
        waitFor(() -> ShadowLog.getLogsForTag("TTT").stream().anyMatch(log -> log.msg.startsWith("Problem in OkHttpAsync : 2")));
        assertEquals(2, MainActivity.videos.size());
    }

    @Test
    public void startNeedsAConnection() throws Exception {
        // With no active network the tap only shows a toast: no screen starts and the download
        // folder is never created.
        goOffline();
        startMain().findViewById(R.id.start).performClick();
        assertEquals("check internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(MainActivity.spath).exists());
    }

    @Test
    public void rateOpensTheStorePage() {
        // The rate button sends a view intent for this package's store page.
        startMain().findViewById(R.id.rateapp).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dradaria.statusmkr", intent.getDataString());
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        // Sharing wraps a text/plain send intent in a chooser, and the shared text must end with
        // this package's store id.
        startMain().findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dradaria.statusmkr"));
    }

    @Test
    public void interstitialRulesOnAButton() throws Exception {
        // The creation button is expected to open VideoListActivity under all three interstitial
        // cases.
        checkInterstitialRules(id -> SplashActivity.fullscreen_main = id,
                main -> main.findViewById(R.id.creation).performClick(), VideoListActivity.class);
    }

    @Test
    public void interstitialRulesOnBack() throws Exception {
        // Back is expected to open ExitActivity under the same three cases.
        checkInterstitialRules(id -> SplashActivity.fullscreen_mainback = id, MainActivity::onBackPressed, ExitActivity.class);
    }

    /** The "11" id, which opens the screen at once, is taken by the screens' own tests. */
    private void checkInterstitialRules(Consumer<String> setId, Consumer<MainActivity> action, Class<? extends Activity> screen) throws Exception {
        MainActivity main = startMain();
        // Both ids move away from "11", which would skip the ad and open the screen at once.
        SplashActivity.fullscreen_preload = "ca-app-pub-1/preload";
        setId.accept("ca-app-pub-1/main");

        // A cached ad shows first; the screen opens once it is dismissed, and the next is preloaded.
        Utils.loadInterstitial(app);
        // The preload completes on another thread, so the test polls until the ad is cached.
        waitFor(() -> Utils.interstitialAd != null);
        action.accept(main);
        // The cached ad is used at once: it leaves the cache and needToShow is raised before any
        // screen opens, and nextStarted runs the looper until the dismissed ad lets the screen
        // start.
        assertTrue(MyApplication.needToShow);
        assertNull(Utils.interstitialAd);
        assertOpened(nextStarted(), screen);
        assertFalse(MyApplication.needToShow);
        // Once the ad closes a new preload fills the cache, which the next case then clears on
        // purpose.
        waitFor(() -> Utils.interstitialAd != null);

        // None cached and ads_loading_flg "1": "Showing Ads..." shows while one loads.
        Utils.interstitialAd = null;
        action.accept(main);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Showing Ads...", shadowOf(dialog).getMessage().toString());
        assertOpened(nextStarted(), screen);
        assertFalse(dialog.isShowing());
        waitFor(() -> Utils.interstitialAd != null);

        // A failed load still opens the screen.
        Utils.interstitialAd = null;
        // The "no-fill" id makes the on-demand load fail; the preload keeps its own id, so the
        // cache still refills afterwards.
        setId.accept("no-fill");
        action.accept(main);
        assertOpened(nextStarted(), screen);
        waitFor(() -> Utils.interstitialAd != null);
    }
}
