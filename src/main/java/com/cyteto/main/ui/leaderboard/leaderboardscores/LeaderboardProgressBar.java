/*
 * Draws a horizontal bar whose filled part is a rounded rectangle spanning a fraction of the
 * view's width, coloured with a gradient from a start colour to an end colour. setProgress and
 * setColors store new values and invalidate, so onDraw repaints with them. The fill defaults to
 * three quarters, in the app's primary and secondary colours.
 */
package com.cyteto.main.ui.leaderboard.leaderboardscores;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;

public class LeaderboardProgressBar extends View {

    private float progress;
    private int startColor;
    private int endColor;
    private Paint paint;

    public LeaderboardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Older platform versions render this view with a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        progress = .75f;
        startColor = ContextCompat.getColor(context, R.color.color_primary);
        endColor = ContextCompat.getColor(context, R.color.mo_blue_secondary);

        paint = new Paint();
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Both arguments are colour resource ids, not colour values; they are resolved against the
     * view's context here.
     */
    public void setColors(int startColor, int endColor) {
        this.startColor = ContextCompat.getColor(getContext(), startColor);
        this.endColor = ContextCompat.getColor(getContext(), endColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x0000000);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        canvas.drawRect(0, 0, width, height, paint);

        Paint progressPaint = new Paint();
        paint.setColor(startColor);
        // The gradient spans the full width rather than only the filled part, so a shorter bar
        // shows only the start of the colour range. MIRROR reflects the colours past the right
        // edge.
        progressPaint.setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.MIRROR));

        // The fill's width is the view width times progress, e.g. 200 px at 0.75 gives 150 px. The
        // value is not clamped, so a progress above 1 draws past the view's width.
        RectF rect = new RectF(0, 0, width * progress, height);
        // Half the height as the corner radius makes both ends of the fill fully round.
        float radius = height / 2.0f;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
