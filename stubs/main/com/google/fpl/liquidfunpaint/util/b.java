// Stand-in for LiquidFun Paint (the LiquidFun sample renderer shipped inside LiquidSurfaceView),
// which no registry serves. Only the members the app calls, under the names it uses (minified
// ones included).
// Vertex helpers (MathHelper): b = box, c = regular polygon, a = flatten to x,y pairs, d = size of
// a polygon's bounding box.
package com.google.fpl.liquidfunpaint.util;

import android.graphics.PointF;

import com.google.fpl.liquidfun.PolygonShape;
import com.google.fpl.liquidfun.Vec2;

public final class b {
    private b() {
    }

    /** Corners of a width x height box around center, counter-clockwise from bottom-left. */
    public static Vector2f[] b(Vector2f center, float width, float height) {
        float hw = width / 2f;
        float hh = height / 2f;
        return new Vector2f[] {
                new Vector2f(center.x - hw, center.y - hh),
                new Vector2f(center.x + hw, center.y - hh),
                new Vector2f(center.x + hw, center.y + hh),
                new Vector2f(center.x - hw, center.y + hh)
        };
    }

    /** Corners of a regular polygon with the given number of sides around center. */
    public static Vector2f[] c(Vector2f center, float radius, int sides) {
        Vector2f[] points = new Vector2f[sides];
        for (int i = 0; i < sides; i++) {
            double angle = 2 * Math.PI * i / sides;
            points[i] = new Vector2f(center.x + (float) (radius * Math.cos(angle)),
                    center.y + (float) (radius * Math.sin(angle)));
        }
        return points;
    }

    public static float[] a(Vector2f[] points) {
        float[] flat = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            flat[i * 2] = points[i].x;
            flat[i * 2 + 1] = points[i].y;
        }
        return flat;
    }

    public static PointF d(PolygonShape shape) {
        if (shape == null || shape.getVertexCount() == 0) {
            return new PointF(0f, 0f);
        }
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < shape.getVertexCount(); i++) {
            Vec2 v = shape.getVertex(i);
            minX = Math.min(minX, v.getX());
            maxX = Math.max(maxX, v.getX());
            minY = Math.min(minY, v.getY());
            maxY = Math.max(maxY, v.getY());
        }
        return new PointF(maxX - minX, maxY - minY);
    }
}
