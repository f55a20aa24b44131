/*
 * Shows either a web page or inline content in a WebView, with a title resource that createConfig
 * reads from the arguments. Callers build the arguments with newUrlBundle or newDataBundle, both
 * of which also carry that title. onViewCreated loads the URL when one is present and the data
 * string otherwise, then sets a client that loads link navigations in the same view.
 */
package com.cyteto.main.common.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;

public class WebViewFragment extends BaseFragment {

    @BindView(R.id.fragment_webview) WebView mWebView;

    public WebViewFragment() {
    }

    public static Bundle newDataBundle(int titleRes, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt("argTitleRes", titleRes);
        bundle.putString("argDATA", data);
        return bundle;
    }

    public static Bundle newUrlBundle(int titleRes, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("argTitleRes", titleRes);
        bundle.putString("argURL", url);
        return bundle;
    }

    @Override
    protected c createConfig() {
        b builder = b.o.a(R.layout.fragment_webview);
        builder.s();
        builder.t(R.layout.toolbar_standard);
        return builder.p(getTitleRes());
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.MAIN;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.IGNORE;
    }

    public String getData() {
        return getArguments().getString("argDATA");
    }

    public String getUrl() {
        return getArguments().getString("argURL");
    }

    public int getTitleRes() {
        return getArguments().getInt("argTitleRes");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A bundle from newDataBundle has no "argURL", so getUrl returns null and the data branch
        // runs. A bundle holding both keys loads the URL.
        if (getUrl() != null) {
            mWebView.loadUrl(getUrl());
        } else {
            // Null MIME type and encoding leave the WebView's defaults in place for the data
            // string.
            mWebView.loadData(getData(), null, null);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each requested link is loaded in this WebView itself rather than handed to
                // another app.
                view.loadUrl(url);
                return false;
            }

        });
    }
}
