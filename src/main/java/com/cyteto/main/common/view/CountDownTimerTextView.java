package com.cyteto.main.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text view that counts down to zero, once a second, showing the time left in the time format
 * ("HH:MM:SS" by default, with whole days put in front as "Nd"). At zero it shows the completion
 * string, if any, and tells the listener.
 */
public class CountDownTimerTextView extends AppCompatTextView {

    public interface CountDownListener {
        void onFinish();
    }

    /** The same listener, as some screens spell it. */
    public interface CountdownListener extends CountDownListener {
    }

    private CountDownTimer timer;
    private CountDownListener listener;
    private String completionString;
    private String timeFormat = "HH:MM:SS";

    public CountDownTimerTextView(Context context) {
        super(context);
    }

    public CountDownTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownListener getListener() {
        return listener;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public String getCompletionString() {
        return completionString;
    }

    public void setCompletionString(String completionString) {
        this.completionString = completionString;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    /** Tokens HH, MM and SS are replaced by hours, minutes and seconds. */
    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /** Starts counting down the given milliseconds. */
    public void startCountdown(long millisLeft) {
        stopCountDown();
        if (millisLeft <= 0) {
            onCountdownEnd();
            return;
        }
        showTime(millisLeft);
        timer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                onCountdownEnd();
            }
        };
        timer.start();
    }

    public void startCountDown(long millisLeft) {
        startCountdown(millisLeft);
    }

    public void startTimer(long millisLeft) {
        startCountdown(millisLeft);
    }

    public void setTimeRemaining(long millisLeft) {
        startCountdown(millisLeft);
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stopCountdown() {
        stopCountDown();
    }

    /** Stops the countdown and clears the text. */
    public void reset() {
        stopCountDown();
        setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    private void onCountdownEnd() {
        if (completionString != null) {
            setText(completionString);
        } else {
            showTime(0);
        }
        if (listener != null) listener.onFinish();
    }

    private void showTime(long millis) {
        long seconds = millis / 1000;
        final long days = seconds / 86400;
        seconds %= 86400;
        final long hours = seconds / 3600;
        final long minutes = (seconds % 3600) / 60;
        final long secs = seconds % 60;
        String text = timeFormat
                .replace("HH", String.format(Locale.US, "%02d", hours))
                .replace("MM", String.format(Locale.US, "%02d", minutes))
                .replace("SS", String.format(Locale.US, "%02d", secs));
        if (days > 0) text = days + "d " + text;
        setText(text);
    }
}
