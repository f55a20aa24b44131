package com.cyteto.main.common.chrometab;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a URL in a Custom Tab when a browser on the device supports them, and hands it to the
 * fallback otherwise.
 */
public final class CustomTabActivityHelper {

    /** What to do when no browser can show the Custom Tab. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabActivityHelper() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        if (activity == null) return;
        final String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) fallback.openUri(activity, uri);
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
