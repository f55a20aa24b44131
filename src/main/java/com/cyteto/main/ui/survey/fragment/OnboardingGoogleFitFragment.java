/*
 * Connects Google Fit from a survey page. On Android 10 (API 29) and later, the sync button first
 * asks for the activity recognition permission and then opens the Google Fit authentication
 * dialog; on older versions it opens the dialog directly. The authorization result comes back
 * through onActivityResult to GoogleFitAuthCallback. That callback finishes at once if the user
 * store already holds the Fit plugin, or otherwise asks the plugin manager to add it. The
 * AddPluginResponse subscribed in onCreate logs the integration and, on success, starts a
 * background Fit sync and commits the page's "allow" answer.
 */
package com.cyteto.main.ui.survey.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.google.GoogleFitHelper;
import com.cyteto.main.common.google.GoogleFitPluginHelper;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.plugin.AddPluginResponse;
import com.cyteto.main.store.UserStore;

public class OnboardingGoogleFitFragment extends SurveyImageTextFragment {

    @Override
    protected void bindPageContent(SurveyPageModel pageModel, boolean isRestoringInstance) {
        // The base binding runs first, then fixed strings are set for the title, message and
        // button.
        super.bindPageContent(pageModel, isRestoringInstance);
        titleView.setText(R.string.survey_google_fit_integration_sync_title);
        messageView.setText(R.string.survey_google_fit_integration_sync_description);
        getContinueButton().setText(R.string.google_fit_button_description);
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
        titleView.setText(R.string.survey_google_fit_integration_sync_title);
        imageView.setImageResource(R.drawable.app_onboarding_google_fit_img);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscribeEvent(AddPluginResponse.class, this::handleFitPluginResponse);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches the request code passed in onSyncButtonClicked. The dialog opens whether the
        // permission was granted or denied.
        if (requestCode == 230) {
            GoogleFitHelper.showFragmentAuthenticationDialog(this);
        }
    }

    @OnClick(R.id.common_medium_button)
    void onSyncButtonClicked() {
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29 (Q), so earlier versions
        // skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 230);
            } else {
                GoogleFitHelper.showFragmentAuthenticationDialog(this);
            }
        } else {
            GoogleFitHelper.showFragmentAuthenticationDialog(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the helper with a new callback; the rest of the flow
        // starts only from that callback.
        GoogleFitHelper.onActivityResult(getActivity(), requestCode, resultCode, data, new GoogleFitAuthCallback());
    }

    public class GoogleFitAuthCallback implements GoogleFitHelper.AuthorizationCallback {
        @Override
        public void onSuccess() {
            // A Fit plugin that already exists skips the server call and completes the page
            // directly.
            if (UserStore.getInstance().getPluginByTag("google_fit_android") != null) {
                onFitConnected();
            } else {
                // The progress dialog stays open until handleFitPluginResponse sees a Fit
                // response.
                setListenerProgress(true, getContext().getString(R.string.connect_device_dialog_adding_plugin_message));

                ApiClient.INSTANCE.getPluginManager().addPlugin("google_fit_android");
            }
        }

        @Override
        public void onFailure() {
            SnackbarHelper.showSnackbarResId(getView().getRootView(), R.string.error_message_failed_to_authenticate_with_google, 0);
        }
    }

    private void handleFitPluginResponse(AddPluginResponse response) {
        if (response == null || response.getUserPlugin() == null || response.getUserPlugin().getPlugin() == null) {
            return;
        }

        String pluginTag = response.getUserPlugin().getPlugin().getPluginTag();

        // Responses for other plugins, such as the calendar page's, are ignored here.
        if (!"google_fit_android".equals(pluginTag)) {
            return;
        }

        setListenerProgress(false, null);

        // The integration is logged for both successful and failed responses.
        Analytics.getInstance().logAddIntegration(getFeature(), response.getUserPlugin().getPlugin());

        if (response.isSuccess()) {
            onFitConnected();
        } else {
            showListenerMessage(getContext().getString(R.string.error_message_failed_to_adding_plugin));
        }
    }

    private void onFitConnected() {
        // Reached only once the plugin exists, either found in the store or confirmed by a
        // successful add.
        GoogleFitPluginHelper.Companion.syncGoogleFitInBackground();
        commitAnswer();
    }
}
