/*
 * Tests the settings screen that MainPreferenceActivity builds: it shows each stored setting, list
 * summaries follow their values, and the Others entries start the expected activities. setUp seeds
 * the store before the activity starts, so the test can check what the activity reads and writes
 * on start.
 */
package com.lorriren.wallpapers.leaves001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import app.wallpaper.config.WallpaperPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPreferenceActivityTest {
    private MainPreferenceActivity activity;

    @Before
    public void setUp() {
        // commit writes at once, so both values are in place when the activity reads them. The
        // value "previewed" lets the test see the activity replace it with an empty string.
        new WallpaperPreferenceManager(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("PreferenceUpdated", "previewed").putString("scene_type", "2").commit();
        activity = Robolectric.buildActivity(MainPreferenceActivity.class).setup().get();
    }

    private Preference find(int keyId) {
        return activity.findPreference(activity.getString(keyId));
    }

    @Test
    public void showsEverySettingOfTheStoreAndEmptiesPreferenceUpdated() {
        WallpaperPreferenceManager manager = new WallpaperPreferenceManager(activity);
        assertEquals("", manager.getString(R.string.pref_preference_updated_key));
        for (WallpaperPreferenceManager.PreferenceEntry entry : manager.entries) {
            // version and PreferenceUpdated are kept in the store but have no preference on the
            // screen.
            if (!entry.key.equals("version") && !entry.key.equals("PreferenceUpdated")) {
                assertNotNull(entry.key, activity.findPreference(entry.key));
            }
        }
    }

    @Test
    public void listSummariesShowTheChosenEntryAlsoAfterAChange() {
        ListPreference scene = (ListPreference) find(R.string.pref_scene_type_key);
        ListPreference fps = (ListPreference) find(R.string.pref_system_fps_duration_key);
        assertEquals("Type 2", scene.getSummary().toString());
        // The scene summary shows the entry for the seeded "2". The fps summary shows the entry
        // for 30, a value this test never wrote.
        assertEquals("30 ms", fps.getSummary().toString());

        fps.setValue("50");
        // setValue alone updates the summary; the test makes no click and calls no listener.
        assertEquals("50 ms", fps.getSummary().toString());
    }

    private Intent click(int keyId) {
        // performClick needs the screen that holds the preference. The started intent, if there is
        // one, is then read from the shadow.
        find(keyId).performClick(activity.getPreferenceScreen());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void othersOpenTheChooserTheLicencesAndTheMarketPages() {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, click(R.string.pref_others_wallpaper_chooser_key).getAction());
        assertEquals(LegalNoticeActivity.class.getName(), click(R.string.pref_others_license_app_key).getComponent().getClassName());
        Intent market = click(R.string.pref_others_market_this_app_key);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(activity.getString(R.string.market_this_app_url), market.getDataString());
        assertEquals(activity.getString(R.string.market_author_url), click(R.string.pref_others_market_author_key).getDataString());
        assertEquals(activity.getString(R.string.market_pro_url), click(R.string.pref_others_market_pro_key).getDataString());
    }

    @Test
    public void openUrlAnswersWhetherAnAppCouldOpenTheUrl() {
        assertTrue(activity.openUrl("market://details?id=any"));
        // Until this call Robolectric records any started intent without resolving it, so openUrl
        // sees success. With checkActivities(true), an intent that no installed activity handles
        // makes startActivity throw, and openUrl then answers false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(activity.openUrl("market://details?id=any"));
    }
}
