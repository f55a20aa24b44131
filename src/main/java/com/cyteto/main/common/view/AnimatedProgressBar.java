/*
 * Draws a rounded track across the full width and, on top of it, a rounded bar whose right edge
 * follows an animated fraction. setPrimaryProgress clamps the target and starts an ObjectAnimator,
 * which calls setAnimatedProgress on each frame. That setter stores the fraction being drawn and
 * invalidates, so onDraw paints the in-between widths. primaryProgress holds the target, and
 * drawnProgress holds what is on screen.
 */
package com.cyteto.main.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;

/**
 * Horizontal rounded progress bar: a base track and a primary bar that animates to a fraction
 * (0 to 1) of the width.
 */
public class AnimatedProgressBar extends View {

    /**
     * Length of every move to a new target.
     */
    private static final long ANIMATION_MS = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float primaryProgress;
    /**
     * Lags behind primaryProgress while an animation runs; onDraw reads only this value.
     */
    private float drawnProgress;
    private @ColorInt int baseColor;
    private @ColorInt int primaryColor;

    public AnimatedProgressBar(Context context) {
        this(context, null);
    }

    public AnimatedProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        baseColor = ContextCompat.getColor(context, R.color.progress_bar_bg);
        primaryColor = ContextCompat.getColor(context, R.color.color_secondary);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getPrimaryProgress() {
        return primaryProgress;
    }

    /** Animates the bar to the given fraction, clamped to 0..1. */
    public void setPrimaryProgress(float progress) {
        final float target = Math.max(0f, Math.min(1f, progress));
        // The property name "animatedProgress" is resolved by reflection to setAnimatedProgress,
        // so renaming that setter breaks the animation. The animation starts from the previous
        // target, so a bar set to 0.2 and then to 0.7 animates from 0.2 to 0.7.
        ObjectAnimator.ofFloat(this, "animatedProgress", primaryProgress, target)
                .setDuration(ANIMATION_MS)
                .start();
        // Stored after the animator is built so that the animator's start value is the old target.
        primaryProgress = target;
    }

    /** Drawn fraction, animated towards primaryProgress. */
    @Keep
    public void setAnimatedProgress(float progress) {
        this.drawnProgress = progress;
        invalidate();
    }

    public void setPrimaryProgressColor(@ColorInt int color) {
        primaryColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height of 6dp is used when the layout does not fix one, and resolveSize still honours
        // exact and at-most specs.
        final int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends fully round, so a 12px-tall bar has radius
        // 6.
        final float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(baseColor);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // At zero, no primary bar is drawn, so only the track shows.
        if (drawnProgress > 0) {
            // Reuses the same rect with only its right edge moved; at a width of 300px and a
            // fraction of 0.4, the bar ends at 120px.
            bounds.right = getWidth() * drawnProgress;
            paint.setColor(primaryColor);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
    }
}
