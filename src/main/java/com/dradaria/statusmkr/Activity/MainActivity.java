/*
 * Serves as the app's home screen: it asks for storage permissions, sizes its buttons against a
 * 1080×1920 reference layout, shows a native ad in a frame, and, when online, gets a Firebase
 * instance token and posts it to a server to fill the static videos list. The start, creation and
 * download buttons and the back key share one navigation pattern. If an interstitial is cached in
 * Utils it is shown; otherwise, when ads_loading_flg is "1", a fresh one is loaded behind a
 * progress dialog; otherwise the app navigates at once. Every path, including the exception
 * fallback, ends by calling Utils.loadInterstitial and starting the target activity.
 * MyApplication.needToShow is set while an interstitial is on screen. spath, mActivity and videos
 * are public statics that hold state beyond this instance.
 */
package com.dradaria.statusmkr.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dradaria.statusmkr.MyApplication;
import com.dradaria.statusmkr.R;
import com.dradaria.statusmkr.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Download folder path for the app, null until onCreate assigns it; create_appfolder reads it,
     * so calling that method earlier gives a null result.
     */
    public static String spath;
    /**
     * Sent as the "package" form field by getVideoList so the server knows which catalogue to
     * return.
     */
    public static String id = "Acme_snke_video_status_maker";
    public static String thumb_id = "Acme_snke_video_status_maker/thumbs";
    /**
     * Sent as the "password" form field alongside the package id and Firebase token in each video
     * list request.
     */
    public static String pass = "YOUR_SERVER_PASSWORD";

    ///////////////////////////////////////////////////////

    public static Activity mActivity;
    /**
     * Requested together under request code 101; onRequestPermissionsResult finishes the activity
     * if either one is refused.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Assigned in setView, which onCreate runs before attaching click listeners; attaching them
     * earlier would throw a NullPointerException.
     */
    ImageView start, creation, shareapp, rateapp, policyapp, downsnack;
    /**
     * Refilled by OkHttpAync.onPostExecute on the main thread each time a server response parses;
     * it keeps its old contents when the request fails.
     */
    public static ArrayList<Videos> videos = new ArrayList<>();

    //native ads
    private FrameLayout flNativeAds;
    /**
     * Bound to R.id.ad_view and its asset child views in initNativeAdvanceAds, then filled by
     * populateNativeAdView once an ad arrives.
     */
    public NativeAdView nativeAdView;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * The order of steps matters: the logo visibility set by loadNativeAds is overridden
     * afterwards when offline, views are found before listeners are attached, and mActivity is set
     * before initDownload uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Hides the status bar and keeps the screen awake while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On API 23 and up this shows the system permission dialog; its result arrives later in
        // onRequestPermissionsResult, so the rest of onCreate runs before the user answers.
        checkPermissions();
        flNativeAds = findViewById(R.id.flNativeAds);
        // Kept hidden until a native ad actually loads, so an empty ad frame never takes space.
        flNativeAds.setVisibility(View.GONE);
        initNativeAdvanceAds();
        // loadNativeAds has just made the logo invisible; with no network no ad can arrive to fill
        // the space, so the logo is shown again at once.
        if(!isNetworkAvailable()){
            findViewById(R.id.logo).setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Builds the folder as external storage root, then the Downloads directory, then the app
        // label. For example, an app labelled "MyApp" gets "/storage/emulated/0/Download/MyApp" on
        // a typical device.
        spath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS
                + File.separator + getAppName(MainActivity.this);

        setView();
        // Must be set before initDownload, which passes mActivity to FirebaseApp.initializeApp; in
        // the other order, a first launch would pass null.
        mActivity = MainActivity.this;
        initDownload();

        // Opens SnackUrlActivity through the shared interstitial pattern; no network check is made
        // here, so offline taps fall through to the direct or exception path.
        downsnack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // First branch: a preloaded interstitial exists and the fullscreen_main id is
                    // not "11", so the cached ad is shown instead of loading a new one.
                    if(Utils.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {
                        // Raised before show and lowered in both the dismiss and failed-to-show
                        // callbacks, so it stays true only while this interstitial is up.
                        MyApplication.needToShow = true;
                        Utils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                MyApplication.needToShow = false;

                                // Requests the next interstitial before navigating, so Utils can
                                // hold a ready ad for the next button press.
                                Utils.loadInterstitial(getApplicationContext());
                                Intent it2 = new Intent(MainActivity.this, SnackUrlActivity.class);
                                startActivity(it2);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                MyApplication.needToShow = false;

                                Utils.loadInterstitial(getApplicationContext());
                                Intent it2 = new Intent(MainActivity.this, SnackUrlActivity.class);
                                startActivity(it2);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clears the shared cached ad as soon as it appears, so no later
                                // tap tries to show the same instance twice; a replacement comes
                                // from the loadInterstitial call in the dismiss callback.
                                Utils.interstitialAd = null;
                            }
                        });
                        Utils.interstitialAd.show(MainActivity.this);
                    }else if(!SplashActivity.fullscreen_main.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                        // Second branch: nothing cached but ads_loading_flg is "1", so an ad is
                        // loaded on demand. The dialog cannot be cancelled, which blocks further
                        // taps until the load succeeds or fails.
                        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();

                        // Uses the fullscreen_main string as the ad unit id and the consent-aware
                        // request from ConsentSDK.getAdRequest.
                        InterstitialAd.load(MainActivity.this, SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(MainActivity.this),
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {
                                        minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {

                                                MyApplication.needToShow = false;

                                                Utils.loadInterstitial(getApplicationContext());
                                                Intent it2 = new Intent(MainActivity.this, SnackUrlActivity.class);
                                                startActivity(it2);

                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                                MyApplication.needToShow = false;

                                                Utils.loadInterstitial(getApplicationContext());
                                                Intent it2 = new Intent(MainActivity.this, SnackUrlActivity.class);
                                                startActivity(it2);
                                            }

                                            // This ad came straight from load and was never stored
                                            // in Utils.interstitialAd, so there is no shared
                                            // reference to clear here.
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                            }
                                        });

                                        // The dialog is dismissed only after show has been called,
                                        // so the user never sees the home screen between the
                                        // dialog and the ad.
                                        MyApplication.needToShow = true;
                                        minterstitialAd.show(MainActivity.this);
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        // Handle the error
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        // A failed load still navigates, so the ad never stops the
                                        // user from reaching SnackUrlActivity.
                                        Utils.loadInterstitial(getApplicationContext());
                                        Intent it2 = new Intent(MainActivity.this, SnackUrlActivity.class);
                                        startActivity(it2);
                                    }
                                });
                    }else {
                        // Third branch: the id is "11" or the loading flag is not "1", so
                        // navigation happens without any ad.
                        Utils.loadInterstitial(getApplicationContext());
                        Intent it2 = new Intent(MainActivity.this, SnackUrlActivity.class);
                        startActivity(it2);
                    }

                }catch (Exception e){
                    // Any exception raised while deciding or showing, such as a
                    // NullPointerException from a null SplashActivity string, still reaches the
                    // target screen.
                    Utils.loadInterstitial(getApplicationContext());
                    Intent it2 = new Intent(MainActivity.this, SnackUrlActivity.class);
                    startActivity(it2);
                }

            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this package's Play Store page with ACTION_VIEW; the package name comes
                // from getPackageName, so the link follows the installed application id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        policyapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(it);
            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text ends with the store link for the current package name, so it
                // points at whichever build is installed.
                String shareBody = "Hey Check Out this Wonderful Snake Video - Moj Takatak Josh Indian Short Video App\n" + "nAvailble On Google Play Store You can Donwload Using Below Link\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser makes the system show an app picker every time rather than using a
                // default share target.
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });


        // Requires a connection before creating the download folder and going on to btnStart.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isNetworkAvailable()) {
                    // Creates spath ahead of ThumbActivity so the folder exists before anything is
                    // downloaded into it.
                    create_appfolder(MainActivity.this);
                    btnStart();
                }else {
                    Toast.makeText(MainActivity.this, "check internet connection"
                            , Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens VideoListActivity through the same three-branch interstitial pattern as the
        // download button, again without a network check.
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if(Utils.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {
                        MyApplication.needToShow = true;
                        Utils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                MyApplication.needToShow = false;

                                Utils.loadInterstitial(getApplicationContext());
                                Intent it2 = new Intent(MainActivity.this, VideoListActivity.class);
                                startActivity(it2);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                MyApplication.needToShow = false;

                                Utils.loadInterstitial(getApplicationContext());
                                Intent it2 = new Intent(MainActivity.this, VideoListActivity.class);
                                startActivity(it2);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clears the shared cached ad once it is showing, like the
                                // download button does, so each cached interstitial is displayed
                                // at most once.
                                Utils.interstitialAd = null;
                            }
                        });
                        Utils.interstitialAd.show(MainActivity.this);
                    }else if(!SplashActivity.fullscreen_main.equalsIgnoreCase("11")&& SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                        // Loads an ad on demand behind a non-cancellable dialog, because no cached
                        // ad was available while loading is enabled.
                        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();

                        InterstitialAd.load(MainActivity.this, SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(MainActivity.this),
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {
                                        minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {

                                                MyApplication.needToShow = false;

                                                Utils.loadInterstitial(getApplicationContext());
                                                Intent it2 = new Intent(MainActivity.this, VideoListActivity.class);
                                                startActivity(it2);

                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                                MyApplication.needToShow = false;

                                                Utils.loadInterstitial(getApplicationContext());
                                                Intent it2 = new Intent(MainActivity.this, VideoListActivity.class);
                                                startActivity(it2);
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                            }
                                        });

                                        MyApplication.needToShow = true;
                                        minterstitialAd.show(MainActivity.this);
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        // Handle the error
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        Utils.loadInterstitial(getApplicationContext());
                                        Intent it2 = new Intent(MainActivity.this, VideoListActivity.class);
                                        startActivity(it2);
                                    }
                                });
                    }else {
                        // Ads are turned off for this screen, so the list opens immediately while
                        // a background interstitial is still requested.
                        Utils.loadInterstitial(getApplicationContext());
                        Intent it2 = new Intent(MainActivity.this, VideoListActivity.class);
                        startActivity(it2);
                    }

                }catch (Exception e){
                    Utils.loadInterstitial(getApplicationContext());
                    Intent it2 = new Intent(MainActivity.this, VideoListActivity.class);
                    startActivity(it2);

                }

            }
        });

    }

    /**
     * Called only from the start button after the network check and folder creation; it routes to
     * ThumbActivity through the shared interstitial pattern.
     */
    private void btnStart(){

        try{

            if(Utils.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {

                // Marks that an interstitial is on screen; both exit callbacks clear the flag
                // before starting ThumbActivity.
                MyApplication.needToShow = true;
                Utils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        MyApplication.needToShow = false;

                        Utils.loadInterstitial(getApplicationContext());
                        Intent it2 = new Intent(MainActivity.this, ThumbActivity.class);
                        startActivity(it2);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        MyApplication.needToShow = false;

                        Utils.loadInterstitial(getApplicationContext());
                        Intent it2 = new Intent(MainActivity.this, ThumbActivity.class);
                        startActivity(it2);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Drops the shared reference once shown; loadInterstitial in the dismiss
                        // callback supplies the next ad.
                        Utils.interstitialAd = null;
                    }
                });
                Utils.interstitialAd.show(MainActivity.this);
            }else if(!SplashActivity.fullscreen_main.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                // On-demand load path: the dialog stays up until onAdLoaded or onAdFailedToLoad
                // dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();

                // Passes this activity as the context, which is the same object as
                // MainActivity.this used by the listener versions.
                InterstitialAd.load(this,SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(this),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {
                                minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        MyApplication.needToShow = false;

                                        Utils.loadInterstitial(getApplicationContext());
                                        Intent it2 = new Intent(MainActivity.this, ThumbActivity.class);
                                        startActivity(it2);

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                        MyApplication.needToShow = false;

                                        Utils.loadInterstitial(getApplicationContext());
                                        Intent it2 = new Intent(MainActivity.this, ThumbActivity.class);
                                        startActivity(it2);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });

                                MyApplication.needToShow = true;
                                minterstitialAd.show(MainActivity.this);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                Utils.loadInterstitial(getApplicationContext());
                                Intent it2 = new Intent(MainActivity.this, ThumbActivity.class);
                                startActivity(it2);
                            }
                        });
            }else {
                // No ad is shown on this path, but one is still requested for later presses.
                Utils.loadInterstitial(getApplicationContext());
                Intent it2 = new Intent(MainActivity.this, ThumbActivity.class);
                startActivity(it2);
            }

        }catch (Exception e){
            // Any exception still lands the user on ThumbActivity, so the start button always
            // leads somewhere.
            Utils.loadInterstitial(getApplicationContext());
            Intent it2 = new Intent(MainActivity.this, ThumbActivity.class);
            startActivity(it2);

        }

    }

    //folder create
    public static File create_appfolder(Context con) {

        // Returns a File for spath whether or not mkdirs succeeds. If spath is still null, new
        // File throws a NullPointerException that is swallowed, and null is returned.
        File folder = null;
        try {
            folder = new File(spath);
            if (!folder.exists()) {
                folder.mkdirs();

            }
        } catch (Exception e) {
        }
        return folder;
    }

    /**
     * Looks up the label for this app's own package; when the lookup throws NameNotFoundException,
     * the text "Unknown" is used, so the download folder is then named "Unknown".
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
    }

    /**
     * Runs only when online. Success hands the instance token to OkHttpAync, which does the
     * network call off the main thread. Failure is only logged, so videos keeps whatever it held
     * before.
     */
    private void initDownload() {
        if (isNetworkAvailable()) {
            FirebaseApp.initializeApp(mActivity);
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    new OkHttpAync().execute(instanceIdResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Helper.showLog("TTT", "Problem in FirebaseInstanceID : OnFailure");
                }
            });
        } else {
            Helper.showLog("TTT", "Problem in FirebaseInstanceID : Internet");
        }
    }

    /**
     * Runs on the AsyncTask worker thread, because execute blocks until the server replies. It
     * returns the whole response body as text, or null on any IOException.
     */
    String getVideoList(String token) {
        OkHttpClient client = new OkHttpClient();
        // The three form fields are package id, Firebase token and password; the server response
        // depends on all of them.
        RequestBody formBody = new FormBody.Builder().add("package", id).add("token", token).add("password",pass).build();
        // The property "video.url" points the request at another server.
        Request request = new Request.Builder().url(System.getProperty("video.url", "https://videostatus.example/getvideostatusfortest.php")).post(formBody).build();
        // Each call builds a new OkHttpClient, so no connection pool is shared between requests.
        try {
            Response response = client.newCall(request).execute();
            // A non-2xx status closes the response and is turned into an IOException, so it is
            // handled by the same catch and yields null.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            // string() reads the entire body into memory and closes the response, so no explicit
            // close is needed on the success path.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Assigns the six button fields used by onCreate's listeners, then sizes the logo, title and
     * buttons through SetUILinear.
     */
    public void setView() {

        start = findViewById(R.id.start);
        creation = findViewById(R.id.creation);
        shareapp = findViewById(R.id.shareapp);
        rateapp = findViewById(R.id.rateapp);
        policyapp = findViewById(R.id.policyapp);
        downsnack = findViewById(R.id.downsnack);

        //// margin ////

        SetUILinear(MainActivity.this, findViewById(R.id.logo), 1080, 1010,0);
        SetUILinear(MainActivity.this, findViewById(R.id.title), 830, 120,20);

        // Worked example on a 720×1280 screen: width 720*350/1080 = 233 px, height 1280*290/1920 =
        // 193 px, top margin 1280*30/1920 = 20 px.
        SetUILinear(MainActivity.this, start, 350, 290,30);
        SetUILinear(MainActivity.this, creation, 350, 290,30);
        SetUILinear(MainActivity.this, downsnack, 350, 290,30);
        // The small share, rate and policy icons get 140×100 reference units with a 40 unit top
        // margin, about 93×66 px on a 720×1280 screen.
        SetUILinear(MainActivity.this, shareapp, 140, 100,40);
        SetUILinear(MainActivity.this, rateapp, 140, 100,40);
        SetUILinear(MainActivity.this, policyapp, 140, 100,40);


    }

    /**
     * Does not call super, so back never finishes this activity directly; it opens ExitActivity
     * through the interstitial pattern, using the separate fullscreen_mainback ad unit and its own
     * "11" check.
     */
    @Override
    public void onBackPressed() {

        try{

            // Checks fullscreen_mainback rather than fullscreen_main, so back-key ads can be
            // switched off on their own while still using the shared cached interstitial.
            if(Utils.interstitialAd != null && !SplashActivity.fullscreen_mainback.equalsIgnoreCase("11")) {
                MyApplication.needToShow = true;
                Utils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        MyApplication.needToShow = false;

                        Utils.loadInterstitial(getApplicationContext());
                        Intent it2 = new Intent(MainActivity.this, ExitActivity.class);
                        startActivity(it2);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        MyApplication.needToShow = false;

                        Utils.loadInterstitial(getApplicationContext());
                        Intent it2 = new Intent(MainActivity.this, ExitActivity.class);
                        startActivity(it2);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clears the shared cached ad once shown, as the button handlers do.
                        Utils.interstitialAd = null;
                    }
                });
                Utils.interstitialAd.show(MainActivity.this);
            }else if(!SplashActivity.fullscreen_mainback.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                // On-demand load of the back-key ad unit behind a non-cancellable dialog.
                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();

                InterstitialAd.load(this, SplashActivity.fullscreen_mainback,
                        ConsentSDK.getAdRequest(this),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {
                                minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        MyApplication.needToShow = false;

                                        Utils.loadInterstitial(getApplicationContext());
                                        Intent it2 = new Intent(MainActivity.this, ExitActivity.class);
                                        startActivity(it2);

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                        MyApplication.needToShow = false;

                                        Utils.loadInterstitial(getApplicationContext());
                                        Intent it2 = new Intent(MainActivity.this, ExitActivity.class);
                                        startActivity(it2);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });

                                MyApplication.needToShow = true;
                                minterstitialAd.show(MainActivity.this);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // A failed load still opens ExitActivity, so the back key keeps
                                // working without an ad.
                                Utils.loadInterstitial(getApplicationContext());
                                Intent it2 = new Intent(MainActivity.this, ExitActivity.class);
                                startActivity(it2);
                            }
                        });
            }else {
                Utils.loadInterstitial(getApplicationContext());
                Intent it2 = new Intent(MainActivity.this, ExitActivity.class);
                startActivity(it2);
            }

        }catch (Exception e){
            // Any exception still opens ExitActivity.
            Utils.loadInterstitial(getApplicationContext());
            Intent it2 = new Intent(MainActivity.this, ExitActivity.class);
            startActivity(it2);
        }
    }

    /**
     * Runtime requests exist only on API 23 and up; older devices grant manifest permissions at
     * install, so nothing is asked there.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101, the one used by checkPermissions, is handled here.
        if (requestCode == 101) {
            if (grantResults.length > 0) {
                // A single refusal is enough to close the app. For example, grantResults {0, -1}
                // reaches -1 (PERMISSION_DENIED) and finishes.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
            } else {
                // An empty result array means the request was interrupted, and that is treated the
                // same as a refusal.
                finish();
            }
        }
    }

    /**
     * Scales a view from a 1080×1920 reference to the real screen using integer arithmetic.
     * Multiplying before dividing keeps precision; for example, WIDTH 1080 always gives the full
     * screen width. The view's parent must accept LinearLayout.LayoutParams.
     */
    public static void SetUILinear(Context cn, View mview, int WIDTH, int HEIGHT, int topMargin) {

        // The product is taken before the division, so 350 on a 720 px wide screen gives
        // 252000/1080 = 233 rather than 0*720.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(cn.getResources().getDisplayMetrics().widthPixels * WIDTH / 1080, cn.getResources().getDisplayMetrics().heightPixels * HEIGHT / 1920);
        parms.setMargins(0, cn.getResources().getDisplayMetrics().heightPixels * topMargin / 1920, 0, 0);
        mview.setLayoutParams(parms);
    }

    // native ads

    private void initNativeAdvanceAds() {
        // Registers each asset view with the NativeAdView before any ad loads;
        // populateNativeAdView reads these through the view's getters, so the two must agree on
        // the same ids.
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        // Set other ad assets.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAds();
    }

    /**
     * Held in a field so the loaded listener can ask the loader whether it is still busy.
     */
    private AdLoader adLoader;

    private void loadNativeAds() {

        // The logo stays hidden while the ad loads; the failure listener shows it again, and
        // onCreate shows it again when offline.
        findViewById(R.id.logo).setVisibility(View.INVISIBLE);

        // Video creatives in native ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The ad unit id comes from SplashActivity.nativeid_main.
        adLoader = new AdLoader.Builder(this, SplashActivity.nativeid_main)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        findViewById(R.id.logo).setVisibility(View.VISIBLE);
                    }
                })
                .withNativeAdOptions(adOptions)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    // This method assumes you're only displaying a single ad.
                    // If you're using multiple ads in a single view, you should
                    // consider a different approach that allows you to track the
                    // view associated with each ad and all assets within it.
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The ad is shown only once the loader reports it is no longer loading.
                        // The frame is made visible at that moment, since it was hidden in
                        // onCreate.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(ad, nativeAdView);
                        }
                    }
                }).build();

        // Uses the same consent-aware request builder as the interstitial loads.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Fills the headline, body and button text, which are always present, then shows or hides each
     * optional asset. setNativeAd is called last so the view registers the filled assets together.
     */
    private void populateNativeAdView(NativeAd myNativeAd, NativeAdView myNativeAdView) {
        // Attaches a lifecycle callback to the ad's video controller; its only override passes
        // onVideoEnd on to the default behaviour.
        myNativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ((TextView) myNativeAdView.getHeadlineView()).setText(myNativeAd.getHeadline());
        ((TextView) myNativeAdView.getBodyView()).setText(myNativeAd.getBody());
        ((Button) myNativeAdView.getCallToActionView()).setText(myNativeAd.getCallToAction());

        // Optional assets are checked before they are shown.
        NativeAd.Image aIcon = myNativeAd.getIcon();
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // ads that have an icon and ads that don't.
        if (aIcon == null) {
            myNativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) myNativeAdView.getIconView()).setImageDrawable(myNativeAd.getIcon().getDrawable());
            myNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // A missing rating hides the stars but keeps their space; a present one is converted from
        // Double to float for the RatingBar.
        if (myNativeAd.getStarRating() == null) {
            myNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) myNativeAdView.getStarRatingView())
                    .setRating(myNativeAd.getStarRating().floatValue());
            myNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // The advertiser name is optional, so its view is hidden when absent.
        if (myNativeAd.getAdvertiser() == null) {
            myNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) myNativeAdView.getAdvertiserView()).setText(myNativeAd.getAdvertiser());
            myNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Must come after the asset views are filled; it links the ad to the view for click and
        // impression handling.
        myNativeAdView.setNativeAd(myNativeAd);
    }

    /**
     * Reports true only when there is an active network that says it is connected;
     * getActiveNetworkInfo returns null with no network at all, which gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs getVideoList on the worker thread and parses its JSON on the main thread, where the
     * static videos list is changed.
     */
    private class OkHttpAync extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Concatenating with "" turns the token into a String; a null token would be sent as
            // the text "null".
            return getVideoList("" + params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    // Expects a body shaped like
                    // {"data":{"posts":[{"file_name":…,"filesize":…}]}}. Any missing key or wrong
                    // type throws JSONException, which is caught and logged below.
                    JSONObject mdata = new JSONObject(s).getJSONObject("data");
                    if (mdata != null) {
                        // The old list is cleared only after "data" parses. If a later post fails
                        // to parse, videos keeps only the entries added before that point.
                        videos.clear();
                        JSONArray ja_posts = mdata.getJSONArray("posts");
                        Helper.showLog("" + ja_posts.length());
                        for (int i = 0; i < ja_posts.length(); i++) {
                            JSONObject jo_post = ja_posts.getJSONObject(i);
                            String name = jo_post.getString("file_name");
                            String size = jo_post.getString("filesize");
                            // Takes the text between the last "/" and the last "." as the thumb
                            // name. For example "posts/clip01.mp4" gives "clip01". A file name
                            // with no "." after its last "/" keeps all of that last part.
                            int dot = name.lastIndexOf(".") > name.lastIndexOf("/") ? name.lastIndexOf(".") : name.length();
                            // Worked case with a dot before the last slash: for "a.b/clip",
                            // lastIndexOf(".") is 1 and lastIndexOf("/") is 3, so dot becomes the
                            // length and the thumb is "clip". With no slash at all,
                            // lastIndexOf("/") is -1, so the substring starts at 0.
                            String thumb = name.substring(name.lastIndexOf("/") + 1, dot);
                            // Each entry is built from the thumb name, the full file_name and the
                            // filesize string, in that order, matching the server's post order.
                            videos.add(new Videos(thumb, name, size));
                        }
                        Helper.showLog("TTT", "All done in OkHttpAsync");
                    } else {
                        Helper.showLog("TTT", "Problem in OkHttpAsync : 1");
                    }
                } catch (JSONException e) {
                    Helper.showLog("TTT", "Problem in OkHttpAsync : 2" + e.toString());
                }
            } else {
                // A null response means getVideoList hit an IOException or a non-2xx status, so
                // videos is left untouched.
                Helper.showLog("TTT", "Problem in OkHttpAsync : 3");
            }
        }
    }

}
