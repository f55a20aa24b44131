/*
 * Screen for editing the user's first name, last name and avatar. Both the save button and a new
 * camera image send updateUser, with the names or with the image as base64 JPEG. The result
 * arrives as an UpdateUserResponse event subscribed in onCreate: on success the returned profile
 * is stored and the activity finishes; on failure a message is shown. The save button stays
 * enabled only while both trimmed names are non-empty, and the picked image URI survives
 * recreation through the saved state.
 */
package com.cyteto.main.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.camera.CameraActivity;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.model.user.UserProfileUpdateObject;
import com.cyteto.main.network.response.user.UpdateUserResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ProfileEditingFragment extends BaseFragment {
    @BindView(R.id.profile_avatar_imageview)
    MODraweeView mUserAvartarImageView;

    @BindView(R.id.profile_avatar_imageview_edit)
    ImageButton mUserAvartarEditButton;

    @BindView(R.id.edit_first_name)
    EditText mFirstnameEditText;

    @BindView(R.id.edit_last_name)
    EditText mLastnameEditText;

    @BindView(R.id.fragment_profile_editing_user_save_button)
    Button mSaveButton;

    /**
     * URI of the last image handed to uploadAvatar; it is reset to null when decoding fails and is
     * kept across recreation.
     */
    private Uri pickedFileUri;

    @Override
    protected c createConfig() {
        b rv = b.o.a(R.layout.fragment_profile_editing);
        rv.s();
        rv.t(R.layout.toolbar_standard);
        return rv.p(R.string.settings_edit_user_profile_title);
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.PROFILE;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.EDIT_PROFILE_INFO;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 228 is the request code that onAvatarClicked starts the camera with; other codes and
        // cancelled results are ignored, and so is a missing result file.
        if (requestCode == 228 && resultCode == Activity.RESULT_OK) {
            Uri uri = CameraActivity.getResultFile(data);
            if (uri != null)
                uploadAvatar(uri);
        }
    }

    @OnClick({R.id.profile_avatar_imageview, R.id.profile_avatar_imageview_edit})
    public void onAvatarClicked(View v) {
        startActivityForResult(CameraActivity.createIntent(getContext(), true, null), 228);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both name saves and avatar uploads end here, because both send updateUser.
        subscribeEvent(UpdateUserResponse.class, response -> {
            onProfileUpdated(response);
        });
    }

    @OnClick(R.id.fragment_profile_editing_user_save_button)
    void onSaveButtonClicked() {
        // Names are trimmed before sending, matching the trimmed check that enables the button.
        final String firstName = mFirstnameEditText.getText().toString().trim();
        final String lastName = mLastnameEditText.getText().toString().trim();

        showProgress(getString(R.string.user_profile_update_user_profile_dialog_message));
        ApiClient.getApi().updateUser(UserProfileUpdateObject.create()
                .firstName(firstName)
                .lastName(lastName));
    }

    private void uploadAvatar(Uri uri) {
        pickedFileUri = uri;

        Bitmap bitmap;
        try {
            // The image is decoded first; if that fails, no preview is set and nothing is
            // uploaded.
            bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            // can't load image
            pickedFileUri = null;
            showMessage(getString(R.string.error_message_failed_to_update_profile));
            return;
        }

        // The preview is set only after decoding succeeds.
        mUserAvartarImageView.setImageUri(uri, new MODraweeView.ImageLoadOptions().setUseLayoutParams(true));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 100; Base64.DEFAULT wraps the output into lines. The bitmap is recycled
        // once the bytes are encoded, since nothing uses it afterward.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        final String base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        bitmap.recycle();

        showProgress(getString(R.string.user_profile_update_user_avatar_dialog_message));

        // The reply goes to onProfileUpdated like a name save, so a successful avatar upload also
        // finishes the activity.
        ApiClient.getApi().updateUser(UserProfileUpdateObject.create().avatar(base64));

        // hide the add-photo prompt once the avatar is uploaded
        View imageView1 = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
        if (imageView1 != null) {
            imageView1.setVisibility(View.GONE);
        }
    }

    private void onProfileUpdated(UpdateUserResponse response) {
        // A reply that arrives after the fragment is detached is dropped before anything else
        // runs, including dismissing the progress.
        if (!isAdded()) {
            return;
        }
        dismissProgressDelayed();

        if (response.isSuccess()) {
            if (response.userProfile != null) {
                // A success without a profile still shows the success message and finishes,
                // leaving the stored profile as it was.
                UserStore.getInstance().setUserProfileAndNotify(response.userProfile);
            }
            showMessage(this.getString(R.string.user_profile_update_user_profile_success));
            getMainActivity().finish();
        } else {
            showMessage(getString(R.string.error_message_failed_to_update_profile));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (pickedFileUri != null) {
            // Nothing is written when no image was picked, so the restore in onViewCreated then
            // reads null.
            savedInstanceState.putParcelable("statePickedFile", pickedFileUri);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                updateSaveButtonState();
            }
        };

        // Listeners are added before populateProfile, so filling in the stored names also runs the
        // button check.
        mFirstnameEditText.addTextChangedListener(textWatcher);
        mLastnameEditText.addTextChangedListener(textWatcher);

        populateProfile(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored after populateProfile, which does not read this field.
            pickedFileUri = savedInstanceState.getParcelable("statePickedFile");
        }
    }

    private void populateProfile(Bundle savedInstanceState) {
        UserProfile profile = UserStore.getInstance().getUserProfile2();
        // With an avatar asset, the asset is shown and the add-photo prompt is hidden; without
        // one, a local placeholder is shown and the prompt is made visible.
        if (profile.getAvatarAsset() != null) {
            mUserAvartarImageView.setImageWithOptions(profile.getAvatarAsset(), new MODraweeView.ImageLoadOptions().setUseLayoutParams(true));
            // hide the add-photo prompt when an avatar is set
            View imageView1 = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
            if (imageView1 != null) {
                imageView1.setVisibility(View.GONE);
            }
        } else {
            mUserAvartarImageView.setLocalImage(R.drawable.button_avatar_photo);
            // show the add-photo prompt
            View imageView1 = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
            if (imageView1 != null) {
                imageView1.setVisibility(View.VISIBLE);
            }
        }

        mFirstnameEditText.setText(profile.getProfileFirstName());
        mLastnameEditText.setText(profile.getProfileLastName());

        updateSaveButtonState();
    }

    private void updateSaveButtonState() {
        final String firstName = mFirstnameEditText.getText().toString().trim();
        final String lastName = mLastnameEditText.getText().toString().trim();
        // Example: first name "  Ann " and last name "   " give "Ann" and "", so the button is
        // disabled.
        mSaveButton.setEnabled(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName));
    }
}
