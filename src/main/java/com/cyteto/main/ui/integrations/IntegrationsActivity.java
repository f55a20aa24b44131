/*
 * Shows the integrations list fragment with an up button in the toolbar, using a filter id carried
 * in the starting Intent. The fragment is added only on a fresh start; after recreation the
 * fragment manager restores the one it already holds, so no second copy is stacked. Up closes the
 * activity.
 */
package com.cyteto.main.ui.integrations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.app.BaseActivity;
import com.myhealthsphere.challenger.R;

/**
 * Hosts the list of trackers (IntegrationsFragment), filtered to one plugin type; 0 shows all.
 */
public class IntegrationsActivity extends BaseActivity {
    private static final String ARG_FILTER_ID = "filterId";

    public IntegrationsActivity() {
        super(R.layout.activity_integrations);
    }

    public static Intent createIntent(Context context, int filterId) {
        Intent intent = new Intent(context, IntegrationsActivity.class);
        intent.putExtra(ARG_FILTER_ID, filterId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            // A missing extra reads as 0, the same as passing 0 explicitly.
            IntegrationsFragment fragment = IntegrationsFragment.newInstanceForSettings(getIntent().getIntExtra(ARG_FILTER_ID, 0));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, fragment, "fragment").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes instead of navigating to a parent screen, so the user returns to
            // whatever screen started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Analytics.FEATURE getAnalyticsFeature() {
        return Analytics.FEATURE.INTEGRATIONS;
    }
}
