/*
 * Draws a circular progress ring: a filled circle, a full base track, and an arc starting at
 * twelve o'clock whose sweep is progress times 360 degrees. Colors and stroke width start from
 * defaults and are overridden by styleable attributes. onSizeChanged derives the radius and arc
 * bounds that onDraw uses. Progress can be set directly or animated via ObjectAnimator on
 * "progress", and each setter requests a redraw.
 */
package com.cyteto.main.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class AnimatedProgressView extends View {

  /**
   * Fraction of a full turn, 1 meaning a complete ring; it is not clamped.
   */
  private float progress;
  private Paint paint;
  private RectF arcBounds;
  private float radius;
  private float strokeWidth;
  private @ColorInt int fillColor;
  private @ColorInt int progressColor;
  private @ColorInt int progressBaseColor;

  public AnimatedProgressView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public AnimatedProgressView(Context context) {
    super(context);
    initView(context, null);
  }

  private void initView(Context context, @Nullable AttributeSet attrs) {
    setWillNotDraw(false);
    progress = 0f;
    // Default stroke of 10 raw pixels, not density-scaled, unless the attribute supplies a
    // dimension.
    strokeWidth = 10;
    fillColor = ContextCompat.getColor(context, android.R.color.transparent);
    progressBaseColor = ContextCompat.getColor(context, R.color.progress_bar_bg);
    progressColor  = ContextCompat.getColor(context, R.color.color_secondary);

    if(attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(
              attrs,
              com.myhealthsphere.challenger.R.styleable.AnimatedProgressView);

      // Indices follow the styleable array: 0 base color, 1 fill, 2 progress color, 3 stroke width
      // in pixels.
      progressBaseColor = typedArray.getColor(0, progressBaseColor);
      progressColor = typedArray.getColor(2, progressColor);
      strokeWidth = typedArray.getDimension(3, strokeWidth);
      fillColor = typedArray.getColor(1, fillColor);
      typedArray.recycle();
    }

    paint = new Paint();
    paint.setColor(progressColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.SQUARE);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(strokeWidth);
    arcBounds = new RectF();
  }

  public ValueAnimator createProgressAnimator(float value, long durationMs) {
    // Starts from the progress held when the animator is created.
    return ObjectAnimator.ofFloat(this, "progress", progress, value )
            .setDuration(durationMs);
  }

  public float getProgress() {
    return progress;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    paint.setColor(Color.TRANSPARENT);
    canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    // The shared paint keeps its style and color between frames, so each drawing step sets the
    // ones it needs.
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(fillColor);
    // The integer division can place the center half a pixel off on odd sizes, e.g. width 201
    // gives 100.
    canvas.drawCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, radius, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(progressBaseColor);
    canvas.drawArc(arcBounds, -90, 360, false, paint);

    paint.setColor(progressColor);
    canvas.drawArc(arcBounds, -90, progress * 360, false, paint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Default size is 100dp, e.g. 200 px at density 2.0.
    float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            100, getContext().getResources().getDisplayMetrics());
    int desiredSize = (int) defaultSize;
    int width = desiredSize;
    int height = desiredSize;
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize =  MeasureSpec.getSize(heightMeasureSpec);

    // EXACTLY takes the spec size, AT_MOST caps the default, and UNSPECIFIED keeps it; width and
    // height are handled separately, so the view may be non-square.
    if(widthMode == View.MeasureSpec.EXACTLY) {
      width = widthSize;
    } else if(widthMode == View.MeasureSpec.AT_MOST) {
      width = Math.min(width, widthSize) ;
    }

    if(heightMode == View.MeasureSpec.EXACTLY) {
      height = heightSize;
    } else if(heightMode == View.MeasureSpec.AT_MOST) {
      height = Math.min(height, heightSize) ;
    }

    setMeasuredDimension(width, height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Example: 200x200 with stroke 10 gives radius 90 and bounds 5 to 195. The arc's center line
    // then has radius 95, so the stroke spans 90 to 100 and the fill circle fits inside it.
    radius = Math.min(w, h) / 2f - strokeWidth;
    arcBounds.left = w / 2f - radius - strokeWidth / 2;
    arcBounds.top = h / 2f - radius - strokeWidth / 2;
    arcBounds.right = w / 2f + radius + strokeWidth / 2;
    arcBounds.bottom = h / 2f + radius + strokeWidth / 2;
    invalidate();
  }

  @Keep
  public void setProgress(float progress) {
    this.progress = progress;
    invalidate();
  }

  public void setProgressBaseColor(int color) {
    this.progressBaseColor = color;
    // postInvalidate can be called from any thread, unlike invalidate in the other setters.
    postInvalidate();
  }

  public void setProgressColor(@ColorInt int color) {
    progressColor = color;
    invalidate();
  }
}
