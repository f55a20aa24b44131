// Stand-in for com.google.android.gms:play-services-oss-licenses, which no reachable registry
// serves. Only what the app uses: the activity it opens, showing the "title" extra as its title and
// a short note in place of the generated licence list (the list is made by the Gradle plugin, which
// this build does not run).
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public final class OssLicensesMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent() != null ? getIntent().getStringExtra("title") : null;
        if (title != null) {
            setTitle(title);
        }
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Open source licences");
        setContentView(text);
    }
}
