/*
 * Shows a survey page with two switches for the calendar plugin's smart events and smart
 * scheduling, labelled from the page's options. The continue button sends both switch states to
 * the plugin manager as an update of the calendar plugin. The UpdateUserPluginResponse subscribed
 * in onCreate then commits the page's "allow" answer on success, or shows an error otherwise. The
 * committed answer is the same whichever way the switches are set.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.plugin.UpdateUserPluginResponse;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.HashMap;
import java.util.Map;

public class OnboardingCalendarSettingsFragment extends SurveyBaseFragment {
    @BindView(R.id.fragment_survey_callender_allow_read_switch)
    Switch allowReadSwitch;

    @BindView(R.id.fragment_survey_callender_allow_write_switch)
    Switch allowWriteSwitch;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.survey_page_calender_settings, container, false);
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {

        SurveyAnswer answer = null;

        ChallengeOption option;

        option = getCurrentPage().findOptionWithKey("allow");

        if (option != null) {
            answer = SurveyAnswer.create(option);
        }

        return answer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscribeEvent(UpdateUserPluginResponse.class, this::handlePluginUpdate);
    }

    @Override
    protected void bindPageContent(SurveyPageModel pageModel, boolean isRestoringInstance) {

        // The write switch is labelled by the "smartEvents" option and the read switch by
        // "smartScheduling", and onContinueButtonClicked saves them under the same keys. The page
        // model must contain both keys, because their labels are read without a null check.
        ChallengeOption writeOption = pageModel.findOptionWithKey("smartEvents");
        ChallengeOption readOption = pageModel.findOptionWithKey("smartScheduling");

        allowWriteSwitch.setText(writeOption.getLabel());
        allowReadSwitch.setText(readOption.getLabel());
    }

    @OnClick(R.id.common_medium_button)
    void onContinueButtonClicked() {
        Map<String, Object> params = new HashMap<>();
        params.put("smartEvents", allowWriteSwitch.isChecked());
        // Unchecked switches are sent as false, so each click sends both flags in full.
        params.put("smartScheduling", allowReadSwitch.isChecked());

        ApiClient.INSTANCE.getPluginManager().updateUserPlugin("google_calendar_v2", params);
    }

    private void handlePluginUpdate(UpdateUserPluginResponse result) {
        // Updates for other plugin tags are ignored and leave the page where it is.
        if (!"google_calendar_v2".equals(result.getPluginTag())) {
            return;
        }

        if (result.isSuccess()) {
            commitAnswer();
        } else {
            // On failure no answer is committed, so the user stays on the page and can press
            // continue again.
            showListenerMessage(getString(R.string.error_failed_to_update_calendar));
        }
    }
}
