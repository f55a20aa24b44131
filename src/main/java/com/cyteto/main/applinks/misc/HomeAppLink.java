/*
 * Matches paths starting "/home" and returns a new merged home fragment, with the home tab's menu
 * resource id as priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.home.MergeHomeFragment;

public class HomeAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        // This is a prefix test, so "/home" and "/homepage" both match, while "/carrot-home" does
        // not.
        if (path.startsWith("/home"))
            return HomeAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return MergeHomeFragment.newInstance();
    }

    @Override
    public int getPriority() {
        return R.menu.tab_home;
    }
}
