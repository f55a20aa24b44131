/*
 * A number view that renders each value as icon text, a space and the formatted number, centered,
 * with padding picked by a compact styleable flag. The base constructor calls init, which this
 * override extends. The base setNumber calls updateText for every animation frame.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;

import java.text.NumberFormat;
import java.util.Arrays;

class AnimatedIconTextView extends AnimatedNumberTextView {

  public AnimatedIconTextView(Context context, @Nullable  AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * iconTypeface is assigned by its initializer only after the superclass constructor, including
   * init, has returned.
   */
  protected String     iconText;
  protected Typeface  iconTypeface = IconFontUtil.getTypeface();
  protected int        valueColor;
  /**
   * compact has no initializer, so the value set by init during the superclass constructor
   * survives; giving it an initializer would overwrite that value.
   */
  protected boolean    compact;

  @Override
  protected void init(Context context, AttributeSet attrs) {
    super.init(context, attrs);
    setGravity(Gravity.CENTER);

    if(attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, com.myhealthsphere.challenger.R.styleable.AnimatedIconTextView);
      // Index 0 is the first entry of the AnimatedIconTextView styleable array.
      compact = typedArray.getBoolean(0, false);
      typedArray.recycle();
    }

    // Runs after super.init, so this padding replaces the padding set by the base applyPadding;
    // vertical padding is the same in both branches.
    if(compact) {
      int verticalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_tiny);
      int horizontalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_mini);
      setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    } else {
      int verticalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_tiny);
      int horizontalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_small);
      setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
  }

  @Override
  protected void updateText(int number) {
    String text = NumberFormat.getInstance().format(number);
    // The list passed as iconSpans styles the icon text with the icon typeface and valueColor; the
    // number text gets no spans.
    SpanTextHelper.setIconAndValueText(this, iconText, text,
            Arrays.asList(new CharacterStyle[]{ new CustomTypefaceSpan(iconTypeface), new ForegroundColorSpan(valueColor) }),
            null);
  }
}
