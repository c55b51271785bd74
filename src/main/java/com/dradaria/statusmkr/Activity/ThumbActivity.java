/*
 * Lists the posts that MainActivity fetched and downloads the one that is tapped. The rows follow
 * the order of MainActivity.videos, so a row's position indexes straight back into that list to
 * get its file URL. DownloadVideo fetches that URL with OkHttp on a background thread, writes the
 * body to a file, and reports the outcome in a toast on the main thread.
 */
package com.dradaria.statusmkr.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.statusmkr.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class ThumbActivity extends AppCompatActivity {

    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumb);

        // One row for each post that MainActivity fetched: its thumb name and size.
        ArrayList<String> rows = new ArrayList<>();
        // The rows are built once, so posts added to MainActivity.videos later appear only after
        // the screen is created again.
        for (Videos video : MainActivity.videos) {
            rows.add(video.thumb + " (" + video.filesize + ")");
        }
        list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new DownloadVideo(ThumbActivity.this).execute(MainActivity.videos.get(position).file_name);
            }
        });
    }

    /**
     * Downloads a video link into the folder of MainActivity.create_appfolder, under the file's own
     * name, off the main thread as MainActivity's OkHttpAync does. SnackUrlActivity uses it too.
     */
    static class DownloadVideo extends AsyncTask<String, Void, String> {
        private final Context context;

        DownloadVideo(Context context) {
            // Keeping the application context means a finished task does not hold a closed screen,
            // and onPostExecute can still show its toast.
            this.context = context.getApplicationContext();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            File file = new File(MainActivity.create_appfolder(context), url.substring(url.lastIndexOf("/") + 1));
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A reply that is not 2xx, such as a 404, throws before the file is opened, so
                // nothing is written and the catch returns "Download failed".
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                // Okio.sink opens the file through a FileOutputStream, which replaces any existing
                // file of that name; both try blocks close their resources even when the copy
                // fails.
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
                return "Saved " + file.getName();
            } catch (Exception e) {
                // Every failure reaches this point, including a malformed URL rejected by
                // Request.Builder, and gets the same message.
                e.printStackTrace();
                return "Download failed";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
