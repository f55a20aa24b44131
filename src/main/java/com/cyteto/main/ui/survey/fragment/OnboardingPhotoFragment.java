/*
 * Runs the onboarding profile-photo page. A tap on an add-photo view opens the camera screen, and
 * the returned image is shown and held in pickedFile. Continue then either skips or uploads the
 * image. Uploading decodes the image, compresses it as JPEG at quality 100, Base64-encodes it into
 * a profile update and sends it through ApiClient. The result comes back as an UpdateUserResponse
 * event, and only a successful response commits the page. pickedFile survives recreation through
 * the saved-state bundle and is shown again after the stored avatar has been bound.
 */
package com.cyteto.main.ui.survey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.camera.CameraActivity;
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

public class OnboardingPhotoFragment extends SurveyBaseFragment {

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.survey_page_avatar, container, false);
	}

	// ----------------------------------------------------------------------------------
	// region Private members

	@BindView(R.id.view_profile_completion_name_and_avatar_imageview) MODraweeView imageView;
	@BindView(R.id.view_profile_completion_addPhoto_2) TextView addPhotoLabel;

	private Uri pickedFile;

	// endregion

	// ----------------------------------------------------------------------------------
	// region Private functions

	private void uploadAvatar(Uri uri) {
		// A null uri means no photo was picked, so Continue counts as a skip and commits the page
		// at once, with no network call.
		if (uri == null) {
			Analytics.getInstance().logProfilePhotoSkipped();
			commitAnswer();
			return;
		}
		UserProfileUpdateObject userProfileUpdateObject = UserProfileUpdateObject.create();

		if (uri != null) {
			Bitmap bitmap;
			try {
				// Decodes the full picked image through the content resolver; a read failure goes
				// to the catch below.
				bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				String avatarString = Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
				// The bitmap is freed as soon as its bytes are encoded, since only the Base64
				// string is kept.
				bitmap.recycle();
				userProfileUpdateObject.avatar(avatarString);

				Analytics.getInstance().logProfilePhotoUpdated();
			} catch (IOException e) {
				e.printStackTrace();
				// On a failed read the pick is dropped and the view falls back to the stored
				// avatar. The method returns before any progress or request, so the page stays
				// open.
				pickedFile = null;
				bindProfileAvatar(UserStore.getInstance().getUserProfile2());
				showListenerMessage(getString(R.string.error_message_failed_to_update_profile));
				return;
			}
		}

		// The progress stays up until onProfileUpdated receives the response event subscribed in
		// onViewCreated; the page is committed only there.
		setListenerProgress(true, getString(R.string.user_profile_update_user_avatar_dialog_message));
		ApiClient.getInstance().updateUserProfile(userProfileUpdateObject);
	}

	private void showPickedPhoto(Uri uri) {
		// Records the uri for uploadAvatar and onSaveInstanceState; the label switches to the
		// change-photo text only for a non-null uri.
		pickedFile = uri;
		imageView.setImageUri(uri, null);
		if (uri != null) {
			addPhotoLabel.setText(R.string.change_photo);
		}
		// Hide the add-photo view
		View img = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
		if (img != null) {
			img.setVisibility(View.GONE);
		}
	}

	// endregion

	// ----------------------------------------------------------------------------------
	// region Callback functions

	private void onProfileUpdated(UpdateUserResponse response) {
		// Clears the progress shown by uploadAvatar before acting on the outcome. A failure keeps
		// the user on the page with an error, so Continue can be tried again.
		setListenerProgress(false, null);
		if (response.isSuccess()) {
			commitAnswer();
		} else {
			showListenerMessage(getString(R.string.error_message_failed_to_update_profile));
		}
	}

	// endregion

	// ----------------------------------------------------------------------------------
	// region Lifecycle

	@Override
	protected void bindPageContent(SurveyPageModel page, boolean isRestoredFromBundle) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 228 is the request code passed by onAvatarImageClicked; a cancelled camera screen or a
		// null result file leaves the current photo unchanged.
		switch (requestCode) {
			// Result of the camera screen started from onAvatarImageClicked
			case 228:
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = CameraActivity.getResultFile(data);
					if (uri != null) {
						showPickedPhoto(uri);
					}
				}
				break;
		}
	}

	@OnClick(R.id.view_profile_completion_addPhoto_2)
	void onAvatarImageClicked() {
		Intent intent = CameraActivity.createIntent(getContext(), true, null);
		// Starts the camera screen with the same request code that onActivityResult checks.
		startActivityForResult(intent, 228);
	}

	@OnClick(R.id.common_medium_button)
	void onContinueButtonClicked() {
		// Uploads the current pick, or skips when pickedFile is null.
		uploadAvatar(pickedFile);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when set, so a restore without the key leaves pickedFile null.
		if (pickedFile != null) {
			outState.putParcelable("statePickedFile", pickedFile);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			// The restore runs before the avatar binding below, so a restored pick is shown over
			// the stored avatar.
			pickedFile = savedInstanceState.getParcelable("statePickedFile");
		}
		// Delivers profile-update results to onProfileUpdated, which ends the upload started in
		// uploadAvatar.
		subscribeEvent(UpdateUserResponse.class, this::onProfileUpdated);

		UserProfile userProfile = UserStore.getInstance().getUserProfile2();
		bindProfileAvatar(userProfile);
		if (pickedFile != null) {
			showPickedPhoto(pickedFile);
		}

		// Continue is usable from the start because an empty pick is a valid skip.
		getContinueButton().setEnabled(true);
	}

	private void bindProfileAvatar(UserProfile userProfile) {
		// Without a stored profile, the image view keeps whatever it already shows.
		if (userProfile == null) {
			return;
		}
		// A stored avatar hides the add-photo view; without one, the placeholder drawable is
		// loaded and the add-photo view is shown.
		if (userProfile.getAvatarAsset() != null) {
			MODraweeView imgView = imageView;
			MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
			options.setUseLayoutParams(true);
			imgView.setImageWithOptions(userProfile.getAvatarAsset(), options);
			View img = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
			if (img != null) {
				img.setVisibility(View.GONE);
			}
		} else {
			imageView.setLocalImage(R.drawable.button_avatar_photo);
			View img = getView().findViewById(R.id.view_profile_completion_addPhoto_1);
			if (img != null) {
				img.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public SurveyAnswer getSelectedAnswer() {
		// The page gives no survey answer value; the photo reaches the server through the profile
		// update instead.
		return null;
	}

	// endregion
}
