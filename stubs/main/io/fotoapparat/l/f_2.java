/*
 * Stand-in for Fotoapparat (io.fotoapparat; not served by any registry), under the names the app
 * uses (minified ones included). A plain camera device: no hardware is opened; the preview is an
 * empty view and a taken picture is a plain grey bitmap.
 */
package io.fotoapparat.l;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function1;

/** io.fotoapparat.result.PhotoResult */
public class f_2 {

    private static final int SIZE = 1024;

    /** toBitmap(ResolutionTransformer) */
    public PendingResult a(Function1<io.fotoapparat.parameter.f_2, io.fotoapparat.parameter.f_2> transformer) {
        io.fotoapparat.parameter.f_2 size = transformer.invoke(new io.fotoapparat.parameter.f_2(SIZE, SIZE));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size.a), Math.max(1, size.b), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return new PendingResult(new a(bitmap, 0));
    }

    /** io.fotoapparat.result.PendingResult */
    public static class PendingResult {
        private final a photo;

        PendingResult(a photo) {
            this.photo = photo;
        }

        public interface Callback {
            void onResult(a photo);
        }

        /** whenAvailable(callback) */
        public void g(Callback callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(photo));
        }
    }
}
