/*
 * Text-based loading indicator that cycles through a string array of frames, named by the first
 * attribute of its styleable, showing a new frame every 200 ms. setVisibility drives the cycle:
 * VISIBLE shows the current frame and schedules advanceTask, and any other value cancels it.
 * advanceTask removes pending copies of itself, advances the index with wraparound and schedules
 * itself again.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.myhealthsphere.challenger.R;

public class OHIconProgressView extends AppCompatTextView {

    private String[] frames;
    private int frameIndex;

    public OHIconProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OHIconProgressView);

        // The frames attribute is required; a missing resource makes construction throw.
        int resId = a.getResourceId(0, 0);
        if (resId == 0) {
            throw new IllegalArgumentException("IntegerListPreference: error - entryList is not specified");
        }
        frames = context.getResources().getStringArray(resId);
        if (frames == null) {
            throw new IllegalArgumentException("IntegerListPreference: error - entryList is not specified");
        }

        frameIndex = 0;
        a.recycle();
        // Reapplies the current visibility now that frames is set, so a view that starts out
        // visible begins animating.
        setVisibility(getVisibility());
    }

    private Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies before reposting keeps one scheduled callback for this task.
            removeCallbacks(advanceTask);
            // Wraps around; with 4 frames the index goes 3 → 0.
            frameIndex = (frameIndex + 1) % frames.length;
            showFrameAndSchedule();
        }
    };


    private void cancelFrameUpdates() {
        removeCallbacks(advanceTask);
    }

    private void showFrameAndSchedule() {
        setText(frames[frameIndex]);
        postDelayed(advanceTask, 200);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            showFrameAndSchedule();
        } else {
            cancelFrameUpdates();
        }
    }
}
