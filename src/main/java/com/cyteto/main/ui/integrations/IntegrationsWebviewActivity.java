/*
 * Opens a plugin's sync page in a WebView with JavaScript enabled and checks each navigation. When
 * a URL starts with the complete URL from the Intent, the activity sets RESULT_OK and finishes.
 * Any other navigation stays inside the WebView. The toolbar title is the plugin's name. Up
 * finishes without setting a result, which leaves the default RESULT_CANCELED.
 */
package com.cyteto.main.ui.integrations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.model.plugin.PluginModel;
import com.myhealthsphere.challenger.R;

/**
 * Runs a tracker's connect flow in a web view: loads the sync URL and, once the flow reaches the
 * complete URL, closes with RESULT_OK so the list refreshes.
 */
public class IntegrationsWebviewActivity extends BaseActivity {
    private static final String ARG_PLUGIN = "argPlugin";
    private static final String ARG_SYNC_URL = "argSyncURL";
    private static final String ARG_COMPLETE_URL = "argCompleteURL";

    public IntegrationsWebviewActivity() {
        super(R.layout.activity_integrations_webview);
    }

    /**
     * onCreate reads the plugin back with getSerializableExtra to get the toolbar title; both URLs
     * travel as plain strings.
     */
    public static Intent createIntent(Context context, PluginModel plugin, String syncUrl, String completeUrl) {
        Intent intent = new Intent(context, IntegrationsWebviewActivity.class);
        intent.putExtra(ARG_PLUGIN, plugin);
        intent.putExtra(ARG_SYNC_URL, syncUrl);
        intent.putExtra(ARG_COMPLETE_URL, completeUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            PluginModel plugin = (PluginModel) getIntent().getSerializableExtra(ARG_PLUGIN);
            getSupportActionBar().setTitle(plugin != null ? plugin.getPluginName() : null);
        }
        final String completeUrl = getIntent().getStringExtra(ARG_COMPLETE_URL);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match, so the complete URL with any path or query appended
                // still counts. A null complete URL turns the check off, and the user can then
                // leave only with up or back.
                if (completeUrl != null && url != null && url.startsWith(completeUrl)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    // Returning true stops the WebView from loading the complete URL, since the
                    // screen is already closing.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(ARG_SYNC_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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
