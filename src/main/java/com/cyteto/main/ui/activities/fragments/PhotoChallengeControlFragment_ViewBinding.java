/*
 * Binds the photo challenge fragment's image, continue button, input, multiple-choice container
 * and multiple-choice list fields to views in its layout, and clears them again on unbind. Each
 * lookup uses findRequiredViewAsType, which fails with the quoted field name when a view is
 * missing or has another type.
 */
package com.cyteto.main.ui.activities.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.activities.views.GenericDetailChallengeInputView;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;

public class PhotoChallengeControlFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as released.
   */
  private PhotoChallengeControlFragment target;

  public PhotoChallengeControlFragment_ViewBinding(PhotoChallengeControlFragment target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_challenge_photo_imageview, "field 'mImageView'", ImageView.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.fragment_detail_challenge_photo_continue_button, "field 'mContinueButton'", Button.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_challenge_photo_inputview, "field 'mInputView'", GenericDetailChallengeInputView.class);
    target.mMCQContainer = Utils.findRequiredViewAsType(source, R.id.fragment_detail_challenge_photo_mcqview, "field 'mMCQContainer'", ScrollView.class);
    target.mMCQView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_challenge_survey_linearlayout, "field 'mMCQView'", MultipleChoiceQuestionListView.class);
  }

  @Override
  public void unbind() {
    PhotoChallengeControlFragment target = this.target;
    // A second unbind throws; the target is nulled first so this binding cannot be reused, then
    // each field is cleared so the fragment holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mContinueButton = null;
    target.mInputView = null;
    target.mMCQContainer = null;
    target.mMCQView = null;
  }
}
