/*
 * Builds the invite screen as a view pager whose tabs depend on the settings of the "friends"
 * feature held by UserStore. loadData hands the pager a new InviteTabsAdapter. Its constructor
 * fills the inherited titles list and its own tabClasses list side by side, so index i of each
 * describes the same tab. getItem later turns the class at a position into a new fragment
 * instance. Tab order is fixed as share, contacts, members, and disabled tabs are left out.
 */
package com.cyteto.main.ui.social.invite;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BasePageProvider;
import com.cyteto.main.common.fragments.ViewPagerFragment;
import com.cyteto.main.model.Feature;
import com.cyteto.main.store.UserStore;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends ViewPagerFragment<InviteFragment.InviteTabsAdapter> {

    /**
     * The arguments Bundle is empty; the fragment needs no parameters.
     */
    public static InviteFragment newInstance() {
        Bundle args = new Bundle();
        InviteFragment fragment = new InviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected c createConfig() {
        final b navigation = (b) super.createConfig();
        navigation.t(R.layout.toolbar_overlay);
        return navigation;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        setDataModel(new InviteTabsAdapter());
    }

    class InviteTabsAdapter extends BasePageProvider {
        List<Class> tabClasses;

        InviteTabsAdapter() {
            // When the "friends" feature is missing the constructor returns at once, so no titles
            // and no tab classes are added.
            Feature features = UserStore.getInstance().getFeatureByTag("friends");

            if (features == null) return;

            tabClasses = new ArrayList<>();

            // Each enabled setting appends a title and a class together to keep both lists
            // aligned; e.g. with share off and contacts and members on, position 0 is contacts and
            // position 1 is members.
            if (features.boolForSetting(Feature.Settings.TABSHARE)) {
                titles.add(getString(R.string.social_invite_share_tab));
                tabClasses.add(InvitationsShareFragment.class);
            }
            if (features.boolForSetting(Feature.Settings.TABSCONTACT)) {
                titles.add(getString(R.string.social_invite_contacts_tab));
                tabClasses.add(ContactsInvitationsFragment.class);
            }
            if (features.boolForSetting(Feature.Settings.TABSMEMBERS)) {
                titles.add(getString(R.string.social_invite_member_tab));
                tabClasses.add(InvitationsMembersListFragment.class);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Classes are compared by identity against the three tab types added in the
            // constructor.
            if (position < tabClasses.size()) {
                if (tabClasses.get(position) == InvitationsShareFragment.class) return InvitationsShareFragment.newInstance("friends");
                else if (tabClasses.get(position) == ContactsInvitationsFragment.class) return ContactsInvitationsFragment.newInstance();
                else if (tabClasses.get(position) == InvitationsMembersListFragment.class) return InvitationsMembersListFragment.newInstance();
            }
            // Positions past the end of tabClasses fall back to a share fragment for "friends", as
            // does a class that matches none of the checks above.
            return InvitationsShareFragment.newInstance("friends");
        }
    }
}
