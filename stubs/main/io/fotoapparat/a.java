/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/** io.fotoapparat.Fotoapparat */
public class a {
    private boolean started;

    a() {
    }

    /** with(Context) */
    public static b k(Context context) {
        return new b(context);
    }

    /** start() */
    public void g() {
        started = true;
    }

    /** stop() */
    public void h() {
        started = false;
    }

    /** focus() */
    public void d() {
    }

    /** switchTo(lensPosition, configuration) */
    public void i(Function1<?, ?> lensPosition, io.fotoapparat.f.a configuration) {
    }

    /** takePicture() */
    public io.fotoapparat.l.f_2 j() {
        return new io.fotoapparat.l.f_2();
    }
}
