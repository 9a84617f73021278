/*
 * Stand-in for the support library's activity base class that LauncherActivity extends. No jar of
 * it is served, so this plain replacement holds only what LauncherActivity uses: an Activity.
 */
package a.b.e.a;

import android.app.Activity;

public class m extends Activity {
}
