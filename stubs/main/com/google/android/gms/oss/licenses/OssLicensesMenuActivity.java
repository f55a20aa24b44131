// Stand-in for com.google.android.gms:play-services-oss-licenses, which no reachable registry
// serves. Only what the app uses: the activity it opens, showing the "title" extra as its title and
// the list of libraries with their licences, read as the library reads them from the resources
// res/raw/third_party_license_metadata ("offset:length name" a line) and
// res/raw/third_party_licenses (the licence texts).
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class OssLicensesMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent() != null ? getIntent().getStringExtra("title") : null;
        if (title != null) {
            setTitle(title);
        }
        StringBuilder list = new StringBuilder(title != null ? title : "Open source licences");
        byte[] texts = raw("third_party_licenses");
        for (String line : new String(raw("third_party_license_metadata"), StandardCharsets.UTF_8).split("\n")) {
            int space = line.indexOf(' ');
            if (space < 0) {
                continue;
            }
            String[] range = line.substring(0, space).split(":");
            int start = Integer.parseInt(range[0]);
            String licence = new String(texts, start, Integer.parseInt(range[1]), StandardCharsets.UTF_8).trim();
            list.append("\n\n").append(line.substring(space + 1)).append("\n").append(licence.split("\n")[0]);
        }
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(list);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    private byte[] raw(String name) {
        Resources resources = getResources();
        int id = resources.getIdentifier(name, "raw", getPackageName());
        if (id == 0) {
            return new byte[0];
        }
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
