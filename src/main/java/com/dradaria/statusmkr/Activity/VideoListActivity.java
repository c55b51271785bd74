/*
 * Lists the files in MainActivity's download folder by name and opens the tapped one with any app
 * that handles video. The names array is read and sorted once in onCreate and backs both the
 * adapter and the click handler, so a list position is also an index into names.
 */
package com.dradaria.statusmkr.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.statusmkr.R;

import java.io.File;
import java.util.Arrays;

public class VideoListActivity extends AppCompatActivity {

    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        // The downloaded videos: the files in MainActivity's folder, none while it doesn't exist.
        String[] files = new File(MainActivity.spath).list();
        final String[] names = files != null ? files : new String[0];
        // Arrays.sort uses String.compareTo, which orders by character code: "B.mp4" sorts before
        // "a.mp4", and "clip10" before "clip9".
        Arrays.sort(names);

        list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(MainActivity.spath, names[position])), "video/*");
                startActivity(intent);
            }
        });
    }
}
