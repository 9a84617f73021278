/*
 * Tests where the launcher sends the user. It finishes at once and starts one activity: the live
 * wallpaper chooser aimed at MainWallPaperService when no engine runs, or the settings screen
 * while one does. The static MainWallPaperService.running flag carries that state between the
 * service and the launcher.
 */
package com.lorriren.wallpapers.leaves001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private Intent launch() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // Gives the one intent that the finished activity started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensTheChooserAimedAtTheWallpaperWhenItIsNotRunning() {
        // A static field outlives a single test, so it is reset here and not taken as left.
        MainWallPaperService.running = false;

        Intent started = launch();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName("com.lorriren.wallpapers.leaves001", MainWallPaperService.class.getName()),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.class));
    }

    @Test
    public void opensTheSettingsWhileAnEngineRunsAndTheChooserAfterTheServiceStops() {
        ServiceController<MainWallPaperService> service = Robolectric.buildService(MainWallPaperService.class).create();
        service.get().onCreateEngine();

        assertEquals(MainPreferenceActivity.class.getName(), launch().getComponent().getClassName());

        // Destroying the service clears the running state that onCreateEngine set.
        service.destroy();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, launch().getAction());
    }
}
