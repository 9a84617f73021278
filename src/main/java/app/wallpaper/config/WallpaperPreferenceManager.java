/*
 * Keeps the wallpaper settings in the default SharedPreferences, using a table of keys and program
 * defaults that the constructor builds from resources. checkInit moves stored data forward step by
 * step from version 1.00 to 1.30, then writes the default for every key not yet stored. getInt,
 * getString and getBoolean find the table entry for a resource id through findEntry. They then
 * read the stored value, falling back to that entry's default.
 */
package app.wallpaper.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorriren.wallpapers.leaves001.R;

/**
 * ウォールペーパーの設定管理クラス.
 * 
 * ユーザー設定情報ストレージ、PreferenceManager のインスタンスを提供する。
 */

public class WallpaperPreferenceManager {
	
    /**
     * Each constructor sets exactly one of the three value fields and leaves the other two null.
     * checkInit picks the stored type by which field is non-null, testing boolean first, then int,
     * then string.
     */
    public class PreferenceEntry {
        public String key = null;
        public String stringValue = null;
        public Integer intValue = null;
        public Boolean boolValue = null;
        
        public PreferenceEntry(String _key, String _stringValue) {
            key = _key;
            stringValue = _stringValue;
        }

        public PreferenceEntry(String _key, int _intValue) {
            key = _key;
            intValue = _intValue;
        }

        public PreferenceEntry(String _key, boolean _boolValue) {
            key = _key;
            boolValue = _boolValue;
        }
    }



    public Context context = null;
	public PreferenceEntry[] entries = null;
	public SharedPreferences prefs = null;
    /**
     * Within this class it is only written to the log; the last migration step writes the same
     * "1.30" as a literal.
     */
    public String dataVersion = "1.30";

    /**
     * コンストラクタ。
     * 
     * @param _context コンテキスト
     */
    public WallpaperPreferenceManager(Context _context) {
        context = _context;

		Resources res = context.getResources();
		// The version entry defaults to "1.00". On a fresh install with nothing stored, checkInit
		// therefore reads "1.00" and runs every migration step, ending with "1.30" stored before
		// the default loop runs.
		entries = new PreferenceEntry[]{
			// ユーザー設定情報
            new PreferenceEntry(res.getString(R.string.pref_version_key),         "1.00"),
            new PreferenceEntry(res.getString(R.string.pref_scene_type_key),       res.getString(R.string.init_scene_type_key)),
            new PreferenceEntry(res.getString(R.string.pref_flowers_color_key),    res.getString(R.string.init_flowers_color_key)),
            new PreferenceEntry(res.getString(R.string.pref_flowers_num_key),      res.getInteger(R.integer.init_flowers_num_key)),
            new PreferenceEntry(res.getString(R.string.pref_leaves_num_key),       res.getInteger(R.integer.init_leaves_num_key)),
			new PreferenceEntry(res.getString(R.string.pref_fallen_leaves_num_key),res.getInteger(R.integer.init_fallen_leaves_num_key)),

			new PreferenceEntry(res.getString(R.string.pref_effect_bg_blur_key),	     res.getBoolean(R.bool.init_effect_bg_blur_key)),
			new PreferenceEntry(res.getString(R.string.pref_effect_bg_blind_key),        res.getBoolean(R.bool.init_effect_bg_blind_key)),
			new PreferenceEntry(res.getString(R.string.pref_effect_bg_blind_position_key),res.getInteger(R.integer.init_effect_bg_blind_position_key)),
			new PreferenceEntry(res.getString(R.string.pref_effect_bg_blind_range_key),  res.getInteger(R.integer.init_effect_bg_blind_range_key)),
			new PreferenceEntry(res.getString(R.string.pref_effect_bg_blind_brightness_key),res.getInteger(R.integer.init_effect_bg_blind_brightness_key)),
			new PreferenceEntry(res.getString(R.string.pref_effect_shadow_type_key),     res.getBoolean(R.bool.init_effect_shadow_type_key)),
			new PreferenceEntry(res.getString(R.string.pref_effect_shrink_screen_size_key),res.getBoolean(R.bool.init_effect_shrink_screen_size_key)),

            new PreferenceEntry(res.getString(R.string.pref_system_fps_duration_key),      res.getString(R.string.init_system_fps_duration_key)),
            new PreferenceEntry(res.getString(R.string.pref_system_thread_priority_low_key), res.getBoolean(R.bool.init_system_thread_priority_low_key)),
            new PreferenceEntry(res.getString(R.string.pref_system_touch_enable_key),     res.getBoolean(R.bool.init_system_touch_enable_key)),

            // システム用
            new PreferenceEntry( res.getString(R.string.pref_preference_updated_key), "updated" ),
        };
        
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

    /**
     * SharedPreference の設定情報を確認する。
     */
    public void checkInit() {
        logMessage("CheckInit start");

        Resources res = context.getResources();

        logMessage("  AppData program version: " + dataVersion);

        String pref_version = res.getString(R.string.pref_version_key);
        String pref_version_value = getString(R.string.pref_version_key);
        logMessage("  AppData exsisting version: " + pref_version_value);
        // These are separate ifs, not else-ifs, and each step updates pref_version_value. One call
        // therefore runs every remaining step: a stored "1.10" goes to 1.20 and then to 1.30.
        if( pref_version_value.equals("1.00")) {
            SharedPreferences.Editor editor = prefs.edit();

            // バージョン 1.00 から 1.10 への更新
            logMessage("AppData updated data migration 1.00 to 1.20 start");

            String pref_edit_key;
            String pref_edit_value;

            // 文字列で保存されていた数の設定値を int に変換する。
            pref_edit_key = res.getString(R.string.pref_flowers_num_key);
            // The key keeps its name but changes from a string to an int. parseInt throws
            // NumberFormatException if the stored text is not a number, and an absent key is
            // skipped.
            if( prefs.contains(pref_edit_key) ) {
                pref_edit_value = prefs.getString(pref_edit_key, "3");
                editor.remove(pref_edit_key);
                editor.putInt(pref_edit_key, Integer.parseInt(pref_edit_value));
            }
            pref_edit_key = res.getString(R.string.pref_leaves_num_key);
            if( prefs.contains(pref_edit_key) ) {
                pref_edit_value = prefs.getString(pref_edit_key, "3");
                editor.remove(pref_edit_key);
                editor.putInt(pref_edit_key, Integer.parseInt(pref_edit_value));
            }

            // データバージョンを更新
            editor.putString(pref_version, "1.10");

            // apply updates the in-memory preferences at once, so later reads in this method,
            // including the contains checks below, see the migrated values.
            editor.apply();
            logMessage("AppData updated");

            pref_version_value = "1.10";
        }

        // This step and the next only raise the version number; no stored values change.
        if( pref_version_value.equals("1.10")) {
            SharedPreferences.Editor editor = prefs.edit();

            // バージョン 1.10 から 1.20 への更新
            logMessage("AppData updated added attributes 1.10 to 1.20 start");

            // データバージョンを更新
            editor.putString(pref_version, "1.20");

            editor.apply();
            logMessage("AppData updated");

            pref_version_value = "1.20";
        }

        if( pref_version_value.equals("1.20")) {
            SharedPreferences.Editor editor = prefs.edit();

            // バージョン 1.20 から 1.30 への更新
            logMessage("AppData updated added attributes 1.20 to 1.30 start");

            // データバージョンを更新
            editor.putString(pref_version, "1.30");

            editor.apply();
            logMessage("AppData updated");
        }

        // ユーザー設定情報が無ければ、プログラム指定の初期値を設定する。
        // エントリーがなければデフォルト値を設定する
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < entries.length; i++) {
        	PreferenceEntry entry = entries[ i ];
			// Only missing keys are written, so values the user already has are never overwritten.
			// The system "updated" entry is included.
			if( ! prefs.contains( entry.key ) ) {
				if( entry.boolValue != null) {
					editor.putBoolean(entry.key, entry.boolValue);
				} else if( entry.intValue != null) {
                    editor.putInt(entry.key, entry.intValue);
                } else {
                    editor.putString(entry.key, entry.stringValue);
                }
			}
		}
        editor.apply();

        logMessage("CheckInit end");
	}


    /**
     * 設定値を取得する。
     *
     * @param resourceKeyId strings.xml のキーのID。
     * @return 取得した値
	 */
    public int getInt(int resourceKeyId) {

        PreferenceEntry entry = findEntry(resourceKeyId);
        // The id must be the key of an int entry in the table. Otherwise findEntry returns null,
        // or a null intValue fails when unboxed; both end in a NullPointerException.
        return prefs.getInt(entry.key, entry.intValue);
    }

    public String getString(int resourceKeyId) {
        PreferenceEntry entry = findEntry(resourceKeyId);
        // For an entry built with an int or boolean, stringValue is null, so that is the fallback
        // when the key is absent.
        return prefs.getString(entry.key, entry.stringValue);
	}
    
    public boolean getBoolean(int resourceKeyId) {
    	PreferenceEntry entry = findEntry( resourceKeyId );
    	
    	// Same rule as getInt: the id must name a boolean entry, or the null fallback fails when
    	// unboxed.
    	return prefs.getBoolean(entry.key, entry.boolValue);
	}

    /**
     * 設定キーを指定して設定エントリーを取得する。
     * @param resourceKeyId strings.xml のキーのID。
     * @return 発見したエントリー。
     */
    public PreferenceEntry findEntry(int resourceKeyId) {
		// The resource id is turned into its key string on every call and compared against the
		// table in order. The first match is returned, or null if none matches.
		Resources res = context.getResources();

		String key = res.getString(resourceKeyId);
		for (int i = 0; i < entries.length; i++) {
			PreferenceEntry entry = entries[ i ];
			if( key.equals( entry.key ) ) {
				return entry;
			}
		}

		return null;
	}

    /**
     * 文字列をログに出力。
     * @param _msg 文字列。
     */
    public void logMessage(String _msg) {
        // Messages go to the debug log under a fixed tag, with a one-space indent.
        Log.d("WWP WallpaperPreferenceManager", " " + _msg);
    }
}
