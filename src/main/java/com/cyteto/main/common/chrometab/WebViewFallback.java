/*
 * Fallback for CustomTabActivityHelper when no browser supports Custom Tabs: opens WebViewFragment
 * inside NavigationActivity, passing the URL as a string.
 */
package com.cyteto.main.common.chrometab;

import android.app.Activity;
import android.net.Uri;

import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.common.fragments.WebViewFragment;

/**
 * Shows the URL in the app's own web view screen.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        // The helper returns early on a null activity before calling here, so activity is non-null
        // on that path.
        activity.startActivity(NavigationActivity.createIntentWithArgs(activity, WebViewFragment.class,
                WebViewFragment.newUrlBundle(0, uri.toString())));
    }
}
