package com.cyteto.main.common.chrometab;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a URL in a Chrome Custom Tab, or in the callback's web view when no browser supports
 * them. launch and loadUrl are the same call.
 */
public final class ChromeTabLauncher {

    private ChromeTabLauncher() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     ChromeTabCallback callback) {
        CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, uri, callback);
    }

    public static void launch(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                              ChromeTabCallback callback) {
        openCustomTab(activity, customTabsIntent, uri, callback);
    }

    public static void loadUrl(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                               ChromeTabCallback callback) {
        openCustomTab(activity, customTabsIntent, uri, callback);
    }
}
