/*
 * Lets the user log one number and submits it as the integer of a completion payload. The input
 * view reports changes into value through its callback. Confirming the input, or a complete
 * request from the parent, passes that value to completeActivity, and releaseCallbacks detaches
 * the callback.
 */
package com.cyteto.main.ui.activities.fragments;

import android.os.Bundle;
import android.view.View;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.ui.activities.views.GenericDetailChallengeInputView;

public class SingleLogChallengeControlFragment extends BaseChallengeControlFragment
    implements GenericDetailChallengeInputView.InputCallback {

  /**
   * Last value reported; it stays 0 if the input never changed, so confirming without typing
   * submits 0.
   */
  private long value;

  private GenericDetailChallengeInputView inputView;

  @Override
  protected c createConfig() {
    return b.o.a(R.layout.fragment_detail_challenge_single_log);
  }

  public static SingleLogChallengeControlFragment newInstance() {
    SingleLogChallengeControlFragment fragment = new SingleLogChallengeControlFragment();
    return fragment;
  }

  @Override
  public void onInputChanged(GenericDetailChallengeInputView view, long value) {
    if (inputView == view) {
      this.value = value;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getMicroActivityParent() != null) {
      getMicroActivityParent().setStartButtonText(getString(R.string.challenge_detail_single_log_instruction));
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    inputView = view.findViewById(R.id.fragment_detail_challenge_single_log_input_view);
    inputView.setCallback(this);
  }

  @Override
  public void releaseCallbacks() {
    super.releaseCallbacks();
    if (inputView != null) {
      inputView.setCallback(null);
    }
  }

  @Override
  void onCompleteRequested() {
    // Routes the parent's complete request through the same path as confirming the input.
    onInputConfirmed(inputView);
  }

  @Override
  public void onInputConfirmed(GenericDetailChallengeInputView view) {
    // Confirmations from any other view are ignored.
    if (view == inputView) {
      completeActivity(new CompleteActivityRequestPayload().setInteger(value));
    }
  }
}
