/*
 * Asks for contact access on a survey page and, once access is granted, loads the device contacts
 * and uploads them through the sync manager. A click goes straight to loadContacts, or through a
 * runtime permission request whose result chooses between loading and the "deny" answer.
 * ContactsLoader reports back with the list: an empty list commits "deny", and a non-empty one
 * goes to the server. The SyncContactsResponse subscribed in onCreate then commits "allow", or
 * opens a retry/skip dialog whose buttons reload or commit "deny". The continue button is disabled
 * while the permission request is pending.
 */
package com.cyteto.main.ui.survey.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.contacts.ContactsLoader;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.sync.SyncContactsResponse;

import java.util.ArrayList;
import java.util.List;

public class OnboardingContactSyncFragment extends SurveyImageTextFragment
        implements AlertDialogFragment.DialogResultListener, ContactsLoader.Callback {

    /**
     * Set to the allow or deny option just before commitAnswer, so getSelectedAnswer reports how
     * the page ended.
     */
    private ChallengeOption selectedOption;

    @Override
    protected void bindPageContent(SurveyPageModel pageModel, boolean isRestoringInstance) {

        // On restore the image view is left as it was.
        if (!isRestoringInstance) {
            AssetModel asset = pageModel.getAsset();

            MODraweeView imageView = (MODraweeView) getView().
                    findViewById(R.id.fragment_survey_imageview);

            // A header list that exists but is empty hides the image even when an asset is
            // present. A null header list falls through to the asset check.
            if (pageModel.getHeaderFields() != null && pageModel.getHeaderFields().isEmpty()) {
                imageView.setVisibility(View.GONE);
            } else if (asset != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImage(asset);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        SurveyAnswer answer = null;

        if (selectedOption != null) {
            answer = SurveyAnswer.create(selectedOption);
        }

        return answer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscribeEvent(SyncContactsResponse.class, this::handleContactSyncResponse);
    }

    private void handleContactSyncResponse(SyncContactsResponse response) {
        // Closes the loading dialog opened in loadContacts, whatever the outcome.
        setListenerProgress(false, null);

        if (response.isSuccess()) {
            commitAllowOption();
        } else {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getResources());
            builder.setMessage(R.string.survey_contact_sync_dialog_error_message);
            builder.setPositiveButton(R.string.common_retry);
            builder.setNegativeButton(R.string.common_skip);
            // The dialog reports back to this fragment: positive retries the load, negative
            // commits "deny", and dismiss re-enables the continue button.
            builder.show(getChildFragmentManager(), null).setListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches the request code passed to requestPermissions in onSyncButtonClicked.
        if (requestCode == 101) {
            if (grantResults.length == 0) {
                // An interrupted request returns no results and commits no answer.
                getContinueButton().setEnabled(true);
                return;
            }
            Runnable runnable;
            // Only the first result is read, because exactly one permission was requested.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                runnable = this::commitDenyOption;
            } else {
                runnable = this::loadContacts;
            }

            // The chosen step runs 500 ms later on a Handler bound to the looper of the thread
            // that delivered this callback.
            new Handler().postDelayed(runnable, 500);
        }
    }

    @OnClick(R.id.common_medium_button)
    void onSyncButtonClicked() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_DENIED) {
            // The button stays disabled until a result path re-enables it, which blocks a second
            // request while the first is pending.
            getContinueButton().setEnabled(false);
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 101);
        } else {
            loadContacts();
        }
    }

    private void loadContacts() {
        setListenerProgress(true, getContext().getString(R.string.common_loading));
        new ContactsLoader(this)
                .execute(getActivity().getContentResolver());
    }

    @Override
    public void onContactsLoaded(List<ContactsLoader.ContactInfo> contacts) {
        // An empty address book counts as declining: the page moves on with "deny" and makes no
        // server call.
        if (contacts.size() == 0) {
            setListenerProgress(false, null);
            commitDenyOption();
        } else {
            ArrayList<ContactsLoader.ContactInfo> list = new ArrayList<>();
            list.addAll(contacts);

            ApiClient.INSTANCE.getSyncManager().syncContacts(list);
        }
    }

    @Override
    public void onLoadFailed() {
        // On a load failure only a message is shown, and no answer is committed.
        setListenerProgress(false, null);
        showListenerMessage(getString(R.string.error_failed_to_load_contacts));
    }

    @Override
    public void onDismiss(String tag, Object token) {
        getContinueButton().setEnabled(true);
    }

    @Override
    public void onPositiveClick(String tag, Object token) {
        loadContacts();
    }

    @Override
    public void onNegativeClick(String tag, Object token) {
        commitDenyOption();
    }

    private void commitAllowOption() {
        getContinueButton().setEnabled(true);
        selectedOption = getCurrentPage().findOptionWithKey("allow");
        commitAnswer();
    }

    private void commitDenyOption() {
        // Both commit helpers re-enable the button first, undoing the disable from the permission
        // path.
        getContinueButton().setEnabled(true);
        selectedOption = getCurrentPage().findOptionWithKey("deny");
        commitAnswer();
    }
}
