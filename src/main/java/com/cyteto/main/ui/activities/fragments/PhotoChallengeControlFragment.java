/*
 * Runs a photo step inside a micro activity. The camera opens the first time the page becomes
 * visible, and the result is decoded into a bitmap. With extraType 0 the photo is shown and
 * completion is requested at once. With 1 or 2 an extra step follows, a number input or a
 * multiple-choice list, and completion sends the photo with the entered number or the first chosen
 * option. onCreate reads the arguments, and onViewCreated picks inputContainer, which setPhoto
 * needs later. firstTimeVisible is saved in the instance state so the camera opens only once per
 * fragment, even across recreation. onResume and isReadyToLeave set the parent's start button text
 * to match the current stage.
 */
package com.cyteto.main.ui.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.camera.CameraActivity;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.ui.activities.views.GenericDetailChallengeInputView;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;

import java.io.IOException;
import java.util.List;

public class PhotoChallengeControlFragment extends BaseChallengeControlFragment implements
        GenericDetailChallengeInputView.InputCallback, MultipleChoiceQuestionListView.ChoiceCallback {

    /**
     * Request code for the camera launch; onActivityResult handles only results carrying it.
     */
    private static final int CAMERA_REQUEST = 228;
    private static final String ARGS_CHALLENGE = "argChallenge";
    private static final String ARGS_PHOTO_TYPE = "argPhotoType";
    private static final String ARGS_INPUT_TYPE = "argExtraType";
    private static final String STATE_FIRST_TIME_VISIBLE = "stateFirstTimeVisible";

    /**
     * Read from the arguments in onCreate; supplies the answer options for the multiple-choice
     * list.
     */
    private MicroActivityModel microActivity;

    /**
     * Selects how the camera is opened (0 or 1), passed on to the camera intent.
     */
    private int photoType;

    /**
     * Additional behaviour to require after photo capture
     * values:
     * 1: Integer. As an extra step after capturing the photo
     * 2: Multiple Choice. As an extra step after the capturing the photo
     */

    private int extraType;

    /**
     * Keep track of whether we have not yet called startActivityForResult during the resume/open lifecycle of this fragment,
     * to launch the camera.
     */
    private boolean firstTimeVisible = true;

    /**
     * The most recently captured photo.
     */
    private Bitmap photo;

    /**
     * The view shown for the extra step after the photo is captured.
     */
    private View inputContainer;

    /**
     * Shows the camera glyph until a photo exists, and a tap reopens the camera; hidden while the
     * extra input step shows.
     */
    @BindView(R.id.photoInputContainer) ImageView mImageView;
    @BindView(R.id.detail_photo_input_view) GenericDetailChallengeInputView mInputView;
    @BindView(R.id.detail_photo_mcq_view) MultipleChoiceQuestionListView mMCQView;
    @BindView(R.id.detail_photo_mcq_container) ScrollView mMCQContainer;
    @BindView(R.id.confirmPhotoButton) Button mContinueButton;


    /**
     * The value of the user input option that is selected.
     */
    private long inputValue;

    /**
     * Uses inputContainer, which only exists after onViewCreated, so this must not run before the
     * view is created.
     */
    private void showInputView() {
        if (getMicroActivityParent() != null) {
            if (extraType == 1) {
                getMicroActivityParent().setStartButtonText(getString(R.string.challenge_detail_single_log_instruction));
            } else if (extraType == 2) {
                getMicroActivityParent().setStartButtonText(getString(R.string.challenge_action_survey_type));
            }
        }
        mImageView.setVisibility(View.GONE);

        inputContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only photoType 0 or 1 opens the camera; any other value does nothing, and no result ever
     * arrives.
     */
    private void openCamera() {
        if (photoType == 0) {
            startActivityForResult(CameraActivity.createIntent(getContext(), false, null), CAMERA_REQUEST);
        } else if (photoType == 1) {
            startActivityForResult(CameraActivity.createIntent(getContext(), true, null), CAMERA_REQUEST);
        }
    }

    private void onPhotoConfirmed(Bitmap photo, View confirmView) {
        completeActivity(new CompleteActivityRequestPayload().setImage(photo));
    }

    private void onImageClicked(View imageView) {
        openCamera();
    }

    /**
     * @param challengePlaceholder Challenge model to display and start.
     */
    public static PhotoChallengeControlFragment newInstance(MicroActivityModel challengePlaceholder, int photoType, int extraType) {
        PhotoChallengeControlFragment fragment = new PhotoChallengeControlFragment();
        // onCreate reads these back; when a key is missing it uses photoType 1 and extraType 0.
        Bundle args = new Bundle();
        args.putSerializable(ARGS_CHALLENGE, challengePlaceholder);
        args.putInt(ARGS_PHOTO_TYPE, photoType);
        args.putInt(ARGS_INPUT_TYPE, extraType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Recycles the previous bitmap before replacing it. If the view is already gone, the photo is
     * kept but nothing is shown or completed. With extraType 0 the photo is displayed and
     * completion is requested at once; any other value shows the input step.
     */
    private void setPhoto(Bitmap photo) {
        if (this.photo != null && !this.photo.isRecycled()) {
            this.photo.recycle();
        }
        this.photo = photo;
        View root = getView();
        if (root == null) {
            return;
        }

        if (extraType != 0) {
            showInputView();
        } else {
            mImageView.setImageBitmap(photo);

            // Continue to complete the challenge with the photo.
            mContinueButton.setVisibility(View.VISIBLE);
            // The continue button can request completion again with the same bitmap after the
            // automatic request below.
            mContinueButton.setOnClickListener(button -> onPhotoConfirmed(photo, button));
            completeActivity(new CompleteActivityRequestPayload().setImage(photo));
        }

    }

    @Override
    protected c createConfig() {
        return b.o.a(R.layout.fragment_detail_challenge_photo);
    }

    /**
     * Only the first selected option is sent, together with the photo; an empty or null selection
     * requests nothing.
     */
    @Override
    public void onChoicesChanged(List<Integer> selectedOptions, List<ChallengeOption> response) {
        if (response != null && response.size() > 0) {
            completeActivity(new CompleteActivityRequestPayload().setImage(photo).setOption(response.get(0)));
        }
    }

    @Override
    public void onInputChanged(GenericDetailChallengeInputView view, long value) {
        inputValue = value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            final Uri file = CameraActivity.getResultFile(data);
            if (file != null) {
                Bitmap photo = null;
                try {
                    photo = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photo != null) {
                    setPhoto(photo);
                } else {
                    showMessageResource(R.string.common_photo_not_saved_error_message);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flag stops a recreated fragment from opening the camera a second time.
        if (savedInstanceState != null) {
            firstTimeVisible = savedInstanceState.getBoolean(STATE_FIRST_TIME_VISIBLE, true);
        }
        microActivity = (MicroActivityModel) getArguments().getSerializable(ARGS_CHALLENGE);
        photoType = getArguments().getInt(ARGS_PHOTO_TYPE, 1);
        extraType = getArguments().getInt(ARGS_INPUT_TYPE, 0);
    }

    /**
     * Once a photo exists and an extra step is set, the button prompts for that step. Otherwise it
     * shows the camera icon and the photo label, and the icon font is applied to the first
     * character, where the icon text begins.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getMicroActivityParent() != null) {
            CharSequence startButtonText;
            if (photo != null && extraType == 2) {
                startButtonText = getString(R.string.challenge_action_survey_type);
            } else if (photo != null && extraType == 1) {
                startButtonText = getString(R.string.challenge_detail_single_log_instruction);
            } else {
                String template = "%s %s";
                String cameraIcon = getString(R.string.icon_camera3);
                final SpannableString span = new SpannableString(String.format(template, cameraIcon,
                        getString(R.string.challenge_action_photo_type)));
                Typeface iconFont = IconFontUtil.getTypeface();
                span.setSpan(new CustomTypefaceSpan(iconFont), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                startButtonText = span;
            }
            getMicroActivityParent().setStartButtonText(startButtonText);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that recreation, such as a rotation, keeps the camera from opening again.
        outState.putBoolean(STATE_FIRST_TIME_VISIBLE, firstTimeVisible);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Drawable cameraGlyph = DrawableCompat.wrap(
                androidx.core.content.res.ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_add_graphic_180dp_00, null));
        DrawableCompat.setTint(cameraGlyph, getResources().getColor(R
                .color.color_primary));
        mImageView.setImageDrawable(cameraGlyph);
        mImageView.setOnClickListener(this::onImageClicked);
        if (extraType == 2) {
            inputContainer = mMCQContainer;
            mMCQView.setSingleSelection(false);
            mMCQView.setOptions(microActivity.getChallengeAnswers());
            mMCQView.setCallback(this);
        } else {
            inputContainer = mInputView;
            mInputView.setCallback(this);
        }
    }

    @Override
    public boolean isReadyToLeave() {
        if (extraType == 1 || extraType == 2) {
            return true;
        } else {
            if (getMicroActivityParent() != null) {
                String template = "%s %s";
                String cameraIcon = getString(R.string.icon_camera3);
                final SpannableString span = new SpannableString(String.format(template, cameraIcon,
                        getString(R.string.challenge_action_photo_type)));
                Typeface iconFont = IconFontUtil.getTypeface();
                span.setSpan(new CustomTypefaceSpan(iconFont), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                getMicroActivityParent().setStartButtonText(span);
            }

            mImageView.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    public void bindChallenge(MicroActivityModel challengePlaceholder, UserChallenge userChallenge) {
        super.bindChallenge(challengePlaceholder, userChallenge);
        if (photo != null) {
            photo = null;
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Launch the camera if not yet done so.
        if (firstTimeVisible) {
            firstTimeVisible = false;
            openCamera();
        }
    }

    @Override
    void onCompleteRequested() {
        if (photo != null) {
            onInputConfirmed(null);
        }
    }

    @Override
    public void onInputConfirmed(GenericDetailChallengeInputView inputView) {
        completeActivity(new CompleteActivityRequestPayload().setImage(photo).setInteger(inputValue));
    }
}
