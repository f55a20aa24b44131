/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.l;

import android.graphics.Bitmap;

/** io.fotoapparat.result.BitmapPhoto */
public class a {
    /** bitmap */
    public final Bitmap a;
    /** rotationDegrees */
    public final int b;

    public a(Bitmap bitmap, int rotationDegrees) {
        this.a = bitmap;
        this.b = rotationDegrees;
    }
}
