/*
 * Runs the app inside Robolectric as a live session. run builds the launcher activity. Then every
 * 100 ms of wall time it advances the main looper by the same 100 ms and does one round: start
 * what the app asked for, pop finished activities, answer a new permission request, print new
 * toasts, and render the screen to text. The controller stack is the state run and start share:
 * start pushes and stops the activity it covers, and run pops it and resumes the one below. The
 * rendered text also detects change: a tap is tried only once it has stayed the same for over two
 * seconds.
 */
package com.dradaria.statusmkr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host for the README's start command, left out of the test run by its name. It starts the
 * manifest's launcher activity, runs the main looper in real time, starts what the app starts,
 * allows the permissions asked for and prints the screen on top each time it changes. Properties:
 * launch.taps, view id names tapped in turn once each shows ("back" presses back, "id=text" types
 * into a field, a list's id taps its first row); launch.seconds, how long it runs; launch.qualifiers,
 * the device's configuration, such as de-rDE for a device in the EEA.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AffinityShadow.class)
public class Launcher {
    /**
     * Controllers in start order; the last one is the foreground activity, and every one below it
     * has been paused and stopped by start.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        if (System.getProperty("launch.qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        // With no property, "".split(",") gives one empty string, which the next line removes so
        // the queue starts empty; Deque.remove drops only the first empty entry, so "a,,b" still
        // keeps one.
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("launch.taps", "").split(",")));
        taps.remove("");
        // With the default of 30 seconds, end is now plus 30000 ms; changed is when the screen
        // last changed or a tap was made.
        long now = System.currentTimeMillis(), end = now + 1000 * Long.getLong("launch.seconds", 30), changed = now;
        String shown = "";
        int toasts = 0;
        // The request already answered, compared by identity, so the same request is not granted
        // again every 100 ms round.
        ShadowActivity.PermissionsRequest allowed = null;
        while ((now = System.currentTimeMillis()) < end) {
            Thread.sleep(100);
            // Idling by the slept time keeps delayed posts roughly on wall-clock time; the fake
            // full-screen ad's 1000 ms dismiss fires about a second later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every intent started since the last round, in order, so one round can push
            // several activities.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                start(intent);
            }
            // While finishedAffinity is set, every controller is popped and none is resumed;
            // otherwise only finishing activities come off the top.
            while (!stack.isEmpty() && (AffinityShadow.finishedAffinity || stack.get(stack.size() - 1).get().isFinishing())) {
                // Pause, stop, destroy keeps the lifecycle order; the one below was stopped by
                // start, so it needs restart before resume.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty() && !AffinityShadow.finishedAffinity) stack.get(stack.size() - 1).restart().resume();
            }
            // An empty stack ends the run before the time limit.
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            Activity top = stack.get(stack.size() - 1).get();
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && request != allowed) {
                allowed = request;
                System.out.println("allow: " + Arrays.toString(request.requestedPermissions));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // No system dialog runs here, so every permission is reported as granted straight
                // to the top activity's callback.
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // toasts counts the toasts already printed, so each round prints only newer ones.
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that was dismissed falls back to the activity's window.
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
            StringBuilder screen = new StringBuilder("== " + top.getClass().getSimpleName() + (root == top.getWindow().getDecorView() ? "" : " (dialog)") + "\n");
            describe(root, screen);
            // Only a changed screen is printed, and printing resets the two-second quiet period.
            if (!screen.toString().equals(shown)) {
                System.out.print(shown = screen.toString());
                changed = now;
            } else if (!taps.isEmpty() && now - changed > 2000 && tap(top, root, taps.peek())) {
                taps.poll();
                changed = now;
            }
        }
    }

    private void start(Intent intent) {
        // No component means an implicit intent, which is reported rather than started.
        if (intent.getComponent() == null) {
            // A permission request is answered in the loop.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("started outside the app: " + describe(intent));
            }
            return;
        }
        // The covered activity is paused and stopped before the new one is set up.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        try {
            // setup runs create, start and resume; the class must extend Activity or asSubclass
            // throws.
            stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prints action, data and every extra as key=value, describing nested Intent extras
     * recursively in brackets.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
        Bundle extras = intent.getExtras();
        for (String key : extras != null ? extras.keySet() : new ArrayList<String>()) {
            Object value = extras.get(key);
            text.append(" ").append(key).append("=").append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
        }
        return text.toString();
    }

    private static void describe(View view, StringBuilder screen) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown()) return;
        // Only ids whose top byte is 0x7f, the app's own resources, are named; other ids, such as
        // generated ones, could make getResourceEntryName throw.
        String id = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view instanceof WebView ? ((WebView) view).getUrl() : null;
        // Views with neither an id nor text print nothing, but their children are still walked.
        if (id != null || (text != null && text.length() > 0)) {
            screen.append("  ").append(view.getClass().getSimpleName()).append(id != null ? " " + id : "")
                    .append(text != null ? " \"" + text + "\"" : "").append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    private static boolean tap(Activity top, View root, String tap) {
        String[] parts = tap.split("=", 2);
        View view = null;
        if (!tap.equals("back")) {
            // Looks in the app's ids first, then in android's, so names such as list from
            // android:id can be tapped too.
            int id = top.getResources().getIdentifier(parts[0], "id", top.getPackageName());
            if (id == 0) id = top.getResources().getIdentifier(parts[0], "id", "android");
            view = id == 0 ? null : root.findViewById(id);
            if (view == null || !view.isShown()) return false;
        }
        System.out.println("tap: " + tap);
        // view stays null only for "back"; with "id=text" the view must be a TextView or the cast
        // throws.
        if (view == null) {
            top.onBackPressed();
        } else if (parts.length == 2) {
            ((TextView) view).setText(parts[1]);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Taps position 0 using the first child on screen as its view.
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        } else {
            view.performClick();
        }
        return true;
    }
}
