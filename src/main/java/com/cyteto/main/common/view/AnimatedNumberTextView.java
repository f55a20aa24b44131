package com.cyteto.main.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.myhealthsphere.challenger.R;

import java.text.NumberFormat;

/**
 * A text view that shows an integer and animates changes through ObjectAnimator on its "number"
 * property, which calls setNumber on each frame. setNumber stores the value, redraws the text
 * through the overridable updateText, then calls the onNumberUpdated hook. The constructor calls
 * init, which subclasses extend.
 */
public class AnimatedNumberTextView extends AppCompatTextView {
  /**
   * Holds the last value passed to setNumber, including intermediate animation frames, and is the
   * start point for animations from the current value.
   */
  protected int currentNumber = 0;

  private int topPadding = 0;
  private int rightPadding = 0;

  public int getNumber() {
    return currentNumber;
  }

  public int getPoints() {
    return currentNumber;
  }

  public void applyPadding() {
    setPadding(0, topPadding, rightPadding, 0);
  }

  public AnimatedNumberTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Runs during construction, before any subclass field initializers.
    init(context, attrs);
  }

  protected void init(Context context, AttributeSet attrs) {
    topPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_tiny);
    rightPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_small);
    applyPadding();
  }

  @Keep
  public void setNumber(int number) {
    this.currentNumber = number;
    updateText(number);
    onNumberUpdated();
  }

  protected void onNumberUpdated() {
    // Override in subclasses if needed.
  }

  public void animateNumber(int startValue, int endValue, long durationMs) {
    createAnimator(startValue, endValue, durationMs).start();
  }

  public void setPointsAnimated(int points) {
    // A 500 ms linear-start animation from the currently shown value; e.g. from 100 to 300 it
    // passes through the integers in between.
    createAnimatorFromCurrent(points, 500).start();
  }

  public void setPointsAnimatedWithEase(int points) {
    ValueAnimator scoreAnimator = createAnimatorFromCurrent(points, 1000);
    scoreAnimator.setInterpolator(new DecelerateInterpolator());
    scoreAnimator.start();
  }

  public void setPointsNotAnimated(int points) {
    setNumber(points);
  }

  public ValueAnimator createAnimator(int startValue, int endValue, long durationMs) {
    return ObjectAnimator.ofInt(this, "number", startValue, endValue).setDuration(durationMs);
  }

  public ValueAnimator createAnimatorFromCurrent(int endValue, long durationMs) {
    // The start value is read when the animator is created, not when it is started.
    return ObjectAnimator.ofInt(this, "number", currentNumber, endValue).setDuration(durationMs);
  }

  protected void updateText(int number) {
    // Uses default-locale grouping, e.g. 1200 becomes "1,200" in US English.
    setText(NumberFormat.getInstance().format(number));
  }
}
