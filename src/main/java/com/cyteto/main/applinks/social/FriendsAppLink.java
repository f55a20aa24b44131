/*
 * Deep link for paths starting with "/friends" that returns a new friend list fragment and uses
 * the friends tab menu resource as its priority.
 */
package com.cyteto.main.applinks.social;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.social.friends.FriendListFragment;

public class FriendsAppLink extends AppLink {

    public static Class<? extends AppLink> classForPath(String path) {
        return path.startsWith("/friends") ? FriendsAppLink.class : null;
    }

    @Override
    public Object launch(Activity activity) {
        // The activity is not used, and each launch creates a fresh fragment.
        return FriendListFragment.Companion.create();
    }

    @Override
    public int getPriority() {
        return R.menu.tab_friends;
    }
}
