/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.l.h;

import io.fotoapparat.parameter.f_2;
import kotlin.jvm.functions.Function1;

/** io.fotoapparat.result.transformer.ResolutionTransformersKt */
public final class c {
    private c() {
    }

    /** scaled(Float) */
    public static Function1<f_2, f_2> a(float scaleFactor) {
        return input -> new f_2((int) (input.a * scaleFactor), (int) (input.b * scaleFactor));
    }
}
