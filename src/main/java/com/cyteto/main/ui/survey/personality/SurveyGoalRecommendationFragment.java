/*
 * Survey page that shows recommended goal categories and saves the shown ones before moving on.
 * onViewCreated hides the continue button and attaches a GoalItemAdapter. When firstLoad is false,
 * bindPageContent fills the adapter from the page data and reveals the button. Tapping continue
 * sends the adapter's shown categories to the user service and disables the button until
 * onCategoriesUpdated either commits the answer or shows an error.
 */
package com.cyteto.main.ui.survey.personality;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.categories.UpdateCategoryActiveResponse;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.List;

public class SurveyGoalRecommendationFragment extends SurveyBaseFragment {

    @BindView(R.id.fragment_survey_recommendation_recyclerview)
    RecyclerView mRecyclerView;

    private GoalItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    private DividerItemDecoration spacerDecoration;
    /**
     * The list last sent to the server. It is compared with the shown list so an unchanged
     * selection is not sent again, and it is cleared when a save fails.
     */
    private List<CategoryData> lastSubmittedCategories;

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean firstLoad) {
        // Content is bound only when firstLoad is false. On the first call the button stays
        // hidden, as onViewCreated left it.
        if (!firstLoad) {
            messageView.setText(page.getQuestionDescription());
            if (page.getData() != null && page.getData().getCategories() != null && page.getData().getCategories().size() > 0) {
                adapter.setCategories(page.getData().getCategories());
                mRecyclerView.requestLayout();
            } else {
                // With no categories to show, the button label changes from the goal action text
                // to the plain continue text.
                getContinueButton().setText(R.string.common_continue);
            }
            getContinueButton().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return null;
    }

    /**
     * Callback of the updateCategories request, where a non-null response counts as success. In
     * both cases the button is re-enabled and the progress indicator is hidden first.
     */
    public void onCategoriesUpdated(UpdateCategoryActiveResponse response, ErrorResponse error) {
        getContinueButton().setEnabled(true);
        setListenerProgress(false, null);
        if (response != null) {
            commitAnswer();
        } else {
            // Forgetting the last submission makes the next tap send the same list again instead
            // of going straight to commitAnswer.
            lastSubmittedCategories = null;
            showListenerMessage(getString(R.string.error_survey_failed_to_save_partial));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_page_goal_recommendation, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContinueButton().setText(R.string.survey_action_goalrecommendation_type);
        getContinueButton().setVisibility(View.INVISIBLE);

        adapter = new GoalItemAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        spacerDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        spacerDecoration.setDrawable(getResources().getDrawable(R.drawable.survey_goal_spacer));
        mRecyclerView.addItemDecoration(spacerDecoration);
    }

    @OnClick(R.id.common_medium_button)
    void shouldAddAndContinue() {
        // save the shown categories if they changed since the last save, otherwise continue right away
        List<CategoryData> categories = adapter.getVisibleCategories();
        if (categories != null && categories.size() != 0 && !categories.equals(lastSubmittedCategories)) {
            // The button stays disabled until onCategoriesUpdated runs, so a second tap cannot
            // start a second request.
            getContinueButton().setEnabled(false);
            setListenerProgress(true, getString(R.string.common_loading));
            ApiClient.Companion.getUserService().updateCategories(categories, this::onCategoriesUpdated);
            // Stored as soon as the request starts. If the request fails, onCategoriesUpdated
            // clears it again.
            lastSubmittedCategories = categories;
        } else {
            commitAnswer();
        }
    }
}
