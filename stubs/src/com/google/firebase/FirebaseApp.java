// Stand-in for Firebase (a Google sign-in-like service, not rebuilt): initializeApp keeps the
// context that FirebaseInstanceId stores its token with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static Context context;

    public static FirebaseApp initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
        return new FirebaseApp();
    }
}
