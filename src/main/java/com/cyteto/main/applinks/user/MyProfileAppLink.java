/*
 * Deep link for paths starting with "/profile" that returns a user profile fragment and uses the
 * profile tab menu resource as its priority.
 */
package com.cyteto.main.applinks.user;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.userprofile.profile.UserProfileFragment;

public class MyProfileAppLink extends AppLink {

    public MyProfileAppLink(String path) {
        super(path);
    }

    public static Class<? extends AppLink> classForPath(String path) {
        return path.startsWith("/profile") ? MyProfileAppLink.class : null;
    }

    @Override
    public Object launch(Activity context) {
        // Always passes 0L, whatever the path holds.
        return UserProfileFragment.newInstance(0L);
    }

    @Override
    public int getPriority() {
        return R.menu.tab_profile;
    }
}
