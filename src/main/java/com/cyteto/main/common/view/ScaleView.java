/*
 * Changes currentScale by one for every 8dp of horizontal finger travel, with the ruler moving
 * under a fixed centre marker. onTouchEvent adds travel to dragRemainder so partial steps carry
 * over between moves, clamps the value to 0..maximumScale, and calls the listener only when the
 * value actually changes. onDraw draws only the ticks that fall within half the view width of the
 * centre. setCurrentScale is the silent path for moves made from code.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;

/**
 * Horizontal ruler for picking a whole number from 0 to the maximum scale by dragging. Every
 * scale step is a small tick, every interval a long one; the current value sits under the
 * centre marker.
 */
public class ScaleView extends View {

    public interface OnScaleChangeListener {
        void onScaleValueChanged(ScaleView scaleView, int scale);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance between adjacent values, used for both tick spacing and drag steps.
     */
    private final float stepWidth;
    private int maximumScale = 100;
    private int scaleIntervalCount = 10;
    private int currentScale;
    private OnScaleChangeListener listener;
    private float lastX;
    /**
     * Drag distance not yet converted into whole steps, kept so that slow drags still add up.
     */
    private float dragRemainder;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stepWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setListener(OnScaleChangeListener listener) {
        this.listener = listener;
    }

    public void setMaximumScale(int maximumScale) {
        this.maximumScale = maximumScale;
        invalidate();
    }

    public void setScaleIntervalCount(int scaleIntervalCount) {
        // A floor of 1 keeps the modulo in onDraw from dividing by zero.
        this.scaleIntervalCount = Math.max(1, scaleIntervalCount);
        invalidate();
    }

    public int getCurrentScale() {
        return currentScale;
    }

    /** Moves the ruler to the value without telling the listener. */
    public void setCurrentScale(int currentScale) {
        this.currentScale = Math.max(0, Math.min(maximumScale, currentScale));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                // Stops a scrolling parent from taking the horizontal drag away from the ruler.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive delta, which raises the value as the
                // ruler slides left.
                dragRemainder += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero. With 16px steps, a remainder of 37 gives 2 steps
                // and leaves 5, and a remainder of -20 gives -1 step and leaves -4.
                final int steps = (int) (dragRemainder / stepWidth);
                if (steps != 0) {
                    // Only the consumed whole steps are removed, so the fraction left over counts
                    // toward the next move.
                    dragRemainder -= steps * stepWidth;
                    final int newScale = Math.max(0, Math.min(maximumScale, currentScale + steps));
                    if (newScale != currentScale) {
                        currentScale = newScale;
                        invalidate();
                        if (listener != null) listener.onScaleValueChanged(this, currentScale);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Routed through performClick, which is overridden below, so accessibility click
                // handling still sees taps.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float centerX = getWidth() / 2f;
        final int height = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_dusk));
        // The count of steps that fit in half the width, plus one so that ticks at the edge are
        // drawn. At a width of 400px with 16px steps, this gives 13.
        final int visibleSteps = (int) (centerX / stepWidth) + 1;
        for (int i = currentScale - visibleSteps; i <= currentScale + visibleSteps; i++) {
            // Values outside 0..maximumScale have no tick, so the ruler ends are blank.
            if (i < 0 || i > maximumScale) continue;
            final float x = centerX + (i - currentScale) * stepWidth;
            // Multiples of the interval get half-height ticks, and all other values get
            // quarter-height ticks.
            final float tickHeight = i % scaleIntervalCount == 0 ? height * 0.5f : height * 0.25f;
            canvas.drawLine(x, 0, x, tickHeight, paint);
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_primary));
        // The centre marker is three quarters of the height, taller than any tick.
        canvas.drawLine(centerX, 0, centerX, height * 0.75f, paint);
    }
}
