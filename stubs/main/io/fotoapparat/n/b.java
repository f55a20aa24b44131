/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.n;

import io.fotoapparat.parameter.f_2;
import kotlin.jvm.functions.Function1;

/** io.fotoapparat.selector.AspectRatioSelectorsKt */
public final class b {
    private b() {
    }

    /** aspectRatio(Float, selector, Double tolerance) */
    public static Function1<Iterable<f_2>, f_2> a(float aspectRatio, Function1<Iterable<f_2>, f_2> selector, double tolerance) {
        return values -> {
            java.util.List<f_2> matching = new java.util.ArrayList<>();
            for (f_2 size : values) {
                if (Math.abs(size.c() - aspectRatio) <= tolerance * aspectRatio) matching.add(size);
            }
            return matching.isEmpty() ? null : selector.invoke(matching);
        };
    }
}
