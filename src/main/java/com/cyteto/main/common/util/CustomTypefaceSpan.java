package com.cyteto.main.common.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws its text in the given typeface (for example the icon font), keeping the style
 * bits the paint already has.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    private final float textSize;

    public CustomTypefaceSpan(Typeface typeface) {
        this(typeface, 0f);
    }

    /**
     * @param textSize text size in pixels; 0 keeps the paint's size
     */
    public CustomTypefaceSpan(Typeface typeface, float textSize) {
        this.typeface = typeface;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (textSize > 0) paint.setTextSize(textSize);
        if (typeface == null) return;
        final Typeface old = paint.getTypeface();
        final int oldStyle = old != null ? old.getStyle() : 0;
        final int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) paint.setFakeBoldText(true);
        if ((fake & Typeface.ITALIC) != 0) paint.setTextSkewX(-0.25f);
        paint.setTypeface(typeface);
    }
}
