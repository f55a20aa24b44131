/*
 * Matches paths starting "/previous"; launch opens nothing and always returns null, so the link
 * yields no screen or Intent.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;

public class PreviousAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/previous"))
            return PreviousAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {

        return null;
    }
}
