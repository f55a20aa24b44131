/*
 * Runs a timed challenge whose remaining time is shown in the parent's action text. When time runs
 * out it vibrates, reveals either the continue container or the input view, and completes the
 * activity. A fresh timer starts only from onPageVisible; a partly elapsed time restored from
 * saved state resumes in onViewCreated instead. remainingTime is written on every tick, zeroed on
 * finish and saved under "keyRemainTime", so a recreated fragment knows whether it is unstarted,
 * mid-run or finished. The running and finished flags decide what onResume shows and whether
 * onCompleteRequested does anything.
 */
package com.cyteto.main.ui.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.ViewClickListener;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.ui.activities.views.GenericDetailChallengeInputView;

/**
 * Used for countdown challenges
 */
public class CountDownChallengeFragment extends BaseChallengeControlFragment implements GenericDetailChallengeInputView.InputCallback {
    /**
     * Minutes and seconds, each padded to two digits: 125 seconds becomes "02:05".
     */
    private static final String ANY_TIME_FORMAT = "%02d:%02d";

    private GenericDetailChallengeInputView inputView;
    private CountDownTimer timer;
    private boolean running = false;
    private boolean finished = false;
    private ViewGroup container;
    /**
     * Latest value reported by the input view, sent as the integer of the completion payload.
     */
    private long inputValue;
    /**
     * Milliseconds still to run; equal to the full countdown means not started and 0 means
     * finished.
     */
    private long remainingTime;

    /**
     * Falls back to the full countdown when there is no bundle or the key is absent, so a first
     * launch looks unstarted.
     */
    private void restoreRemainingTime(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            remainingTime = savedInstanceState.getLong("keyRemainTime", getCountdownTime());
        } else {
            remainingTime = getCountdownTime();
        }
    }

    public static CountDownChallengeFragment newInstance(long timeInSeconds, boolean needsInput) {
        CountDownChallengeFragment fragment = new CountDownChallengeFragment();
        Bundle bundle = new Bundle();
        // Stored in milliseconds, so 90 seconds is saved as 90000.
        bundle.putLong("argCountDownTime", timeInSeconds * 1000);
        bundle.putBoolean("argNeedInput", needsInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * fade is true when the live timer ends, giving a 500 ms fade-in, and false when a finished
     * state is restored, which shows the view at once. inputView is null exactly when no input is
     * needed, which picks the view to reveal.
     */
    private void onCountdownFinished(boolean fade) {
        running = false;
        finished = true;
        getView().setKeepScreenOn(false);
        final Context context = getContext();
        if (context != null) {
            final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                v.vibrate(500);
            }
        }
        if (fade) {
            if (inputView != null) {
                inputView.setVisibility(View.VISIBLE);
                inputView.setAlpha(0);
                inputView.animate().alpha(1f).setDuration(500).start();
                getMicroActivityParent().showContinueButton();
            } else {
                container.setVisibility(View.VISIBLE);
                container.setAlpha(0f);
                container.animate().alpha(1f).setDuration(500).start();
            }
        } else {
            if (inputView != null) {
                inputView.setVisibility(View.VISIBLE);
                inputView.setAlpha(1);
                getMicroActivityParent().showContinueButton();
            } else {
                container.setVisibility(View.VISIBLE);
                container.setAlpha(1f);
            }
        }
        // Without input there is nothing to collect, so the activity completes as soon as time is
        // up.
        if (getMicroActivityParent() != null) {
            getMicroActivityParent().setActionText(getString(R.string.common_continue));
            // With input, completion waits for onCompleteRequested or onInputConfirmed so the
            // entered value can be sent.
            if (!needsInput())
                completeActivity(new CompleteActivityRequestPayload());
        }
    }

    private void startCountdown() {
        startTimer(getCountdownTime(), getCountdownTime());
    }

    /**
     * timeInMillis is the full countdown and total is the duration of this run, which is shorter
     * when resuming. A 1 ms interval asks for ticks as often as the timer can deliver them.
     */
    private void startTimer(final long timeInMillis, long total) {
        running = true;
        // Keeps the display awake while counting; onCountdownFinished clears this.
        getView().setKeepScreenOn(true);

        timer = new CountDownTimer(total, 1) {
            @Override
            public void onFinish() {
                // The view can be gone when the timer fires after the fragment's view was
                // destroyed, and onCountdownFinished calls getView() without a check.
                if (getView() != null)
                    onCountdownFinished(true);
                // Zeroing lets a later save and restore reopen in the finished state.
                remainingTime = 0;
                if (getView() != null)
                    getView().announceForAccessibility(getString(R.string.access_time_is_up));
            }

            @Override
            public void onTick(long left) {
                if (getActivity() == null)
                    return;

                // Multiplying and dividing by timeInMillis cancels out, so this is left in
                // seconds. With left = 59001 the value is 59.001, ceil makes 60 and the label
                // reads "01:00".
                double seconds = ((double) left / (double) timeInMillis * timeInMillis) / 1000;
                int secs = (int) Math.ceil(seconds);
                String timeStr = String.format(ANY_TIME_FORMAT, secs / 60, secs % 60);
                // Updated on each tick so onSaveInstanceState stores the current progress.
                remainingTime = left;
                if (getMicroActivityParent() != null) {
                    SpannableString ss = new SpannableString(getString(R.string.challenge_detail_timer_progress, timeStr));
                    getMicroActivityParent().setActionText(ss);
                }
            }
        };

        timer.start();
    }

    /**
     * The continue container is always looked up because onCountdownFinished may reveal it. Only
     * the input layout binds inputView, which receives this fragment as its callback.
     */
    private void bindViews(View view) {
        container = view.findViewById(R.id.fragment_detail_challenge_count_down_continue);

        if (!needsInput()) {
            container.setOnClickListener(new ViewClickListener(this::onContinueClicked));
        } else {
            inputView = view.findViewById(R.id.fragment_detail_challenge_count_down_time_input_view);
            inputView.setCallback(this);
        }
    }

    /**
     * Relies on the arguments set by newInstance; the value is in milliseconds.
     */
    private long getCountdownTime() {
        return getArguments().getLong("argCountDownTime");
    }

    private boolean needsInput() {
        return getArguments().getBoolean("argNeedInput", false);
    }

    /**
     * Goes through onCompleteRequested, so taps while the timer runs are ignored.
     */
    private void onContinueClicked(View v) {
        onCompleteRequested();
    }

    /**
     * The layout must match needsInput, because bindViews looks up the input view only in the
     * with-input case.
     */
    @Override
    protected c createConfig() {
        if (needsInput()) {
            return b.o.a(R.layout.fragment_detail_challenge_count_down_with_input);
        } else {
            return b.o.a(R.layout.fragment_detail_challenge_count_down_no_input);
        }
    }

    @Override
    public void onInputChanged(GenericDetailChallengeInputView v, long newValue) {
        this.inputValue = newValue;
    }

    /**
     * Before the countdown starts, the prompt shows the full duration: 90000 ms gives 90 seconds
     * and "01:30". Once started or finished, the parent's saved action text is put back instead.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getMicroActivityParent() != null) {
            getMicroActivityParent().setTimerActive(true);
        }

        if (getMicroActivityParent() != null && !finished && !running) {
            // The long is cast before dividing, so a countdown long enough to overflow an int
            // would give a wrong value.
            int secs = (int) getCountdownTime() / 1000;
            String timeStr = String.format(ANY_TIME_FORMAT, secs / 60, secs % 60);
            SpannableString ss = new SpannableString(getString(R.string.challenge_action_timer_type, timeStr));
            getMicroActivityParent().setActionText(ss);
        } else if (getMicroActivityParent() != null && getMicroActivityParent().getSavedActionText() != null) {
            getMicroActivityParent().restoreActionText(getMicroActivityParent().getSavedActionText());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getMicroActivityParent() != null) {
            getMicroActivityParent().setTimerActive(false);
        }

        // Whatever the tick or finish last wrote is saved here and read back by
        // restoreRemainingTime.
        outState.putLong("keyRemainTime", remainingTime);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restoreRemainingTime(savedInstanceState);
        bindViews(view);
        // 0 means time ran out before the fragment was recreated, so the finished state is shown
        // without animation.
        if (remainingTime == 0) {
            onCountdownFinished(false);
        } else if (remainingTime == getCountdownTime()) {
            int secs = (int) getCountdownTime() / 1000;
            String timeStr = String.format(ANY_TIME_FORMAT, secs / 60, secs % 60);
        } else {
            // Resumes with only the remaining time as the duration, while the label still uses the
            // full length as its base.
            startTimer(getCountdownTime(), remainingTime);
        }
    }

    @Override
    public void releaseCallbacks() {
        super.releaseCallbacks();
        if (timer != null) {
            // The timer field stays non-null after cancel, so onPageVisible will not start a
            // second one.
            timer.cancel();
            running = false;
        }
        if (inputView != null) {
            inputView.setCallback(null);
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Starts only once and only when nothing has elapsed; a resumed or finished countdown is
        // handled in onViewCreated.
        if (timer == null && remainingTime == getCountdownTime())
            startCountdown();
    }

    @Override
    public void onCompleteRequested() {
        // Completion is refused while counting down.
        if (running)
            return;

        if (needsInput()) {
            completeActivity(new CompleteActivityRequestPayload().setInteger(inputValue));
        } else {
            completeActivity(new CompleteActivityRequestPayload());
        }
    }

    @Override
    public void onInputConfirmed(GenericDetailChallengeInputView v) {
        // Sends the entered value at once; this path does not check running.
        completeActivity(new CompleteActivityRequestPayload().setInteger(inputValue));
    }
}
