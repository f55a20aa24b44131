/*
 * Wraps a single platform Button showing the system OK text inside a FrameLayout, and forwards
 * each tap to whichever listener was set last.
 */
package com.cyteto.main.ui.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Continue button of a click challenge; a tap goes to its ContinueButtonListener.
 */
public class GenericDetailChallengeClickContinueView extends FrameLayout {

    public interface ContinueButtonListener {
        void onContinueButtonClicked();
    }

    private ContinueButtonListener listener;

    public GenericDetailChallengeClickContinueView(Context context) {
        this(context, null);
    }

    public GenericDetailChallengeClickContinueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(v -> {
            // Taps that arrive before setListener is called, or after it is given null, are
            // ignored instead of failing.
            if (listener != null) listener.onContinueButtonClicked();
        });
        addView(button);
    }

    /**
     * Replaces any earlier listener; passing null turns tap forwarding off.
     */
    public void setListener(ContinueButtonListener listener) {
        this.listener = listener;
    }
}
