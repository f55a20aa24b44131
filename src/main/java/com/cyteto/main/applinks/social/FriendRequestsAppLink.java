/*
 * Deep link for paths starting with "/followers" that returns a new PendingRequestsFragment
 * without using the activity.
 */
package com.cyteto.main.applinks.social;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.social.friends.PendingRequestsFragment;

public class FriendRequestsAppLink extends AppLink {

    public static Class<? extends AppLink> classForPath(String path) {
        // Prefix match, so any path beginning with "/followers" qualifies.
        return path.startsWith("/followers") ? FriendRequestsAppLink.class : null;
    }

    @Override
    public Object launch(Activity context) {
        return PendingRequestsFragment.newInstance();
    }
}
