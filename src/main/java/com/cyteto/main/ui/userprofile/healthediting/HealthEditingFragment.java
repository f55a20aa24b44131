/*
 * Screen that lists the answers of one health survey so the user can edit them. newInstance passes
 * the health object in the arguments, and loadPage requests the survey. Two event subscriptions
 * made in onCreate handle the replies: a survey detail response stores the survey, and a
 * completion response refreshes the health object and the pages' challenge state. populateItems
 * rebuilds the list from healthObject and survey, and a tap on a question row opens
 * SurveyEditActivity for that page. healthObject and survey survive recreation through the saved
 * state.
 */
package com.cyteto.main.ui.userprofile.healthediting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.flexibleitems.item.LayoutItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItemBuilder;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.model.user.UserProfileHealthObject;
import com.cyteto.main.network.response.surveys.CompleteSurveyResponse;
import com.cyteto.main.network.response.surveys.FetchSurveyDetailResponse;
import com.cyteto.main.ui.survey.SurveyEditActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

public class HealthEditingFragment extends OptimityRecyclerFragment<AbstractFlexibleItem> implements FlexibleAdapter.OnItemClickListener {
    private UserProfileHealthObject healthObject;
    private SurveyModel survey;

    public static HealthEditingFragment newInstance(UserProfileHealthObject healthObject) {
        Bundle bundle = new Bundle();
        // onCreate reads the object back under this key, and onSaveInstanceState reuses the same
        // key.
        bundle.putSerializable("UserProfileHealthObject", healthObject);
        HealthEditingFragment hraEditingFragment = new HealthEditingFragment();
        hraEditingFragment.setArguments(bundle);
        return hraEditingFragment;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.EDIT_HRA;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.SURVEY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.user_profile_health_editing_title));
        subscribeEvent(FetchSurveyDetailResponse.class, (surveyDetailResponse -> onSurveyDetailFetched(surveyDetailResponse)));
        subscribeEvent(CompleteSurveyResponse.class, (this::onSurveyProgressLoaded));
        // The arguments give the starting object. When saved state exists it replaces that object
        // with the last one seen, which a completion event may have updated.
        healthObject = (UserProfileHealthObject) getArguments().getSerializable("UserProfileHealthObject");
        if (savedInstanceState != null) {
            healthObject = (UserProfileHealthObject) savedInstanceState.getSerializable("UserProfileHealthObject");
            survey = (SurveyModel) savedInstanceState.getSerializable("SurveyData");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("UserProfileHealthObject", healthObject);
        outState.putSerializable("SurveyData", survey);
    }

    @Override
    public void loadPage(int page, int size) {
        // page and size are not used, and each load fetches the whole survey named by the health
        // object.
        ApiClient.Companion.getSurveyService().fetchSurvey(healthObject.getSurvey(), false, true);
    }

    private void onSurveyDetailFetched(FetchSurveyDetailResponse response) {
        // A detail response is used only if it succeeded and its survey tag matches this health
        // object. A successful response for another tag is ignored, and so is a failure that
        // carries no error.
        if (response.isSuccess() && response.getSurvey().getSurveyTag().equals(healthObject.getTag())) {
            survey = response.getSurvey();
            populateItems();
            showItems(null);
        } else if (response.getError() != null) {
            showError(null, response.getError().getLocalizedMessage(), 0);
        }
    }

    private void onSurveyProgressLoaded(CompleteSurveyResponse surveyData) {
        // Without progress health data the response changes nothing, not even the list.
        if (surveyData.getProgress() != null && surveyData.getProgress().getHealth() != null) {
            healthObject = surveyData.getProgress().getHealth();
            if (survey != null) {
                List<UserChallenge> userChallenges = surveyData.getUserChallenges();
                // Each page challenge is matched to the active user challenges by micro activity
                // id and updated from every match, so the stored pages carry the latest challenge
                // state.
                for (SurveyPageModel page : survey.getSurveyPages()) {
                    if (page.getChallenge() != null) {
                        for (UserChallenge activeChallenge : userChallenges) {
                            if (activeChallenge.getMicroActivityModel() != null && activeChallenge.getMicroActivityModel().getId() == page.getChallenge().getId()) {
                                page.getChallenge().updateUserChallenge(activeChallenge);
                            }
                        }
                    }
                }
            }
            populateItems();
        }
    }

    public void populateItems() {
        // The list is raw because the header, question rows and footer are different item types.
        List newItems = new ArrayList<>();
        // The order is fixed: header, then one row per survey page, then footer. Before the survey
        // arrives, only the header and the footer appear.
        newItems.add(new HealthObjectHeaderItem(healthObject));

        if (survey != null) {
            for (SurveyPageModel page : survey.getSurveyPages()) {
                StandardListItemBuilder builder = new StandardListItemBuilder();
                builder.withTitle(page.getQuestionTitle());
                builder.withSubtitle(page.getAnswerString());
                builder.withShowImage(false);
                // The page is stored as the tag so that handleItemClick can tell which page was
                // tapped.
                builder.withTag(page);
                newItems.add(builder.build());
            }
        }

        newItems.add(new LayoutItem(R.layout.cell_edit_hra_footer));
        getAdapter().updateDataSet(newItems);
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        IFlexible item = getAdapter().getItem(position);
        // The header and footer are not StandardListItem instances, so taps on them do nothing.
        if (item instanceof StandardListItem) {
            SurveyPageModel page = (SurveyPageModel) ((StandardListItem) item).getTag();
            Intent surveyEditActivity = SurveyEditActivity.createIntent(getActivity(), survey, page);
            startActivity(surveyEditActivity);
        }
        return false;
    }
}
