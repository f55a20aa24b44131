/*
 * Keeps one clamped fraction per ring index in a SparseArray. setProgress stores a fraction and
 * invalidates, and onDraw walks only the stored indices, setting each ring inward from the edge by
 * its index. For each ring, onDraw draws a faint full circle and then an opaque arc for the
 * fraction.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

/**
 * Concentric progress rings, one per index (0 is the outer ring): each shows a fraction (0 to 1)
 * as a clockwise arc from 12 o'clock over a faint full ring.
 */
public class ProgressCircleView extends View {

    /**
     * Ring colours are picked by index modulo five, so index 5 reuses the first colour.
     */
    private static final int[] COLORS = {
            Color.rgb(0x2f, 0x80, 0xed), Color.rgb(0xf2, 0x99, 0x4a),
            Color.rgb(0x27, 0xae, 0x60), Color.rgb(0xeb, 0x57, 0x57),
            Color.rgb(0x9b, 0x51, 0xe0)
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final SparseArray<Float> progress = new SparseArray<>();
    private final float strokeWidth;

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the fraction of the ring at the given index, clamped to 0..1. */
    public void setProgress(int index, float value) {
        progress.put(index, Math.max(0f, Math.min(1f, value)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float size = Math.min(getWidth(), getHeight());
        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;
        for (int i = 0; i < progress.size(); i++) {
            final int index = progress.keyAt(i);
            // Each ring sits 1.5 stroke widths inside the previous one, which leaves half a stroke
            // of gap. With a 200px size and a 6px stroke, index 0 has radius 97 and index 1 has
            // radius 88.
            final float radius = size / 2f - strokeWidth / 2f - index * strokeWidth * 1.5f;
            // Rings whose radius would reach or pass the centre are skipped.
            if (radius <= 0) continue;
            arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
            final int color = COLORS[index % COLORS.length];
            paint.setColor(color);
            // The alpha is set after setColor because setColor replaces the alpha with the
            // colour's own.
            paint.setAlpha(50);
            canvas.drawArc(arc, -90, 360, false, paint);
            paint.setAlpha(255);
            // The sweep is 360 degrees times the fraction, so 0.25 ends at 3 o'clock.
            canvas.drawArc(arc, -90, 360 * progress.valueAt(i), false, paint);
        }
    }
}
