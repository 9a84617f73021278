package app.wallpaper.config.support;

import com.lorriren.wallpapers.leaves001.R;

/**
 * styleable 属性 ID 定義.
 */

public final class Styleable {
    /**
     * Attributes of declare-styleable SeekBarPreference in res/values/attrs.xml: index 1 is max and
     * index 2 is offset.
     */
    public static final int[] SeekBarPreference = R.styleable.SeekBarPreference;
}
