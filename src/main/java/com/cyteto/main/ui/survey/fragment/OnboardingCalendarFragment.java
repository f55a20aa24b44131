/*
 * Runs a survey page that links the user's Google Calendar. The sync button commits the "allow"
 * option at once if the user store already holds the calendar plugin; otherwise it starts a Google
 * sign-in for the calendar scope. The sign-in result comes back through onActivityResult into
 * CalendarAuthCallback, which releases the sign-in client and sends the token to the plugin
 * manager with both smart flags off. The AddPluginResponse event, subscribed in onCreate, selects
 * "allow" and commits it when the calendar plugin was added. calendarAuth is shared by the click
 * handler, the callback and onDestroy, and whichever of them runs first disconnects and clears it.
 */
package com.cyteto.main.ui.survey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.google.GoogleSignInHelper;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.network.response.plugin.AddPluginResponse;
import com.cyteto.main.store.UserStore;

import java.util.HashMap;
import java.util.Map;

public class OnboardingCalendarFragment extends SurveyImageTextFragment {
    /**
     * Sign-in client, built on the first click that needs it and nulled once disconnected, so a
     * later click builds a fresh one.
     */
    private GoogleSignInHelper calendarAuth;

    /**
     * Stays null until the calendar plugin is known to exist, so getSelectedAnswer returns null
     * until then.
     */
    private ChallengeOption selectedOption;

    @Override
    public SurveyAnswer getSelectedAnswer() {

        SurveyAnswer answer = null;

        if (selectedOption != null) {
            answer = SurveyAnswer.create(selectedOption);
        }

        return answer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView.setImageResource(R.drawable.app_onboarding_challenge_image);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscribeEvent(AddPluginResponse.class, this::handlePluginResponse);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed on with a new callback, and that callback is the only
        // path to addCalendarPlugin.
        GoogleSignInHelper.handleSignInResult(requestCode, resultCode, data, new CalendarAuthCallback());
    }

    @Override
    public void onDestroy() {
        if (calendarAuth != null) {
            calendarAuth.disconnectClient(getMainActivity());
            calendarAuth = null;
        }
        super.onDestroy();
    }

    private void handlePluginResponse(AddPluginResponse response) {
        // Each link of the response chain is checked before the tag is read, because the tag
        // filter below needs all three.
        if (response == null || response.getUserPlugin() == null || response.getUserPlugin().getPlugin() == null) {
            return;
        }

        String pluginTag = response.getUserPlugin().getPlugin().getPluginTag();

        if (!"google_calendar_v2".equals(pluginTag)) {
            return;
        }

        // Progress is cleared only for calendar responses, which closes the dialog opened in
        // addCalendarPlugin.
        setListenerProgress(false, null);

        if (response.isSuccess()) {
            selectAllowOption();
        } else {
            showListenerMessage(getContext().getString(R.string.error_message_failed_to_adding_plugin));
        }
    }

    private void addCalendarPlugin(String token) {
        setListenerProgress(true, getContext().getString(R.string.connect_device_dialog_adding_plugin_message));

        Map<String, Object> params = new HashMap<>();
        // A new calendar plugin starts with smart scheduling and smart events both off.
        // OnboardingCalendarSettingsFragment sends both flags again through updateUserPlugin.
        params.put("smartScheduling", false);
        params.put("smartEvents", false);

        ApiClient.INSTANCE.getPluginManager().addPluginWithToken("google_calendar_v2", token, params);
    }

    @OnClick(R.id.common_medium_button)
    void onSyncButtonClicked() {

        // A calendar that is already linked skips sign-in entirely.
        if (UserStore.getInstance().getPluginByTag("google_calendar_v2") != null) {
            selectAllowOption();
            return;
        }

        if (calendarAuth == null) {
            calendarAuth = new GoogleSignInHelper();
            calendarAuth.buildClient(getMainActivity(), "https://www.googleapis.com/auth/calendar");
        }

        calendarAuth.startSignIn(this);
    }

    private void selectAllowOption() {
        // The option is stored before commitAnswer so that getSelectedAnswer can return it.
        selectedOption = getCurrentPage().findOptionWithKey("allow");
        commitAnswer();
    }

    public class CalendarAuthCallback implements GoogleSignInHelper.SignInCallback {

        @Override
        public void onSignInFailed() {
            showListenerMessage(getContext().getString(R.string.error_message_failed_to_authenticate_with_google));
        }

        @Override
        public void onTokenReceived(String token) {
            // The client is released before the network call, because only the token is needed
            // from here on.
            if (calendarAuth != null) {
                calendarAuth.disconnectClient(getMainActivity());
                calendarAuth = null;
            }

            addCalendarPlugin(token);
        }
    }
}
