/*
 * A survey image page whose button asks the server to add a plugin. Its answer is the page option
 * keyed "allow", committed once the response for that plugin tag reports success. The subscription
 * is made in onCreate, before the view exists, so a response is handled whenever it arrives while
 * subscribed.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.network.response.plugin.AddPluginResponse;

public class OnboardingPedometerFragment extends SurveyImageTextFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscribeEvent(AddPluginResponse.class, this::onPluginAdded);
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        // When the page has no option keyed "allow", the page gives no answer.
        ChallengeOption option = getCurrentPage().findOptionWithKey("allow");
        if (option != null) {
            return SurveyAnswer.create(option);
        } else {
            return null;
        }
    }

    @OnClick(R.id.common_medium_button)
    void onSyncButtonClicked() {
        // No callback is given; the outcome arrives as the AddPluginResponse event handled in
        // onPluginAdded.
        ApiClient.getPluginApi().addPlugin("optimity");
    }

    private void onPluginAdded(AddPluginResponse response) {
        // Incomplete responses, and responses for any other plugin tag, are ignored so that only
        // this page's own request is acted on.
        if (response == null || response.getUserPlugin() == null || response.getUserPlugin().getPlugin() == null) {
            return;
        }
        if (!"optimity".equals(response.getUserPlugin().getPlugin().getPluginTag())) {
            return;
        }

        setListenerProgress(false, null);

        // On failure an error is shown and nothing is committed, so the button can be pressed
        // again.
        if (response.isSuccess()) {
            commitAnswer();
        } else {
            showListenerMessage(getContext().getString(R.string.error_message_failed_to_adding_plugin));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image is set after the superclass has bound its views, replacing whatever it showed.
        imageView.setImageResource(R.drawable.survey_onboarding_health);
    }

}
