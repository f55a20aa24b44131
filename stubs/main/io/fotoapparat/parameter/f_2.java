/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.parameter;

/** io.fotoapparat.parameter.Resolution */
public class f_2 {
    /** width */
    public final int a;
    /** height */
    public final int b;

    public f_2(int width, int height) {
        this.a = width;
        this.b = height;
    }

    /** getAspectRatio() */
    public float c() {
        return b == 0 ? 0f : (float) a / b;
    }
}
