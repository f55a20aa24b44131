/*
 * NestedScrollView whose scrolling can be turned off at runtime. While disabled it neither
 * intercepts nor handles touch events, so it does not scroll.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class LockableNestedScrollView extends NestedScrollView {

    /**
     * Scrolling is on until setScrollingEnabled(false).
     */
    private boolean scrollingEnabled = true;

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when disabled the superclass is never called, so it does not track drag
        // state either.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled){
        scrollingEnabled = enabled;
    }
}
