/*
 * Shows the privacy policy page by loading the URL held in the privacy_link string resource into
 * the layout's WebView when the screen is created.
 */
package com.dradaria.statusmkr.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.statusmkr.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getString(R.string.privacy_link));
    }
}
