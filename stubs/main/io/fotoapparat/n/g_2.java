/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.n;

import kotlin.jvm.functions.Function1;

/** io.fotoapparat.selector.LensPositionSelectorsKt */
public final class g_2 {
    private g_2() {
    }

    /** back() */
    public static Function1<Iterable<Object>, Object> a() {
        return values -> values.iterator().hasNext() ? values.iterator().next() : null;
    }

    /** front() */
    public static Function1<Iterable<Object>, Object> c() {
        return values -> values.iterator().hasNext() ? values.iterator().next() : null;
    }
}
