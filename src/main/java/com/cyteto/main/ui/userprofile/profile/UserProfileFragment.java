/*
 * Shows one user's profile as a recycler list made of a header, an optional wellness section and
 * an optional goals section. onCreate resolves the profile id and subscribes to events. loadPage
 * then fetches the signed-in user through a callback, or another user through an event. Both
 * routes end in onProfileFetched, which stores the profile, health object and categories and calls
 * rebuildItems to turn those fields into the adapter's list. A completed survey or a change to the
 * stored user reruns rebuildItems, and taps on the wellness card start a survey or open health
 * editing.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.user.EditProfileAppLink;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.event.UserObjectUpdatedEvent;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.model.user.UserProfileHealthObject;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.surveys.CompleteSurveyResponse;
import com.cyteto.main.network.response.user.FetchCurrentUserResponse;
import com.cyteto.main.network.response.user.FetchOtherUserResponse;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.survey.SurveyActivity;
import com.cyteto.main.ui.userprofile.healthediting.HealthEditingFragment;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem>
        implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {
    /**
     * Id of the profile on screen, fixed in onCreate and compared against fetched profiles and the
     * signed-in user's id.
     */
    private long profileId;

    /**
     * These three fields are the only inputs to rebuildItems, and each stays null until the first
     * successful fetch.
     */
    private UserProfile userProfile;
    private UserProfileHealthObject healthObject;
    private List<CategoryData> categories;

    /**
     * Both fetch routes end here, and the event route passes a null response on failure. A
     * response whose profile id differs from profileId is handled like a failure, so a reply for
     * another user never replaces this screen's data.
     */
    private void onProfileFetched(FetchCurrentUserResponse response, ErrorResponse error) {
        // Replies can arrive after the fragment is detached, when getString and the views can no
        // longer be used, so they are dropped.
        if(!isAdded()) {
            return;
        }

        dismissProgressDelayed();

        if(response != null && response.getUserProfile().getProfileID() == profileId) {
            userProfile = response.getUserProfile();
            healthObject = response.getHealthObject();
            categories = response.getCategories();

            rebuildItems();
            showItems(null);
        } else {
            showError(null, getString(R.string.error_message_failed_to_fetch_profile), 0);
        }

    }

    /**
     * Only the health object is replaced, keeping profile and categories, so the wellness card can
     * switch from scoreless to scored without a refetch.
     */
    private void onSurveyCompleted(CompleteSurveyResponse event) {
        if(event.getProgress() != null && event.getProgress().getHealth() != null) {
            healthObject = event.getProgress().getHealth();
            rebuildItems();
        }
    }

    /**
     * Acts only when the shown profile is the signed-in user's and the event reports a partial
     * change. The store's object then replaces the kept one.
     */
    private void onUserUpdated(UserObjectUpdatedEvent event) {
        if (userProfile != null && userProfile.getProfileID() == UserStore.getInstance().getUserProfile2().getProfileID() && !event.isFullObjectChanged() && event.isAnythingChanged()) {
            userProfile = UserStore.getInstance().getUserProfile2();

            rebuildItems();
        }
    }

    private void openEditProfile() {
        AppLinkFactory.track(getAnalyticsFeature(), getScreen(), new EditProfileAppLink());
    }

    /**
     * Pass -1 or 0 to mean the signed-in user; onCreate resolves either value to the store's
     * profile id.
     */
    public static UserProfileFragment newInstance(long userProfileID) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();

        args.putLong("argUserProfileID", userProfileID);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Rebuilds the whole list and replaces the adapter's data. The header always comes first, even
     * with a null profile. A score of -1 with a survey gives a title plus
     * UserProfileScorelessItem, and a score of 8.2 gives a title plus UserProfileWellnessItem. A
     * score of -1 with no survey gives no wellness section.
     */
    private void rebuildItems() {
        List items = new ArrayList<>();

        items.add(new UserProfileHeaderItem(userProfile));

        // an overall score of -1 means the survey has not been completed
        if(healthObject != null && (healthObject.getSurvey() != null || healthObject.getOverallScore() != -1)) {
            SectionItemBuilder sectionBuilder = new SectionItemBuilder();
            sectionBuilder.setTitle(R.string.user_profile_wellness_section_title);
            items.add(sectionBuilder.build());
            if(healthObject.getOverallScore() != -1) {
                items.add(new UserProfileWellnessItem(healthObject));
            } else {
                // Here the score is -1, so the outer condition guarantees a non-null survey, which
                // the scoreless item reads without a check.
                items.add(new UserProfileScorelessItem(healthObject));
            }
        }

        // An empty list is skipped like null, so no goals title appears alone.
        if(categories != null && categories.size() > 0) {
            SectionItemBuilder sectionBuilder = new SectionItemBuilder();
            sectionBuilder.setTitle(R.string.user_profile_goals_section_title);
            items.add(sectionBuilder.build());
            for(CategoryData category : categories) {
                UserProfileGoalItem goalItem = new UserProfileGoalItem(category);
                items.add(goalItem);
            }
        }

        getAdapter().updateDataSet(items);
    }

    @Override
    protected c createConfig() {
        c config = super.createConfig();
        com.github.programmerr47.navigation.i.b.a menuCreater = new com.github.programmerr47.navigation.i.b.a();

        menuCreater.a(R.id.edit_profile, this::openEditProfile);

        return config.m(R.menu.fragment_userprofile, menuCreater);
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.PROFILE;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.PROFILE;
    }

    @Override
    public void loadPage(int page, int pageSize) {
        // Another user's profile is requested without a callback; its result returns as the
        // FetchOtherUserResponse event subscribed in onCreate.
        if(profileId == UserStore.getInstance().getUserProfile2().getProfileID()) {
            ApiClient.Companion.getInstance().fetchCurrentUser(false, false, true, true, false, this::onProfileFetched);
        } else {
            ApiClient.Companion.getInstance().fetchUserProfile(profileId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 223 is the request code handleItemClick uses to start the survey.
        if(requestCode != 223 || resultCode != Activity.RESULT_OK) {
            return;
        }

        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle2(getString(R.string.user_profile_toolbar_title));

        profileId = getArguments().getLong("argUserProfileID");
        // no explicit profile given: show the signed-in user
        if(profileId == -1L || profileId == 0) {
            profileId = UserStore.getInstance().getUserProfile2().getProfileID();
        }

        subscribeEvent(UserObjectUpdatedEvent.class, this::onUserUpdated);
        subscribeEvent(CompleteSurveyResponse.class, this::onSurveyCompleted);
        // A failed response is passed on as null so that onProfileFetched shows the error.
        subscribeEvent(FetchOtherUserResponse.class, response -> onProfileFetched(response.isSuccess() ? response : null, response.getError()));
    }

    /**
     * Returns true for any row except a wellness card whose health object has no survey. A score
     * of -1 starts SurveyActivity with request code 223, and any other score opens
     * HealthEditingFragment.
     */
    @Override
    public boolean handleItemClick(View view, int position) {
        eu.davidea.flexibleadapter.items.IFlexible item = getAdapter().getItem(position);

        if(item instanceof UserProfileWellnessItem) {
            UserProfileWellnessItem wellnessItem = (UserProfileWellnessItem) item;

            if(healthObject.getSurvey() == null) {
                return false;
            }

            if(healthObject.getOverallScore() == -1) {
                startActivityForResult(SurveyActivity.newIntent(getActivity(), healthObject.getSurvey(), healthObject.isSurveyMicro()), 223);
            } else {
                addFragment(HealthEditingFragment.newInstance(healthObject));
            }
        }

        return true;
    }
}
