/*
 * Matches any path starting "/announcements". It returns either a detail fragment for
 * getFirstParam() or the announcement list, and reports the announcements tab's menu id as its
 * priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.misc.AnnouncementModel;
import com.cyteto.main.ui.social.AnnouncementDetailFragment;
import com.cyteto.main.ui.social.AnnouncementListFragment;

public class AnnouncementsAppLink extends DataModelAppLink<AnnouncementModel> {
    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/announcements"))
            return AnnouncementsAppLink.class;
        else return null;
    }


    @Override
    public Object launch(Activity context) {
        if (getFirstParam() != null) {
            // If newInstance throws NumberFormatException for this parameter, the list is returned
            // instead of the launch failing.
            try {
                return AnnouncementDetailFragment.newInstance(getFirstParam(), null);
            } catch (NumberFormatException e) {
                return AnnouncementListFragment.Companion.create();
            }
        } else return AnnouncementListFragment.Companion.create();
    }

    @Override
    public int getPriority() {
        return R.menu.tab_announcements;
    }
}
