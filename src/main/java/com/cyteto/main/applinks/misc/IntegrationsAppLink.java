/*
 * Matches paths starting "/connections" and returns an Intent for the integrations screen, with
 * the integrations tab's menu resource id as priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.integrations.IntegrationsActivity;

public class IntegrationsAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/connections"))
            return IntegrationsAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // The second argument is always 0; nothing in the link selects another value.
        return IntegrationsActivity.createIntent(context, 0);
    }

    @Override
    public int getPriority() {
        return R.menu.tab_integrations;
    }
}
