/*
 * Shows third-party license notices in one TextView. On each resume it builds the text again,
 * starting from an empty StringBuilder. Each library gets a bracketed heading followed by the
 * lines of its license file, read from the app's assets.
 */
package com.lorriren.wallpapers.leaves001;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LegalNoticeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_notice_activity_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the builder is new on every call, resuming replaces the text instead of adding
        // to it.
        showLicenses();
    }

    public void showLicenses() {
        StringBuilder builder = new StringBuilder();

        // Sections are separated by a blank line; the last one has no separator after it.
        builder.append("[glMatrix 2.2]" + "\n");
        appendAssetText("license_glmatrix.txt", builder);
        builder.append("\n\n");

        builder.append("[jansson 2.4]" + "\n");
        appendAssetText("license_jansson.txt", builder);
        builder.append("\n\n");

        builder.append("[libpng]" + "\n");
        appendAssetText("license_libpng.txt", builder);
        builder.append("\n\n");

        builder.append("[libzip]" + "\n");
        appendAssetText("license_libzip.txt", builder);

        TextView licenseView = (TextView) findViewById(R.id.licenseTextView);
        licenseView.setText(builder.toString());
    }

    /**
     * Appends the asset line by line, ending each line with "\n", so CRLF files come out with LF
     * endings. If the file cannot be opened or read, the stack trace is printed and the builder
     * keeps only what was already appended. A missing asset therefore leaves its heading with an
     * empty section.
     */
    public void appendAssetText(String filename, StringBuilder builder) {
        try {
            InputStream is = getResources().getAssets().open(filename);

            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line + "\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
