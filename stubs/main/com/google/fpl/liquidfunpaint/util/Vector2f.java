// Stand-in for LiquidFun Paint (the LiquidFun sample renderer shipped inside LiquidSurfaceView),
// which no registry serves. Only the members the app calls, under the names it uses (minified
// ones included).
package com.google.fpl.liquidfunpaint.util;

public class Vector2f {
    public final float x;
    public final float y;

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
