/*
 * Shows a splash screen while it loads ad-unit ids and flags into public static strings, then
 * moves on to MainActivity. onCreate sets up the views and calls getOnlineIds. That method fills
 * the statics from the "bdcPref" preferences and, when a network is up, fetches a remote key$value
 * list with OkHttp, saves the merged values and calls next on the UI thread; any failure also
 * calls next, keeping the stored values. next checks consent and then calls goToMain. goToMain
 * either waits a fixed 3 seconds or, when appopenSplash is not "11", runs a 30-second countdown
 * that shows an app-open ad through MyApplication before starting MainActivity.
 */
package com.dradaria.statusmkr.Activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.Wave;
import com.dradaria.statusmkr.MyApplication;
import com.dradaria.statusmkr.R;
import com.dradaria.statusmkr.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {
    private ConsentSDK consentSDK;
    public static String appopenSplash="11";
    ImageView title1, title2;
    /**
     * These are public static, so they outlive this activity and can be read without an instance.
     * getOnlineIds overwrites every one of them from preferences with "11" as the default, so the
     * initial "1" values here do not survive onCreate.
     */
    public static String ads_loading_flg="1", ads_loading_flgactivity="1", banner_thumb="11", banner_preview="11", banner_category="11", banner_videolist="11", fullscreen_preload="11", fullscreen_main="11", fullscreen_mainback="11", nativeid_main="11", appopen="11", pubid="11", fullscreen_previewActBAck="11";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    /**
     * Set from each timer tick and reset to 0 in goToMain and onFinish.
     */
    private long secondsRemaining;
    ProgressBar progressBar;
    int progressInt = 0;
    int[] imageArray = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Keeps the screen awake and hides the status bar, because the splash may wait up to 30
        // seconds before navigating.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        // Scales the views against the same reference-screen sizes used by MainActivity.
        MainActivity.SetUILinear(SplashActivity.this, title1, 640, 640, 0);
        MainActivity.SetUILinear(SplashActivity.this, title2, 850, 200, 0);

        Glide.with(this)
                .load(R.drawable.mygif)
                .into(title1);

        // The SpinKit Wave drawable replaces the default indeterminate spinner, and progress
        // starts at progressInt (0).
        Wave wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);
        progressBar.setProgress(progressInt);
        // Runs last so every view is set up before next can start navigation.
        getOnlineIds();
    }

    private void getOnlineIds() {
        // Stored values are loaded before any request, so going offline or a failed fetch still
        // leaves the last fetched ids in effect; keys never saved read as "11".
        sharedPreferences = getSharedPreferences("bdcPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        ads_loading_flg = sharedPreferences.getString("ads_loading_flg", "11");
        ads_loading_flgactivity = sharedPreferences.getString("ads_loading_flgactivity", "11");
        banner_category = sharedPreferences.getString("banner_category", "11");
        banner_preview = sharedPreferences.getString("banner_preview", "11");
        banner_thumb = sharedPreferences.getString("banner_thumb", "11");
        banner_videolist = sharedPreferences.getString("banner_videolist", "11");
        fullscreen_preload = sharedPreferences.getString("fullscreen_preload", "11");
        fullscreen_main = sharedPreferences.getString("fullscreen_main", "11");
        fullscreen_mainback = sharedPreferences.getString("fullscreen_mainback", "11");
        fullscreen_previewActBAck = sharedPreferences.getString("fullscreen_previewActBAck", "11");
        nativeid_main = sharedPreferences.getString("nativeid_main", "11");
        appopen = sharedPreferences.getString("appopen", "11");
        appopenSplash = sharedPreferences.getString("appopenSplash", "11");
        pubid = sharedPreferences.getString("pubid", "11");

        // The remote list is fetched only when a connection is reported; otherwise the stored
        // values are used as they are.
        if (isNetworkAvailable()) {
            try {
                OkHttpClient client = new OkHttpClient();
                // The config file name is the package name followed by "v6.txt". The property
                // "config.url" points it at another server.
                String url = System.getProperty("config.url", "https://config-server.example/") + getPackageName() + "v6.txt";
                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // enqueue runs the call on an OkHttp background thread. Both callbacks therefore
                // post next back to the UI thread, since it builds a dialog and starts activities.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx reply is closed and moves on with the stored ids, as a failed
                        // request does.
                        if (!response.isSuccessful()) {
                            response.close();
                            // Calling onFailure directly reuses its path, so next is still posted
                            // to the UI thread.
                            onFailure(call, new IOException("Unexpected code " + response));
                            return;
                        }

                        // The headers are only printed to standard output and do not affect
                        // parsing.
                        Headers responseHeaders = response.headers();
                        for (int i = 0; i < responseHeaders.size(); i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        // Entries are separated by '#', each one written as key$value
                        String data = response.body().string().trim();
                        // For a body such as "pubid$abc#appopen$xyz", the split gives two entries,
                        // each split again on '$' into key and value. Unknown keys and entries
                        // with no value are ignored, and a key seen twice keeps its last value.
                        String[] lines = data.split("#");
                        for (int i = 0; i < lines.length; i++) {
                            // split drops trailing empty strings, so "pubid$" yields one element
                            // and is skipped, as is an entry with no '$'. An empty body gives one
                            // empty entry, so every value stays as loaded. For "pubid$a$b", "a" is
                            // kept.
                            if (lines[i].split("\\$").length < 2) continue;
                            String pName = lines[i].split("\\$")[0].trim();
                            // Keys are matched exactly and case-sensitively after trimming.
                            switch (pName) {
                                case "banner_thumb":
                                    banner_thumb = lines[i].split("\\$")[1].trim();
                                    break;
                                case "banner_preview":
                                    banner_preview = lines[i].split("\\$")[1].trim();
                                    break;
                                case "banner_category":
                                    banner_category = lines[i].split("\\$")[1].trim();
                                    break;
                                case "banner_videolist":
                                    banner_videolist = lines[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_preload":
                                    fullscreen_preload = lines[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_main":
                                    fullscreen_main = lines[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_mainback":
                                    fullscreen_mainback = lines[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_previewActBAck":
                                    fullscreen_previewActBAck = lines[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_main":
                                    nativeid_main = lines[i].split("\\$")[1].trim();
                                    break;
                                case "appopen":
                                    appopen = lines[i].split("\\$")[1].trim();
                                    break;
                                case "appopenSplash":
                                    appopenSplash = lines[i].split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid = lines[i].split("\\$")[1].trim();
                                    break;
                                case "ads_loading_flg":
                                    ads_loading_flg = lines[i].split("\\$")[1].trim();
                                    break;
                                case "ads_loading_flgactivity":
                                    ads_loading_flgactivity = lines[i].split("\\$")[1].trim();
                                    break;
                            }
                        }

                        // All fourteen values are written back, including keys the body lacked, so
                        // the stored set matches the statics. commit blocks on this background
                        // thread, so the values are saved before next is posted.
                        myEdit.putString("banner_category", banner_category);
                        myEdit.putString("banner_preview", banner_preview);
                        myEdit.putString("banner_thumb", banner_thumb);
                        myEdit.putString("banner_videolist", banner_videolist);
                        myEdit.putString("fullscreen_preload", fullscreen_preload);
                        myEdit.putString("fullscreen_main", fullscreen_main);
                        myEdit.putString("fullscreen_mainback", fullscreen_mainback);
                        myEdit.putString("fullscreen_previewActBAck", fullscreen_previewActBAck);
                        myEdit.putString("nativeid_main", nativeid_main);
                        myEdit.putString("appopen", appopen);
                        myEdit.putString("appopenSplash", appopenSplash);
                        myEdit.putString("pubid", pubid);
                        myEdit.putString("ads_loading_flg", ads_loading_flg);
                        myEdit.putString("ads_loading_flgactivity", ads_loading_flgactivity);
                        myEdit.commit();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // An exception while building or enqueuing the request also goes straight to next,
                // so the splash moves on with the stored ids.
                next();
            }
        } else {
            next();
        }
    }

    void next() {
        // The consent helper is rebuilt here, after the fetch, so it gets the current pubid.
        initConsentSDK(getApplicationContext());

        // The dialog is shown only when consent was never recorded, a network is up and the user
        // is in the EEA. Because of short-circuiting, the location check runs only if the first
        // two conditions hold.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Recording consent makes isConsentDone true on later launches, so this branch
                    // is skipped from then on. The shared dialog is dismissed before navigating.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }
    }

    public void goToMain() {
        secondsRemaining = 0;

        // Starts loading the app-open ad now, so it has the countdown's early seconds to become
        // ready before the timer begins checking.
        if (!((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(this);
        }

        // The default "11" takes the fixed 3-second path with no ad. Any other value runs the
        // 30-second ad countdown.
        if (!appopenSplash.equalsIgnoreCase("11")) {
            createTimer(30);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 3000);
        }
    }

    /**
     * Ticks every second over seconds*1000 ms. secondsRemaining rounds up, for example 5400 ms
     * gives 5+1=6. The first checks therefore pass only when about 6 seconds remain, and earlier
     * ticks just wait.
     */
    private void createTimer(long seconds) {
        new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                secondsRemaining = ((millisUntilFinished / 1000) + 1);

                // The branches are checked in order: offline first, then a failed ad load, then an
                // available ad. The first two navigate at once and cancel the timer. If none
                // matches, the timer keeps ticking.
                if (secondsRemaining < 7 && !isNetworkAvailable()) {
                    MyApplication.needToShow = false;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    cancel();
                } else if (secondsRemaining < 7 && ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd()) {
                    MyApplication.needToShow = false;
                    ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd = false;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    cancel();
                } else {
                    if (secondsRemaining < 7 && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
                        Application application = getApplication();
                        // If the application is not a MyApplication, the ad is skipped and
                        // navigation happens directly.
                        if (!(application instanceof MyApplication)) {
                            MyApplication.needToShow = false;
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                            cancel();
                            return;
                        }
                        ((MyApplication) application).showAdIfAvailable(SplashActivity.this, new MyApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                MyApplication.needToShow = false;
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finish();
                            }
                        });
                        // Cancelling right after asking for the ad stops later ticks and onFinish
                        // from showing it again. Navigation is left to the completion listener.
                        cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reached only when no tick branch fired within the 30 seconds. The ad is still
                // requested, and the listener starts MainActivity.
                secondsRemaining = 0;
                Application application = getApplication();
                if (!(application instanceof MyApplication)) {
                    MyApplication.needToShow = false;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    return;
                }

                ((MyApplication) application).showAdIfAvailable(SplashActivity.this, new MyApplication.OnShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                        MyApplication.needToShow = false;
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }
        }.start();
    }

    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; with no
        // active network the result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void initConsentSDK(Context context) {
        // Uses pubid and the privacy link string from resources; the builder takes this activity
        // rather than the context passed in.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(pubid)
                .build();
    }

    void setPref() {
        // Stored in the separate "consentpreff" file, so it is kept apart from the ad ids in
        // "bdcPref".
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        // Reads false until setPref has run at least once.
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }
}
