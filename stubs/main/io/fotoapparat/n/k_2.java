/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.n;

import kotlin.jvm.functions.Function1;

/** io.fotoapparat.selector.SensorSensitivitySelectorsKt */
public final class k_2 {
    private k_2() {
    }

    /** highestSensorSensitivity() */
    public static Function1<Iterable<Object>, Object> a() {
        return values -> values.iterator().hasNext() ? values.iterator().next() : null;
    }
}
