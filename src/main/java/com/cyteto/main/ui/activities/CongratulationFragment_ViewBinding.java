/*
 * Binds the congratulation screen's views to CongratulationFragment's fields and wires its two
 * buttons. The constructor finds each view in the inflated source by resource id. Required lookups
 * fail with the quoted field description when the view is absent, and optional lookups leave the
 * field null. unbind reverses this: it nulls every field, detaches both click listeners and drops
 * the target, and it works only once per binding.
 */
package com.cyteto.main.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;

import nl.dionsegijn.konfetti.KonfettiView;

public class CongratulationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private CongratulationFragment target;

  /**
   * The button views are kept here so unbind can remove their listeners after the fragment's own
   * fields have been cleared.
   */
  private View blueButtonView;

  private View yellowButtonView;

  public CongratulationFragment_ViewBinding(final CongratulationFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout; the string names the field
    // for that error message.
    target.mBanner = Utils.findRequiredView(source, R.id.congratulation_banner, "field 'mBanner'");
    target.mBannerTextView = Utils.findRequiredViewAsType(source, R.id.fragment_congratulation_v2_banner_textview, "field 'mBannerTextView'", TextView.class);
    // Optional lookups for the bonus text, points label, gem label, grade value and konfetti view
    // leave the field null when the layout lacks the view, so the fragment has to null-check these
    // fields.
    target.mBonusTextView = Utils.findOptionalViewAsType(source, R.id.congratulation_bonus_textview, "field 'mBonusTextView'", TextView.class);
    target.mContentContainer = Utils.findRequiredView(source, R.id.congratulation_progress_container, "field 'mContentContainer'");
    target.mCashCoin = Utils.findRequiredView(source, R.id.congratulation_cash_coin, "field 'mCashCoin'");
    target.mCashCoinTextView = Utils.findRequiredViewAsType(source, R.id.congratulation_cash_coin_text, "field 'mCashCoinTextView'", TextView.class);
    target.mPointsCoin = Utils.findRequiredView(source, R.id.congratulation_points_coin, "field 'mPointsCoin'");
    target.mPointsCoinTextView = Utils.findRequiredViewAsType(source, R.id.congratulation_points_coin_text, "field 'mPointsCoinTextView'", TextView.class);
    target.mPointsLabel = Utils.findOptionalViewAsType(source, R.id.congratulation_points_label, "field 'mPointsLabel'", StarTextView.class);
    target.mGemTextView = Utils.findOptionalViewAsType(source, R.id.congratulation_cash_label, "field 'mGemTextView'", GemTextView.class);
    target.mHraGradeTextView = Utils.findOptionalViewAsType(source, R.id.congratulation_health_grade_value, "field 'mHraGradeTextView'", TextView.class);
    target.mProgressPanelImageView = Utils.findRequiredViewAsType(source, R.id.congratulation_goal_image_view, "field 'mProgressPanelImageView'", MODraweeView.class);
    target.mProgressNameTextView = Utils.findRequiredViewAsType(source, R.id.congratulation_goal_name_text, "field 'mProgressNameTextView'", TextView.class);
    target.mFirstProgressBar = Utils.findRequiredViewAsType(source, R.id.congratulation_goal_progressbar, "field 'mFirstProgressBar'", AnimatedProgressBar.class);
    target.mFirstProgressText = Utils.findRequiredViewAsType(source, R.id.congratulation_goal_progress_text, "field 'mFirstProgressText'", TextView.class);
    target.mSecondProgressBar = Utils.findRequiredViewAsType(source, R.id.congratulation_level_progressbar, "field 'mSecondProgressBar'", AnimatedProgressBar.class);
    target.mSecondProgressText = Utils.findRequiredViewAsType(source, R.id.congratulation_level_progress_text, "field 'mSecondProgressText'", TextView.class);
    target.mButtonContainer = Utils.findRequiredView(source, R.id.congratulation_buttons_container, "field 'mButtonContainer'");
    // The description names both the field and the click method, so a missing view reports both.
    // The same View is then cast to Button, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.congratulation_light_blue_button, "field 'mBlueButton' and method 'onBlueButtonClicked'");
    target.mBlueButton = Utils.castView(view, R.id.congratulation_light_blue_button, "field 'mBlueButton'", Button.class);
    blueButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap calls onBlueButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlueButtonClicked();
      }
    });
    // The yellow button is wired the same way and calls onYellowButtonClicked.
    view = Utils.findRequiredView(source, R.id.congratulation_yellow_button, "field 'mYellowButton' and method 'onYellowButtonClicked'");
    target.mYellowButton = Utils.castView(view, R.id.congratulation_yellow_button, "field 'mYellowButton'", Button.class);
    yellowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYellowButtonClicked();
      }
    });
    target.viewKonfetti = Utils.findOptionalViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
  }

  @Override
  public void unbind() {
    // Target is read and cleared before the fields are touched, so a second call throws
    // IllegalStateException instead of writing to a released fragment.
    CongratulationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy, since the fragment
    // can outlive its views.
    target.mBanner = null;
    target.mBannerTextView = null;
    target.mBonusTextView = null;
    target.mContentContainer = null;
    target.mCashCoin = null;
    target.mCashCoinTextView = null;
    target.mPointsCoin = null;
    target.mPointsCoinTextView = null;
    target.mPointsLabel = null;
    target.mGemTextView = null;
    target.mHraGradeTextView = null;
    target.mProgressPanelImageView = null;
    target.mProgressNameTextView = null;
    target.mFirstProgressBar = null;
    target.mFirstProgressText = null;
    target.mSecondProgressBar = null;
    target.mSecondProgressText = null;
    target.mButtonContainer = null;
    target.mBlueButton = null;
    target.mYellowButton = null;
    target.viewKonfetti = null;

    // Listeners are removed through the stored views, because the fragment's button fields were
    // already nulled above.
    blueButtonView.setOnClickListener(null);
    blueButtonView = null;
    yellowButtonView.setOnClickListener(null);
    yellowButtonView = null;
  }
}
