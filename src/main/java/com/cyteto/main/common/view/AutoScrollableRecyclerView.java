package com.cyteto.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView (a carousel) that scrolls to the next item every few seconds while it is shown,
 * wrapping to the first after the last, and pauses while the user touches it.
 */
public class AutoScrollableRecyclerView extends RecyclerView {

    private static final long INTERVAL_MS = 5000;

    private int position;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            final Adapter<?> adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // The item shown now, which a swipe may have changed, is the one to advance from.
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    int shown = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (shown != NO_POSITION) {
                        position = shown;
                    }
                }
                position = (position + 1) % adapter.getItemCount();
                smoothScrollToPosition(position);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollableRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void startAutoScroll() {
        removeCallbacks(scrollNext);
        postDelayed(scrollNext, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollNext);
    }
}
