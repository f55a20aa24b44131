// Stand-in for LiquidFun Paint (the LiquidFun sample renderer shipped inside LiquidSurfaceView),
// which no registry serves. Only the members the app calls, under the names it uses (minified
// ones included).
// f.d.c.a.b.e.a: a body of liquid given by its outline, added to a LiquidSurfaceView.
package f.d.c.a.b.e;

import com.google.fpl.liquidfunpaint.util.Vector2f;

public class a {
    private final Vector2f[] outline;

    public a(Vector2f[] outline) {
        this.outline = outline;
    }

    public Vector2f[] getOutline() {
        return outline;
    }
}
