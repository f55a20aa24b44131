/*
 * Matches paths starting "/url" and opens the link's url in a Chrome Custom Tab through
 * ChromeTabLauncher. It returns null because the tab is started directly rather than handed back.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;

public class ExternalUrlAppLink extends AppLink {
    /**
     * Filled from the JSON key "url" or from the constructor; a null url makes launch do nothing.
     */
    @SerializedName("url")
    public String url;

    public ExternalUrlAppLink(String url) {
        this.url = url;
    }

    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/url"))
            return ExternalUrlAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        if (url != null) {
           // A default builder is used, so the tab gets no extra styling or actions from this
           // link.
           final CustomTabsIntent customTabsIntent=new CustomTabsIntent.Builder().build();
            ChromeTabLauncher.openCustomTab(context, customTabsIntent, Uri.parse(url), new ChromeTabCallback());
        }
        return null;
    }
}
