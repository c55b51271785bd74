/*
 * End-to-end tests of the screens reached from MainActivity. Each screen is opened by tapping its
 * button and then starting the recorded intent with startNext. MockWebServer answers requests in
 * the order the replies were queued and fails fast once its queue is empty, so each test queues
 * the video-list reply before any file body. Download results appear as toasts from a background
 * task, so waitForToast polls the looper until the expected text shows.
 */
package com.dradaria.statusmkr.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dradaria.statusmkr.AffinityShadow;
import com.dradaria.statusmkr.R;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends BaseAppTest {

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTappedVideoIsSavedIntoTheFolder() throws Exception {
        // The first reply fills MainActivity's post list with a URL on this same server, and the
        // second is the file body that the tap downloads.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"posts\":[{\"file_name\":\"" + server.url("/p/clip01.mp4") + "\",\"filesize\":\"5\"}]}}"));
        server.enqueue(new MockResponse().setBody("video"));
        MainActivity main = startMain();
        waitFor(() -> MainActivity.videos.size() == 1);
        ThumbActivity thumb = (ThumbActivity) open(main, R.id.start);
        // A row reads as the thumb followed by the size in parentheses.
        assertEquals("clip01 (5)", thumb.list.getAdapter().getItem(0));
        thumb.list.performItemClick(null, 0, 0);
        // The download runs off the main thread, so the file is read only after the success toast
        // has appeared.
        waitForToast("Saved clip01.mp4");
        assertEquals("video", Files.readString(new File(MainActivity.spath, "clip01.mp4").toPath()));
    }

    @Test
    public void downloadsAreListedAndATapPlaysOne() throws Exception {
        MainActivity main = startMain();
        File folder = MainActivity.create_appfolder(main);
        // The files are written b first and then a, so only sorting can put a.mp4 at position 0.
        Files.writeString(new File(folder, "b.mp4").toPath(), "b");
        Files.writeString(new File(folder, "a.mp4").toPath(), "a");
        VideoListActivity videoList = (VideoListActivity) open(main, R.id.creation);
        assertEquals(2, videoList.list.getAdapter().getCount());
        assertEquals("a.mp4", videoList.list.getAdapter().getItem(0));
        videoList.list.performItemClick(null, 1, 1);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(folder, "b.mp4")), play.getData());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void aLinkIsDownloadedAndAnEmptyOneRefused() throws Exception {
        SnackUrlActivity snack = (SnackUrlActivity) open(startMain(), R.id.downsnack);
        // The field is still empty, so the tap makes no request and no reply is queued for it.
        snack.download.performClick();
        assertEquals("Please enter a video link", ShadowToast.getTextOfLatestToast());

        // A 404 makes the task fail before it opens the file, so missing.mp4 must not exist
        // afterwards.
        server.enqueue(new MockResponse().setResponseCode(404));
        snack.url.setText(server.url("/p/missing.mp4").toString());
        snack.download.performClick();
        waitForToast("Download failed");
        assertFalse(new File(MainActivity.spath, "missing.mp4").exists());

        server.enqueue(new MockResponse().setBody("linked"));
        snack.url.setText(server.url("/p/linked.mp4").toString());
        snack.download.performClick();
        waitForToast("Saved linked.mp4");
        assertEquals("linked", Files.readString(new File(MainActivity.spath, "linked.mp4").toPath()));
    }

    @Test
    public void privacyShowsThePolicyPage() throws Exception {
        PrivacyActivity privacy = (PrivacyActivity) open(startMain(), R.id.policyapp);
        WebView webView = privacy.findViewById(R.id.webview);
        assertEquals(app.getString(R.string.privacy_link), shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * AffinityShadow's static flag outlives a single test, so the test resets it before it starts
     * the screens.
     */
    @Test
    @Config(shadows = AffinityShadow.class)
    public void exitYesClosesTheAppAndNoReturns() throws Exception {
        AffinityShadow.finishedAffinity = false;
        MainActivity main = startMain();
        main.onBackPressed();
        ExitActivity exit = (ExitActivity) startNext();
        // The no button finishes only the exit screen: the flag stays false and main is not
        // finishing.
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(AffinityShadow.finishedAffinity || main.isFinishing());

        // Back is pressed again on the same main instance to open a fresh exit screen for the yes
        // case.
        main.onBackPressed();
        exit = (ExitActivity) startNext();
        exit.findViewById(R.id.yes).performClick();
        assertTrue(AffinityShadow.finishedAffinity);
    }
}
