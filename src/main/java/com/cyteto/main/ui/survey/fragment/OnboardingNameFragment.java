/*
 * Collects the user's first and last name as an onboarding survey page and saves them to the user
 * profile before the survey moves on. When the view is created, the fields are prefilled from the
 * stored profile and the continue button is enabled only while both trimmed names are non-empty.
 * Continue commits the answer directly when the names are unchanged. Otherwise it sends an update
 * request and waits for the UpdateUserResponse event, which clears the progress and then commits
 * or shows an error.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.util.ViewUtilKt;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.model.user.UserProfileUpdateObject;
import com.cyteto.main.network.response.user.UpdateUserResponse;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class OnboardingNameFragment extends SurveyBaseFragment {

    @BindView(R.id.edit_first_name)
    EditText firstNameEditText;
    @BindView(R.id.edit_last_name)
    EditText lastnameEditText;

    @Override
    public SurveyAnswer getSelectedAnswer() {
        // The page records no survey option; saving the names is its result.
        return null;
    }


    @OnClick(R.id.common_medium_button)
    void onContinueButtonClicked() {
        hideKeyboard();
        // Names are trimmed before saving, matching the check that enabled the button.
        saveName(firstNameEditText.getText().toString().trim(), lastnameEditText.getText().toString().trim());
    }

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean pageChange) {
    }

    /**
     * Checks the trimmed text, so spaces alone leave the button disabled.
     */
    public void updateContinueButtonState() {
        String firstName = firstNameEditText.getText().toString().trim();
        String lastName = lastnameEditText.getText().toString().trim();
        if (firstName.length() > 0 && lastName.length() > 0) {
            getContinueButton().setEnabled(true);
        } else {
            getContinueButton().setEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each field gets its own watcher, so every edit rechecks both names.
        firstNameEditText.addTextChangedListener(new NameTextWatcher());
        lastnameEditText.addTextChangedListener(new NameTextWatcher());
        // The subscription exists before any save can start, so the response to putUser reaches
        // onNameUpdated.
        subscribeEvent(UpdateUserResponse.class, this::onNameUpdated);
        // Setting the stored names fires the watchers.
        bindProfile(UserStore.getInstance().getUserProfile2());
        // This covers a null stored profile, where no text was set, so the button still starts in
        // the right state.
        updateContinueButtonState();

    }

 /**
     * SAVE PROFILE CHANGES
     **/

    private void saveName(String firstName, String lastName) {
        UserProfile storedProfile = UserStore.getInstance().getUserProfile2();
        String previousFirstName = storedProfile != null ? storedProfile.getProfileFirstName() : null;
        String previousLastName = storedProfile != null ? storedProfile.getProfileLastName() : null;

        // Example: stored "Ann"/"Lee" and fields "Ann"/"Lee " after trimming both match, so two
        // skip events are logged and the answer is committed with no request. A null stored
        // profile gives null previous names, equals is false, and a request is always sent.
        if (firstName.equals(previousFirstName) && lastName.equals(previousLastName)) {
            Analytics.getInstance().logProfileNameFirstSkipped();
            Analytics.getInstance().logProfileNameLastSkipped();
            commitAnswer();
            return;
        }

        UserProfileUpdateObject userProfileUpdateObject = UserProfileUpdateObject.create();

        // Progress is shown before the request, and onNameUpdated hides it when the response event
        // arrives.
        setListenerProgress(true, getString(R.string.user_profile_update_user_profile_dialog_message));
        // No callback is given here; the outcome comes back as the UpdateUserResponse event.
        ApiClient.getUserApi().putUser(userProfileUpdateObject
                .firstName(firstName)
                .lastName(lastName));

        // Update events are logged as soon as the request is sent, before its response.
        Analytics.getInstance().logProfileNameFirstUpdated();
        Analytics.getInstance().logProfileNameLastUpdated();
        Analytics.getInstance().setProfileDetails(firstName, lastName, true);

    }


    /**
     * On success the answer is committed. On failure the fields stay as they are, so continue can
     * be tapped again.
     */
    private void onNameUpdated(UpdateUserResponse event) {
        setListenerProgress(false, null);
        if (event.isSuccess()) {
            commitAnswer();
        } else {
            showListenerMessage(getString(R.string.error_message_failed_to_update_profile));
        }
    }

    private boolean onFirstNameEditorAction(TextView v, int actionId, KeyEvent event) {
        // This checks the raw text, not the trimmed text, so a field holding only spaces still
        // moves focus on. Returning true consumes the action.
        if (TextUtils.isEmpty(firstNameEditText.getText().toString())) {
            ViewUtilKt.shake(firstNameEditText);
        } else {
            lastnameEditText.requestFocus();
        }
        return true;
    }

    /**
     * Both names are checked before continuing.
     */
    private boolean onLastNameEditorAction(TextView v, int actionId, KeyEvent event) {
        // The last name is checked first, so when both are empty only the last-name field shakes.
        if (TextUtils.isEmpty(lastnameEditText.getText().toString().trim())) {
            ViewUtilKt.shake(lastnameEditText);
        } else if (TextUtils.isEmpty(firstNameEditText.getText().toString().trim())) {
            ViewUtilKt.shake(firstNameEditText);
        } else {
            onContinueButtonClicked();
        }
        return true;
    }

    /**
     * A null profile returns before the editor-action listeners are attached, so the keyboard
     * actions then get no custom handling.
     */
    private void bindProfile(UserProfile profile) {
        if (profile == null) {
            return;
        }

        firstNameEditText.setText(profile.getProfileFirstName());
        lastnameEditText.setText(profile.getProfileLastName());
        firstNameEditText.setOnEditorActionListener((v, actionId, event) -> onFirstNameEditorAction(v, actionId, event));
        lastnameEditText.setOnEditorActionListener((v, actionId, event) -> onLastNameEditorAction(v, actionId, event));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the ids that the binding class looks up, or binding throws.
        return inflater.inflate(R.layout.survey_page_name, container, false);
    }

    /**
     * Only the after-change callback does work, rechecking both fields after each edit.
     */
    class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateContinueButtonState();
        }
    }


}
