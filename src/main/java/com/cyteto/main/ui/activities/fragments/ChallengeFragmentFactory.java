/*
 * Maps a micro-activity's ChallengeType to the fragments that present it.
 * createFragmentForActivity picks the outer screen, and createChallengeFragment picks the control
 * fragment nested inside that screen. Types without a dedicated screen fall back to
 * CommonMicroActivityFragment. Types without a control case get NotSupportedChallengeFragment. The
 * photo variants share one fragment and are told apart by two integer arguments.
 */
package com.cyteto.main.ui.activities.fragments;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.ui.activities.MicroActivityActivity;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.daily.DailyChallengeFragment;
import com.cyteto.main.ui.activities.daily.StepsTrackingFragment;
import com.cyteto.main.ui.activities.daily.WaterTrackingFragment;
import com.cyteto.main.ui.activities.logs.LogEntryFragment;

public class ChallengeFragmentFactory {

  public static BaseFragment createFragmentForActivity(MicroActivityActivity activity,
      MicroActivityState state) {
    final MicroActivityModel model = state.getMicroActivity();
    // A missing model yields no fragment, so the caller must handle null.
    if (model == null) return null;
    switch (model.getType()) {
      case Pedometer:
        // The step and water screens also retag the activity's analytics feature before returning.
        activity.setAnalyticsFeature(Analytics.FEATURE.STEPS);
        return DailyChallengeFragment.newInstance(state, StepsTrackingFragment.class);
      case Drink:
        activity.setAnalyticsFeature(Analytics.FEATURE.WATER);
        return DailyChallengeFragment.newInstance(state, WaterTrackingFragment.class);
      case LogActivityPhotoBefore:
      case LogActivityPhotoAfter:
      // All three log types share LogEntryFragment, created with false.
      case LogActivity:
        return LogEntryFragment.newInstance(state, false);
      default:
        return CommonMicroActivityFragment.Factory.create(state);
    }
  }

  public static BaseChallengeControlFragment createChallengeFragment(MicroActivityState state) {
    final MicroActivityModel model = state.getMicroActivity();
    // Unlike the first method, this one does not null-check the model.
    switch (model.getType()) {
      case SingleClick:
        return ClickChallengeControlFragment.newInstance();
      case TimerCountDown:
        // Both countdown variants take the model's duration; only TimerCountDownAndInput passes
        // true.
        return CountDownChallengeFragment.newInstance(model.getDuration(), false);
      case TimerCountDownAndInput:
        return CountDownChallengeFragment.newInstance(model.getDuration(), true);
      case LogAndLog:
        // Passing 0 leaves the double log without a timer, so it goes straight from the first
        // input to the second; LogTimerAndLog passes the duration in seconds, which newInstance
        // converts to milliseconds.
        return DoubleLogChallengeControlFragment.newInstance(0);
      case LogTimerAndLog:
        return DoubleLogChallengeControlFragment.newInstance(model.getDuration());
      case Log:
        return SingleLogChallengeControlFragment.newInstance();
      case Camera:
        // In the trailing integers, the first is 0 for Camera types and 1 for Photo types, and the
        // second is 0 for plain, 1 with a log and 2 with a multiple-choice question.
        return PhotoChallengeControlFragment.newInstance(model, 0, 0);
      case Photo:
        return PhotoChallengeControlFragment.newInstance(model, 1, 0);
      case PhotoWithLog:
        return PhotoChallengeControlFragment.newInstance(model, 1, 1);
      case PhotoWithMCQ:
        return PhotoChallengeControlFragment.newInstance(model, 1, 2);
      case CameraAndLog:
        return PhotoChallengeControlFragment.newInstance(model, 0, 1);
      case CameraWithMCQ:
        return PhotoChallengeControlFragment.newInstance(model, 0, 2);
      case TimerCountUp:
        return new TimerCountUpChallengeControlFragment();
      case AllDayLogWithLimit:
      case AllDayLogWithoutLimit:
        return AllDayLogChallengeControlFragment.newInstance(model, state.getUserChallenge());
      case Survey:
        return SurveyChallengeFragment.newInstance(model);
    }
    // Any type with no case above, including the step, water and log types handled by the outer
    // screen, reaches this fallback.
    return new NotSupportedChallengeFragment();
  }
}
