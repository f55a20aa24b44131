/*
 * Matches paths starting "/carrot-home" and returns the same merged home fragment and home tab
 * priority as HomeAppLink.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.home.MergeHomeFragment;

public class    CarrotHomeAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        // Does not overlap "/home": "/carrot-home" fails HomeAppLink's prefix test, and "/home"
        // fails this one.
        if (path.startsWith("/carrot-home"))
            return CarrotHomeAppLink.class;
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
