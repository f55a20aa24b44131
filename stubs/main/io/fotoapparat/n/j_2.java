/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.n;

import kotlin.jvm.functions.Function1;

/** io.fotoapparat.selector.SelectorsKt */
public final class j_2 {
    private j_2() {
    }

    /** firstAvailable(selectors...) */
    @SafeVarargs
    public static <T> Function1<Iterable<T>, T> d(Function1<Iterable<T>, T>... selectors) {
        return values -> {
            for (Function1<Iterable<T>, T> selector : selectors) {
                T value = selector.invoke(values);
                if (value != null) return value;
            }
            return null;
        };
    }
}
