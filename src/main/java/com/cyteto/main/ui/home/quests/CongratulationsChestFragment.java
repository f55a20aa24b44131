/*
 * Shows a chest reward screen: once the activity is created, it plays the chest animation, shows
 * the gem total as it was before the award, and two seconds later animates the label up to the
 * current total. The awarded amount is shown after an icon glyph. It hides the main activity's
 * bottom navigation while its view exists and restores it in onDestroyView.
 */
package com.cyteto.main.ui.home.quests;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.model.routine.UserRoutineModel;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.MainActivity;

import java.util.Arrays;

public class CongratulationsChestFragment extends BaseFragment {

  @BindView(R.id.congratulation_points_coin) TextView pointsAwardedView;
  @BindView(R.id.pointsLabel) GemTextView pointsLabel;
  @BindView(R.id.congratulation_chest) LottieAnimationView animationView;

  private UserRoutineModel userRoutine;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // There is no factory method here, so whoever creates the fragment must put a routine under
    // the literal key "UserRoutine"; otherwise userRoutine is null and onActivityCreated throws
    // when it reads it.
    userRoutine = (UserRoutineModel) getArguments().getSerializable("UserRoutine");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    animationView.playAnimation();
    // The starting value is current gems minus this award: with 150 gems and 30 awarded, the label
    // shows 120 until the delayed update animates it to 150.
    pointsLabel.setPointsNotAnimated(UserStore.getInstance().getUserProfile2().getProfileGems() - userRoutine.getResourcesAwarded());
    pointsLabel.postDelayed(this::updatePointsLabel, 2000);
    final Typeface iconFont = IconFontUtil.getTypeface();

    SpanTextHelper.setIconAndValueText(pointsAwardedView, getContext().getString(R.string.icon_optimollar),
        String.format("%d", userRoutine.getResourcesAwarded()), Arrays.<CharacterStyle>asList(new CustomTypefaceSpan(iconFont)), null);

    FragmentActivity activity = getActivity();
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).hideBottomNavigation();
    }
  }

  @Override
  protected c createConfig() {
    com.github.programmerr47.navigation.b config = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_congratulations_chest);
    config.q();
    return config;
  }

  @OnClick void onContinueClicked() {
    getActivity().getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    FragmentActivity activity = getActivity();
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).showBottomNavigation();
    }
  }

  private void updatePointsLabel() {
    // The delayed call can fire after the fragment is removed or its views are unbound, so it
    // checks both before touching the label.
    if (isAdded()) {
      if (pointsLabel != null) {
        pointsLabel.setPointsAnimated(UserStore.getInstance().getUserProfile2().getProfileGems());
      }
    }
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.DYNAMIC;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.CONGRATULATIONS_GEMS;
  }
}
