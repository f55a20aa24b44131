package com.cyteto.main.common.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Drawable that draws a piece of text (a prefix or suffix such as a currency code or "%") in the
 * text view's own font, size and colour, for use as a compound drawable of that view.
 */
public class TextFieldDrawable extends Drawable {

    private final TextView textView;
    private final String text;
    private final Paint paint;

    /**
     * @param textView     the view whose paint is copied
     * @param text         the text to draw
     * @param useHintColor draw in the hint colour instead of the text colour
     * @param alignBaseline draw from the top of the bounds (on the text's baseline) instead of
     *                      centring vertically
     */
    public TextFieldDrawable(TextView textView, String text, boolean useHintColor, boolean alignBaseline) {
        this.textView = textView;
        this.text = text;
        this.useHintColor = useHintColor;
        this.alignBaseline = alignBaseline;
        this.paint = new Paint(textView.getPaint());
        paint.setTextAlign(Paint.Align.LEFT);
        final int width = (int) Math.ceil(paint.measureText(text));
        final int height = (int) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        setBounds(0, 0, width, height);
    }

    private final boolean useHintColor;
    private final boolean alignBaseline;
    private int alpha = 255;

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(useHintColor ? textView.getCurrentHintTextColor() : textView.getCurrentTextColor());
        paint.setAlpha(paint.getAlpha() * alpha / 255);
        final Rect bounds = getBounds();
        final float y;
        if (alignBaseline) {
            y = bounds.top - paint.ascent();
        } else {
            y = bounds.centerY() - (paint.descent() + paint.ascent()) / 2f;
        }
        canvas.drawText(text, bounds.left, y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
