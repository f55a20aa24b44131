/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.view.CameraView;
import kotlin.jvm.functions.Function1;

/** io.fotoapparat.FotoapparatBuilder */
public class b {
    b(Context context) {
    }

    /** build() */
    public a a() {
        return new a();
    }

    /** cameraErrorCallback */
    public b c(CameraErrorCallback callback) {
        return this;
    }

    /** focusMode */
    public b d(Function1<?, ?> selector) {
        return this;
    }

    /** into(CameraRenderer) */
    public b e(CameraView view) {
        return this;
    }

    /** jpegQuality */
    public b f(Function1<?, ?> selector) {
        return this;
    }

    /** lensPosition */
    public b g(Function1<?, ?> selector) {
        return this;
    }

    /** logger */
    public b h(io.fotoapparat.j.e_2.Logger logger) {
        return this;
    }

    /** photoResolution */
    public b i(Function1<?, ?> selector) {
        return this;
    }

    /** previewResolution */
    public b j(Function1<?, ?> selector) {
        return this;
    }

    /** previewScaleType */
    public b k(ScaleType scaleType) {
        return this;
    }
}
