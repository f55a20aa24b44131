/*
 * Stand-in for programmerr47 navigation-widgets (not served by any registry): the minified name
 * of AutoLayoutNavigationBuilder with its companion, as the app calls it: b.o.a(layout) and
 * b.a(layout) = AutoLayoutNavigationBuilder.navigation(layout).
 */
package com.github.programmerr47.navigation;

public class b extends AutoLayoutNavigationBuilder {

    /** The companion object. */
    public static final Companion o = new Companion();

    public b(int layoutId) {
        super(layoutId);
    }

    /** navigation(int) through the class, as Kotlin calls the companion. */
    public static b a(int layoutId) {
        return new b(layoutId);
    }

    public static final class Companion {
        /** navigation(int) */
        public b a(int layoutId) {
            return new b(layoutId);
        }
    }
}
