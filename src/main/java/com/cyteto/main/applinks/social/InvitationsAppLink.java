/*
 * Deep link for "/invitations" that opens the invite screen. It is accepted only while the
 * "friends" feature has its contact, share or members tab enabled.
 */
package com.cyteto.main.applinks.social;

import android.app.Activity;
import android.content.Intent;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.model.Feature;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.social.invite.InviteFragment;

public class InvitationsAppLink extends AppLink {

    public InvitationsAppLink(String path) {
        super(path);
    }

    /**
     * The feature lookup runs before the path check, so every call queries UserStore. A missing
     * friends feature, or all three tab flags off, returns null even for "/invitations".
     */
    public static Class<? extends AppLink> classForPath(String path) {
        // only handled when at least one invite tab is enabled
        Feature feature = UserStore.getInstance().getFeatureByTag("friends");
        return feature != null &&
               (feature.boolForSetting(Feature.Settings.TABSCONTACT) ||
                feature.boolForSetting(Feature.Settings.TABSHARE) ||
                feature.boolForSetting(Feature.Settings.TABSMEMBERS))
               && path.startsWith("/invitations") ?
               InvitationsAppLink.class : null;
    }

    @Override
    public Object launch(Activity activity) {
        // Returns an Intent for NavigationActivity hosting InviteFragment, tagged with the friends
        // analytics category.
        Intent intent = NavigationActivity.createIntent(activity, InviteFragment.class);
        Analytics.attachCategory(intent, Analytics.FEATURE.FRIENDS);
        return intent;
    }

    @Override
    public int getPriority() {
        return R.menu.tab_invite_friends;
    }
}
