/*
 * Hosts the wallpaper settings screen, inflated from an XML preference resource. On creation it
 * resets the "preference updated" value to an empty string. While the screen is visible, it keeps
 * the summary of each ListPreference equal to the label of its selected entry. It also wires five
 * "others" entries to click handling that opens the wallpaper chooser, the license screen or store
 * URLs. The change listener is registered in onResume and removed in onPause, so summaries follow
 * changes only while the screen is in the foreground.
 */
package com.lorriren.wallpapers.leaves001;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import app.wallpaper.config.PreferenceClickForwarder;
import app.wallpaper.config.WallpaperPreferenceManager;

import java.util.HashMap;

/**
 *
 * アプリに対する設定値を保持するSharedPreference定義がある、Xmlファイルを読込み、設定画面での読出し／書込みのための
 * Activity（Screen）と処理を受け持ちます。
 *
 */
public class MainPreferenceActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Keyed by ListPreference key. Entries are added lazily in refreshListSummary, and the shown
     * code only checks whether a key is present.
     */
    public HashMap<String, SummaryEntry> summaryStates = new HashMap<String, SummaryEntry>();

    class SummaryEntry {
        public SummaryEntry() {}
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PreferenceUpdatedパラメタを空文字に戻す
        WallpaperPreferenceManager prefMan = new WallpaperPreferenceManager(this);
        prefMan.checkInit();
        String updated = prefMan.getString(R.string.pref_preference_updated_key);
        updated.equals("previewed");
        WallpaperPreferenceManager.PreferenceEntry entry = prefMan
                .findEntry(R.string.pref_preference_updated_key);
        // Writes straight through the manager's SharedPreferences using the entry's key. apply()
        // commits asynchronously.
        SharedPreferences.Editor editor = prefMan.prefs.edit();
        // The value is cleared every time this activity is created, whatever it held before.
        editor.putString(entry.key, "");
        editor.apply();

        setContentView(R.layout.setting_pref_layout);
        // The preferences must be inflated here, before onResume, because findPreference there
        // needs them to exist.
        addPreferencesFromResource(R.xml.setting_pref);
    }

    // --------------------
    // Activity に割り当てたイベント処理群

    @Override
    public void onResume() {
        super.onResume();

        // Summaries are brought up to date first, so they are correct even for values changed
        // while the listener was unregistered.
        refreshListSummaries();

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Each key must exist in the XML; a missing one makes findPreference return null and
        // setupPreference throw.
        setupPreference(R.string.pref_others_wallpaper_chooser_key, true);
        setupPreference(R.string.pref_others_market_this_app_key, true);
        setupPreference(R.string.pref_others_market_author_key, true);
        setupPreference(R.string.pref_others_license_app_key, true);
        setupPreference(R.string.pref_others_market_pro_key, true);
    }

    @Override
    public void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only ListPreference changes matter; other keys, or keys not on the screen, are ignored.
        Preference pref = getPreferenceScreen().findPreference(key);
        if (pref instanceof ListPreference) {
            ListPreference list = (ListPreference) pref;
            CharSequence sum = list.getEntry();
            // getEntry is null when the stored value matches none of the list's values; the
            // summary then becomes empty.
            list.setSummary(sum == null ? "" : sum);
        }
    }

    /**
     * Returns false when no app can handle the URL. The callers ignore this and still report the
     * click as handled.
     */
    public boolean openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // URL を開けるアクティビティが見つからなかった場合に発生
            return false;
        }
    }

    // --------------------
    // OnPreferenceClickListenerの実装

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Resources res = getResources();

        // The first branch uses isPreferenceKey; the others compare inline, with the same result.
        if (isPreferenceKey(preference, res, R.string.pref_others_wallpaper_chooser_key)) {
            startActivity(LauncherActivity.createWallpaperChooserIntent());
            return true;
        } else if (preference.getKey().equals(res.getString(R.string.pref_others_license_app_key))) {
            // ライセンス表示アクティビティを開く
            startActivity(new Intent(getApplicationContext(), LegalNoticeActivity.class));
            return true;
        } else if (preference.getKey().equals(res.getString(R.string.pref_others_market_this_app_key))) {
            String market = res.getString(R.string.market_this_app_url);
            openUrl(market);
            return true;
        } else if (preference.getKey().equals(res.getString(R.string.pref_others_market_author_key))) {
            String market = res.getString(R.string.market_author_url);
            openUrl(market);
            return true;
        } else if (preference.getKey().equals(res.getString(R.string.pref_others_market_pro_key))) {
            String market = res.getString(R.string.market_pro_url);
            openUrl(market);
            return true;
        }

        // Returning false leaves unmatched clicks to the default preference handling.
        return false;
    }

    // --------------------
    // 本Activityのメソッド

    public final void setupPreference(int prefKeyResourceId, boolean enableValue) {
        Resources res = getResources();
        String key = res.getString(prefKeyResourceId);
        Preference pref = findPreference(key);
        // Each call attaches a new PreferenceClickForwarder built with this activity, rather than
        // the activity itself, as the listener.
        pref.setOnPreferenceClickListener(new PreferenceClickForwarder(this));
        pref.setEnabled(enableValue);
    }

    public final boolean isPreferenceKey(Preference preference, Resources res, int prefKeyResourceId) {
        return preference.getKey().equals(res.getString(prefKeyResourceId));
    }

    public void refreshListSummaries() {
        PreferenceScreen prefScreen = getPreferenceScreen();
        // Only two levels are walked: top-level categories and their direct children. For example,
        // a ListPreference inside a category is refreshed, but one placed directly on the screen
        // is skipped.
        for (int loop = 0; loop < prefScreen.getPreferenceCount(); loop++) {
            Preference pref = prefScreen.getPreference(loop);
            if (pref instanceof PreferenceCategory) {
                PreferenceCategory cat = (PreferenceCategory) prefScreen.getPreference(loop);
                for (int loop2 = 0; loop2 < cat.getPreferenceCount(); loop2++) {
                    Preference pref2 = cat.getPreference(loop2);
                    refreshListSummary(pref2);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void refreshListSummary(Preference pref) {
        if (pref instanceof ListPreference) {
            ListPreference list = (ListPreference) pref;

            // The containsKey check means each key is recorded only once, the first time it is
            // seen.
            if (!summaryStates.containsKey(list.getKey())) {
                SummaryEntry entry = new SummaryEntry();
                list.getSummary().toString();
                summaryStates.put(list.getKey(), entry);
            }

            CharSequence sum = list.getEntry();

            list.setSummary(sum == null ? "" : sum);
        }
    }
}
