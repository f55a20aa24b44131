/*
 * Deep link for paths starting with "/edit-profile" that returns an Intent for NavigationActivity
 * hosting the profile editing fragment.
 */
package com.cyteto.main.applinks.user;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.ui.settings.ProfileEditingFragment;

public class EditProfileAppLink extends AppLink {

    public static Class<? extends AppLink> classForPath(String path) {
        // Prefix match, so any path beginning with "/edit-profile" qualifies.
        return path.startsWith("/edit-profile") ? EditProfileAppLink.class : null;
    }

    @Override
    public Object launch(Activity activity) {
        return NavigationActivity.createIntent(activity, ProfileEditingFragment.class);
    }
}
