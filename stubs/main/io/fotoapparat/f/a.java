/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.f;

import kotlin.jvm.functions.Function1;

/** io.fotoapparat.configuration.CameraConfiguration */
public class a {
    a() {
    }

    /** builder() */
    public static a_2 i() {
        return new a_2();
    }

    /** CameraConfiguration.Builder */
    public static class a_2 {
        /** build() */
        public a a() {
            return new a();
        }

        /** flash */
        public a_2 b(Function1<?, ?> selector) {
            return this;
        }

        /** focusMode */
        public a_2 c(Function1<?, ?> selector) {
            return this;
        }

        /** jpegQuality */
        public a_2 d(Function1<?, ?> selector) {
            return this;
        }

        /** photoResolution */
        public a_2 e(Function1<?, ?> selector) {
            return this;
        }

        /** previewFpsRange */
        public a_2 f(Function1<?, ?> selector) {
            return this;
        }

        /** previewResolution */
        public a_2 g(Function1<?, ?> selector) {
            return this;
        }

        /** sensorSensitivity */
        public a_2 h(Function1<?, ?> selector) {
            return this;
        }
    }
}
