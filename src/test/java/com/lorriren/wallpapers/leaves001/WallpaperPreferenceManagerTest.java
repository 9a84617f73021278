/*
 * Tests checkInit, which brings the store behind WallpaperPreferenceManager to the 1.30 layout. It
 * fills an empty store with every default, and it converts data without a version key from strings
 * to typed values while keeping those values. A store marked with any other version is left as it
 * is. Each test starts from Robolectric's fresh, empty store.
 */
package com.lorriren.wallpapers.leaves001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import app.wallpaper.config.WallpaperPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferenceManagerTest {
    private WallpaperPreferenceManager manager;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        manager = new WallpaperPreferenceManager(RuntimeEnvironment.getApplication());
        prefs = manager.prefs;
    }

    @Test
    public void checkInitWritesEveryDefaultIntoAnEmptyStore() {
        manager.checkInit();

        // There is one stored key per entry, so entries covers every key that checkInit writes,
        // version and PreferenceUpdated included.
        assertEquals(manager.entries.length, prefs.getAll().size());
        assertEquals("1.30", manager.getString(R.string.pref_version_key));
        assertEquals("1", manager.getString(R.string.pref_scene_type_key));
        assertEquals(3, manager.getInt(R.string.pref_flowers_num_key));
        assertEquals(50, prefs.getInt("effect_bg_blind_brightness", 0));
        assertTrue(manager.getBoolean(R.string.pref_system_touch_enable_key));
        // system_fps_duration is kept as a string, unlike the integer counts.
        assertEquals("30", prefs.getString("system_fps_duration", null));
        assertEquals("updated", manager.getString(R.string.pref_preference_updated_key));
    }

    @Test
    public void checkInitMigrates100DataTo130AndKeepsStoredValues() {
        // Numbers saved as strings with no version key is the shape that is taken as 1.00 data.
        prefs.edit().putString("flowers_num", "7").putString("leaves_num", "2")
                .putString("scene_type", "3").putBoolean("system_touch_enable", false).commit();

        manager.checkInit();

        assertEquals("1.30", manager.getString(R.string.pref_version_key));
        assertEquals(7, manager.getInt(R.string.pref_flowers_num_key));
        assertEquals(2, manager.getInt(R.string.pref_leaves_num_key));
        assertEquals("3", manager.getString(R.string.pref_scene_type_key));
        assertFalse(manager.getBoolean(R.string.pref_system_touch_enable_key));
        // A key that the old data lacked gets its default.
        assertEquals(3, manager.getInt(R.string.pref_fallen_leaves_num_key));
    }

    @Test
    public void checkInitMigratesNothingFromAnotherVersion() {
        prefs.edit().putString("version", "2.00").putString("flowers_num", "7").commit();

        manager.checkInit();

        assertEquals("2.00", manager.getString(R.string.pref_version_key));
        // The value is still the string "7", so no conversion ran.
        assertEquals("7", prefs.getString("flowers_num", null));
    }
}
