/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.j;

/** io.fotoapparat.log.LoggersKt */
public final class e_2 {
    private e_2() {
    }

    public interface Logger {
        void log(String message);
    }

    /** logcat() */
    public static Logger a() {
        return message -> android.util.Log.d("Fotoapparat", message);
    }

    /** loggers(Logger...) */
    public static Logger b(Logger... loggers) {
        return message -> {
            for (Logger logger : loggers) logger.log(message);
        };
    }
}
