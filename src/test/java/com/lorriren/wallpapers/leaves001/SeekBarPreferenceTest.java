/*
 * Tests SeekBarPreference on flowers_num through the settings screen. The bar shows the stored
 * value minus an offset and stores the position plus that offset, and a change that the listener
 * refuses is not kept.
 */
package com.lorriren.wallpapers.leaves001;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceTest {

    private MainPreferenceActivity activity;

    private SeekBarPreference open() {
        activity = Robolectric.buildActivity(MainPreferenceActivity.class).setup().get();
        return (SeekBarPreference) activity.findPreference("flowers_num");
    }

    private SeekBar bind(SeekBarPreference pref) {
        return pref.getView(null, activity.getListView()).findViewById(R.id.pref_seekbar);
    }

    @Test
    public void storesPositionPlusOffsetAndRestoresStoredMinusOffset() {
        SeekBarPreference pref = open();
        SeekBar seekBar = bind(pref);
        // The default 3 shows as position 2 and position 5 stores 6, so the offset is 1 and a max
        // of 9 spans stored values 1 to 10.
        assertEquals(9, seekBar.getMax());
        assertEquals(2, seekBar.getProgress());

        seekBar.setProgress(5);
        pref.onStopTrackingTouch(seekBar);
        assertEquals(6, pref.getSharedPreferences().getInt("flowers_num", 0));

        // A fresh activity binds a new view, which shows the stored 6 as position 5.
        assertEquals(5, bind(open()).getProgress());
    }

    @Test
    public void aRefusedChangeFallsBackToTheLastAcceptedPosition() {
        SeekBarPreference pref = open();
        SeekBar seekBar = bind(pref);
        pref.setOnPreferenceChangeListener((preference, value) -> false);

        seekBar.setProgress(8);
        pref.onStopTrackingTouch(seekBar);

        // Refusing the change leaves both the preference's progress and the stored value as they
        // were before the drag.
        assertEquals(2, pref.progress);
        assertEquals(3, pref.getSharedPreferences().getInt("flowers_num", 0));
    }
}
