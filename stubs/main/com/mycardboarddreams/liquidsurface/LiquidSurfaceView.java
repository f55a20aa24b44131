// Stand-in for LiquidSurfaceView (a GL view running LiquidFun particles), which no registry serves.
// A small real view: it fills each added body of liquid as a polygon instead of simulating
// particles. Member names are the ones the app calls (a = clear, b = add liquid, e = resume,
// d = pause).
package com.mycardboarddreams.liquidsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.google.fpl.liquidfunpaint.util.Vector2f;

import java.util.ArrayList;
import java.util.List;

public class LiquidSurfaceView extends View {
    private final List<f.d.c.a.b.e.a> liquids = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;

    public LiquidSurfaceView(Context context) {
        this(context, null);
    }

    public LiquidSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0xff, 0x00, 0xaa, 0xff));
        paint.setStyle(Paint.Style.FILL);
    }

    /** Removes all liquid. */
    public void a() {
        liquids.clear();
        invalidate();
    }

    /** Adds a body of liquid. */
    public void b(f.d.c.a.b.e.a liquid) {
        liquids.add(liquid);
        invalidate();
    }

    /** Pauses the view (on stop). */
    public void d() {
        running = false;
    }

    /** Resumes the view (on start). */
    public void e() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (f.d.c.a.b.e.a liquid : liquids) {
            Vector2f[] outline = liquid.getOutline();
            if (outline == null || outline.length < 3) {
                continue;
            }
            path.reset();
            path.moveTo(outline[0].x, outline[0].y);
            for (int i = 1; i < outline.length; i++) {
                path.lineTo(outline[i].x, outline[i].y);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
