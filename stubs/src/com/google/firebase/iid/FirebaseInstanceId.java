// Stand-in for Firebase's instance id (not rebuilt): a random token, made once and kept for the
// install, answered as a completed Task of the real play-services-tasks.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = FirebaseApp.context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        String token = prefs.getString("token", null);
        return Tasks.forResult(() -> token);
    }
}
