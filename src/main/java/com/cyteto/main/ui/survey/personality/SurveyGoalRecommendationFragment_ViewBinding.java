/*
 * Binds SurveyGoalRecommendationFragment's views on top of the base survey bindings. It sets the
 * RecyclerView field and routes clicks on the continue button to shouldAddAndContinue through a
 * debouncing listener. unbind reverses both steps and may run only once, because a second call
 * throws.
 */
package com.cyteto.main.ui.survey.personality;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyGoalRecommendationFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
    private SurveyGoalRecommendationFragment fragment;

    /**
     * Kept so that unbind can detach the click listener installed here.
     */
    private View button;

    public SurveyGoalRecommendationFragment_ViewBinding(final SurveyGoalRecommendationFragment target, View view) {
        super(target, view);
        fragment = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.fragment_survey_recommendation_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        View continueButton = Utils.findRequiredView(view, R.id.common_medium_button, "method 'shouldAddAndContinue'");
        button = continueButton;
        continueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.shouldAddAndContinue();
            }
        });
    }

    @Override
    public void unbind() {
        SurveyGoalRecommendationFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing fragment before the fields is what makes a repeated unbind fail the null check
        // above.
        fragment = null;

        target.mRecyclerView = null;

        button.setOnClickListener(null);
        button = null;

        super.unbind();
    }
}
