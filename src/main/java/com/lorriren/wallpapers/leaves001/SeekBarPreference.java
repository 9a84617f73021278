/*
 * A preference holding an int that is edited with a SeekBar. It persists the bar position plus
 * offset, so with offset 1 a bar range of 0..100 is stored as 1..101. The value is committed only
 * when the user lifts the finger. A change listener can reject the value, and then the last
 * accepted value is used.
 */
package com.lorriren.wallpapers.leaves001;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    public int max = 100;
    public int offset = 1;
    /**
     * Used only when the XML gives no default; it is a bar position, so 5 is persisted as 6 with
     * offset 1.
     */
    public int defaultValue = 5;
    public int savedValue;
    public int progress;

    public SeekBarPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setWidgetLayoutResource(R.layout.preference_widget_seekbar);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SeekBarPreference);
        // When an attribute is absent, the value stays 100 or 1.
        max = typedArray.getInt(R.styleable.SeekBarPreference_max, max);
        offset = typedArray.getInt(R.styleable.SeekBarPreference_offset, offset);
        typedArray.recycle();
    }

    @Override
    public void onBindView(View convertView) {
        SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.pref_seekbar);

        if (seekBar != null) {
            seekBar.setMax(max);
            seekBar.setProgress(progress);
            seekBar.setOnSeekBarChangeListener(this);
        }

        super.onBindView(convertView);
    }

    @Override
    public Object onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getInteger(index, defaultValue);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {

        if (restoreValue) {
            // Converts the stored value back to a bar position: a stored 6 with offset 1 restores
            // position 5.
            progress = getPersistedInt(progress) - offset;
        } else {
            progress = (Integer)defaultValue;
            persistInt(progress + offset);
        }

        // seekBar の値のうち、正常値を保持しておく
        savedValue = progress;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int newValue = seekBar.getProgress();

        // Preference Manager で許可するかどうかを判断します。
        if (!callChangeListener(newValue)) {
            //   許可されなかった場合は保持していた正常値を使います。
            newValue = savedValue;
        }

        // 値の設定
        progress = newValue;
        persistInt(progress + offset);

        // seekBar の値のうち、正常値を保持しておく
        savedValue = progress;
    }
}
