/*
 * Acts as a launch trampoline. If the wallpaper service reports it is running, it opens the
 * settings screen; otherwise it opens the system live-wallpaper chooser with this app's service
 * preselected. Either way, the activity closes itself at once.
 */
package com.lorriren.wallpapers.leaves001;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        if (MainWallPaperService.running) {
            intent = new Intent(this, MainPreferenceActivity.class);
        } else {
            intent = createWallpaperChooserIntent();
        }
        startActivity(intent);
        finish(); // 起動後直ちに自身は終了
    }

    public static Intent createWallpaperChooserIntent() {
        Intent intent = new Intent();
        // The component's package is taken from JniBridge's Java package, so the intent names this
        // app's service only if the application package matches it.
        String packageName = JniBridge.class.getPackage().getName();
        String serviceName = MainWallPaperService.class.getName();

        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(packageName, serviceName));
        return intent;
    }
}
