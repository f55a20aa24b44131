/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.n;

import kotlin.jvm.functions.Function1;

/** io.fotoapparat.selector.FlashSelectorsKt */
public final class d_2 {
    private d_2() {
    }

    /** autoFlash() */
    public static Function1<Iterable<Object>, Object> a() {
        return values -> values.iterator().hasNext() ? values.iterator().next() : null;
    }

    /** autoRedEye() */
    public static Function1<Iterable<Object>, Object> b() {
        return values -> values.iterator().hasNext() ? values.iterator().next() : null;
    }

    /** off() */
    public static Function1<Iterable<Object>, Object> c() {
        return values -> values.iterator().hasNext() ? values.iterator().next() : null;
    }

    /** torch() */
    public static Function1<Iterable<Object>, Object> d() {
        return values -> values.iterator().hasNext() ? values.iterator().next() : null;
    }
}
