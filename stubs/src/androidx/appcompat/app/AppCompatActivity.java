// Stand-in for androidx.appcompat's AppCompatActivity, which is served only as AARs whose
// resources need the whole androidx resource chain merged: a plain android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
