/*
 * Passes each preference click on to the given MainPreferenceActivity's onPreferenceClick and
 * returns its result, so the activity decides whether the click was handled.
 */
package app.wallpaper.config;

import android.preference.Preference;

import com.lorriren.wallpapers.leaves001.MainPreferenceActivity;

/**
 * Preferenceクリックのイベント転送クラス.
 */

    public class PreferenceClickForwarder implements Preference.OnPreferenceClickListener {
        public final MainPreferenceActivity activity;

        public PreferenceClickForwarder(MainPreferenceActivity _activity) {
            activity = _activity;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            return activity.onPreferenceClick(preference);
        }
    }
