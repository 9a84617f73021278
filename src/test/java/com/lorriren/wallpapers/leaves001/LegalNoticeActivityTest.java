/*
 * Checks that the legal notice view shows four licence sections in a fixed order, each one a
 * bracketed heading over the text of its license_<name>.txt asset.
 */
package com.lorriren.wallpapers.leaves001;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalNoticeActivityTest {

    @Test
    public void showsEachHeadingFollowedByItsAssetText() throws IOException {
        LegalNoticeActivity activity = Robolectric.buildActivity(LegalNoticeActivity.class).setup().get();

        String expected = "";
        String[][] sections = {{"[glMatrix 2.2]", "glmatrix"}, {"[jansson 2.4]", "jansson"}, {"[libpng]", "libpng"}, {"[libzip]", "libzip"}};
        for (String[] section : sections) {
            try (InputStream in = activity.getAssets().open("license_" + section[1] + ".txt")) {
                // Sections are joined by one blank line, with none before the first: "[glMatrix
                // 2.2]\n" plus its text, then "\n\n[jansson 2.4]\n" plus its text, and so on.
                expected += (expected.isEmpty() ? "" : "\n\n") + section[0] + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertEquals(expected, ((TextView) activity.findViewById(R.id.licenseTextView)).getText().toString());
    }
}
