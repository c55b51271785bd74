/*
 * Lets the user paste a video link and download it. The trimmed text goes to ThumbActivity's
 * DownloadVideo task, which saves the file into the app folder and reports the result by toast.
 */
package com.dradaria.statusmkr.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.statusmkr.R;

public class SnackUrlActivity extends AppCompatActivity {

    EditText url;
    Button download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_url);

        url = findViewById(R.id.url);
        download = findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a field holding only spaces count as empty, so it is refused with
                // the same toast.
                String link = url.getText().toString().trim();
                if (link.isEmpty()) {
                    Toast.makeText(SnackUrlActivity.this, "Please enter a video link", Toast.LENGTH_SHORT).show();
                } else {
                    // Each tap builds a new task, because an AsyncTask instance can be executed
                    // only once.
                    new ThumbActivity.DownloadVideo(SnackUrlActivity.this).execute(link);
                }
            }
        });
    }
}
