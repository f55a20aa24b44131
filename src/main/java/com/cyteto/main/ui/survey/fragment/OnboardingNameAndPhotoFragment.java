/*
 * Collects the user's first and last name and an optional avatar photo as one onboarding survey
 * page, and saves them to the user profile before the survey moves on. When the view is created,
 * the fields are prefilled from the stored profile and any photo picked before a state save is
 * restored. The continue button stays enabled only while both trimmed names are non-empty. A photo
 * is picked through CameraActivity, and its URI is held in pickedFileUri until continue is
 * pressed. Continue either commits the answer at once, when nothing changed, or sends an update
 * request and waits for the UpdateUserResponse event, which clears the progress and then commits
 * or shows an error.
 */
package com.cyteto.main.ui.survey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.camera.CameraActivity;
import com.cyteto.main.common.util.ViewUtilKt;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.model.user.UserProfileUpdateObject;
import com.cyteto.main.network.response.user.UpdateUserResponse;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OnboardingNameAndPhotoFragment extends SurveyBaseFragment {

    @BindView(R.id.view_profile_completion_name_and_avatar_imageview)
    MODraweeView imageView;
    @BindView(R.id.view_profile_completion_addPhoto_2)
    TextView addPhotoLabel;
    @BindView(R.id.edit_first_name)
    EditText firstNameEditText;
    @BindView(R.id.edit_last_name)
    EditText lastnameEditText;
    /**
     * Local URI of the photo picked on this page, or null when none was picked. It survives a
     * state save through onSaveInstanceState, and saveProfile encodes and uploads it.
     */
    private Uri pickedFileUri;


    /**
     * The page records no survey option, because the profile update itself is its result, so no
     * answer object is returned.
     */
    @Override
    public SurveyAnswer getSelectedAnswer() {
        return null;
    }

    @OnClick(R.id.view_profile_completion_addPhoto_2)
    void onAvatarImageClicked() {
        // Request code 228 must match the check in onActivityResult, or the picked photo is
        // ignored.
        startActivityForResult(CameraActivity.createIntent(getContext(), true, null), 228);
    }

    @OnClick(R.id.common_medium_button)
    void onContinueButtonClicked() {
        hideKeyboard();
        // Names are trimmed before saving, the same way updateContinueButtonState checks them, so
        // leading or trailing spaces are never sent or compared.
        saveProfile(firstNameEditText.getText().toString().trim(), lastnameEditText.getText().toString().trim(), pickedFileUri);
    }

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean pageChange) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a picked URI is stored. With none, the key stays absent, getParcelable returns null
        // on restore, and pickedFileUri stays null.
        if (pickedFileUri != null) {
            outState.putParcelable("statePickedFile", pickedFileUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code leaves the current pick and preview as they
        // were.
        if (requestCode == 228 && resultCode == Activity.RESULT_OK) {
            Uri localUri = CameraActivity.getResultFile(data);
            // A null result also leaves the previous pick in place.
            if (localUri != null) {
                showPickedPhoto(localUri);
            }
        }
    }

    /**
     * Checks the trimmed text, so spaces alone do not enable the button. The trimmed value is what
     * gets compared and sent.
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
        // Each field gets its own watcher, and every edit rechecks both names.
        firstNameEditText.addTextChangedListener(new NameTextWatcher());
        lastnameEditText.addTextChangedListener(new NameTextWatcher());
        if (savedInstanceState != null) {
            // The restored URI is shown again after the profile below, and uploaded on continue.
            pickedFileUri = savedInstanceState.getParcelable("statePickedFile");
        }

        // The subscription exists before any save can start, so the response to putUser in
        // saveProfile reaches onProfileUpdated.
        subscribeEvent(UpdateUserResponse.class, this::onProfileUpdated);
        // bindProfile sets both fields' text, which fires the watchers. It also shows either the
        // stored avatar or the placeholder.
        bindProfile(UserStore.getInstance().getUserProfile2());
        // This runs after bindProfile so that a restored local pick replaces what bindProfile just
        // drew and hides the add-photo overlay again.
        if (pickedFileUri != null) {
            showPickedPhoto(pickedFileUri);
        }
        // This covers a null stored profile, where no text was set and no watcher fired, so the
        // button still starts in the right state.
        updateContinueButtonState();

    }

 /**
     * SAVE PROFILE CHANGES
     **/

    private void saveProfile(String firstName, String lastName, Uri pickedFileUri) {
        UserProfile storedProfile = UserStore.getInstance().getUserProfile2();
        String previousFirstName = storedProfile != null ? storedProfile.getProfileFirstName() : null;
        String previousLastName = storedProfile != null ? storedProfile.getProfileLastName() : null;

        // The skip path needs both trimmed names to equal the stored ones and no picked photo.
        // Example: stored "Ann"/"Lee", fields " Ann "/"Lee", no photo; after trimming both match,
        // so three skip events are logged and the answer is committed with no request. A null
        // stored profile gives null previous names, equals is false, and a request is always sent.
        if (pickedFileUri == null && firstName.equals(previousFirstName) && lastName.equals(previousLastName)) {
            Analytics.getInstance().logProfilePhotoSkipped();
            Analytics.getInstance().logProfileNameFirstSkipped();
            Analytics.getInstance().logProfileNameLastSkipped();
            commitAnswer();
            return;
        }

        // The update object collects the optional avatar first, then both names.
        UserProfileUpdateObject userProfileUpdateObject = UserProfileUpdateObject.create();
        boolean avatarUpdated = false;
        if (pickedFileUri != null) {
            Bitmap bitmap = null;
            try {
                // This decodes the full image behind the content URI into a bitmap through the
                // content resolver.
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), pickedFileUri);
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure nothing is sent and the user is told. The pick and its
                // preview stay, so the user can retry or pick another photo.
                showListenerMessage(getString(R.string.error_message_failed_to_update_profile));
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is compressed as JPEG at quality 100, then Base64-encoded with DEFAULT
            // flags, which wraps the output into lines. The resulting string is sent as the avatar
            // field.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
            // The bitmap is recycled once its bytes are copied out, because nothing uses it
            // afterwards.
            bitmap.recycle();
            userProfileUpdateObject.avatar(imageEncoded);
            Analytics.getInstance().logProfilePhotoUpdated();
            avatarUpdated = true;
        }

        // Progress is shown before the request, and onProfileUpdated hides it when the response
        // event arrives.
        setListenerProgress(true, getString(R.string.user_profile_update_user_avatar_dialog_message));
        // No callback is given here; the outcome comes back as the UpdateUserResponse event
        // subscribed in onViewCreated.
        ApiClient.getUserApi().putUser(userProfileUpdateObject
                .firstName(firstName)
                .lastName(lastName));

        // Update events are logged as soon as the request is sent, before its response. Both name
        // events are logged even when only the photo changed.
        Analytics.getInstance().logProfileNameFirstUpdated();
        Analytics.getInstance().logProfileNameLastUpdated();
        Analytics.getInstance().setProfileDetails(firstName, lastName, avatarUpdated);

    }

    /**
     * This records the URI as the current pick and previews it. It serves both a fresh pick and a
     * restored one. The add-photo overlay is hidden so it no longer covers the preview; a layout
     * without that view is tolerated.
     */
    private void showPickedPhoto(Uri localUri) {
        this.pickedFileUri = localUri;
        imageView.setImageUri(localUri, null);
        View overlayView = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * On success the answer is committed. On failure the fields and the pick stay as they are, so
     * continue can be tapped again.
     */
    private void onProfileUpdated(UpdateUserResponse event) {
        setListenerProgress(false, null);
        if (event.isSuccess()) {
            commitAnswer();
        } else {
            showListenerMessage(getString(R.string.error_message_failed_to_update_profile));
        }
    }

    /**
     * This checks the raw text, not the trimmed text, so a field holding only spaces still moves
     * focus to the last name. Returning true consumes the action, so the keyboard's default
     * handling does not run.
     */
    private boolean onFirstNameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (TextUtils.isEmpty(firstNameEditText.getText().toString())) {
            ViewUtilKt.shake(firstNameEditText);
        } else {
            lastnameEditText.requestFocus();
        }
        return true;
    }

    /**
     * Both names are checked before submitting as if continue were tapped.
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


        // A stored avatar is shown, sized by its layout params, and the add-photo overlay is
        // hidden. Without one, the placeholder drawable is shown and the overlay is made visible.
        if (profile.getAvatarAsset() != null) {
            MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
            options.setUseLayoutParams(true);
            imageView.setImageWithOptions(profile.getAvatarAsset(), options);
            View overlayView = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
        } else {
            imageView.setLocalImage(R.drawable.button_avatar_photo);
            View overlayView = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id that the binding class looks up, or binding throws.
        return inflater.inflate(R.layout.survey_page_name_and_avatar, container, false);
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
