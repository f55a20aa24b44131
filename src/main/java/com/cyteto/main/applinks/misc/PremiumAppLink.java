/*
 * Matches paths starting "/premium" and returns a new premium fragment, with the premium tab's
 * menu resource id as priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.premium.PremiumFragment;

public class PremiumAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        // This prefix test also accepts "/premium-actions/..." paths, which PremiumActionAppLink
        // matches as well.
        if (path.startsWith("/premium"))
            return PremiumAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return PremiumFragment.newInstance();
    }

    @Override
    public int getPriority() {
        return R.menu.tab_premium;
    }
}
