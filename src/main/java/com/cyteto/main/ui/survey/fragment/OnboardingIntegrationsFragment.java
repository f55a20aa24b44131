/*
 * Runs a survey page that sends the user to the integrations screen and, once they return, lets
 * the same button commit the "allow" answer. The first click launches that screen for a result.
 * onActivityResult then sets integrationsConnected and relabels the button, so the next click
 * commits.
 */
package com.cyteto.main.ui.survey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.misc.IntegrationsAppLink;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;

public class OnboardingIntegrationsFragment extends SurveyImageTextFragment {
    /**
     * Reset to false whenever page content is bound, so after a rebind the button launches the
     * integrations screen again.
     */
    boolean integrationsConnected = false;

    @Override
    protected void bindPageContent(SurveyPageModel pageModel, boolean isRestoringInstance) {
        if (pageModel != null && pageModel.getAsset() != null) {
            imageView.setImage(pageModel.getAsset());
        } else {
            imageView.setImageResource(R.drawable.app_onboarding_home_screen);
        }

        integrationsConnected = false;
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        SurveyAnswer answer = null;

        ChallengeOption option = getCurrentPage().findOptionWithKey("allow");

        if (option != null) {
            answer = SurveyAnswer.create(option);
        }

        return answer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.common_medium_button)
    void onSetupButtonClicked() {
        if (integrationsConnected) {
            commitAnswer();
        } else {
            // The app link's launch result is cast to an Intent and started under the request code
            // that onActivityResult checks.
            startActivityForResult((Intent) new IntegrationsAppLink().launch(getActivity()), 225);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so any result code counts as connected.
        if (requestCode == 225) {
            integrationsConnected = true;
            getContinueButton().setText(R.string.common_continue);
        }
    }
}
