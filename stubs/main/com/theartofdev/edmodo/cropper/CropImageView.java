/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper; not served by any
 * registry), under the names the app uses (minified ones included). No cropping UI: the crop
 * screen hands the picked image back unchanged.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** CropImageView.CropResult */
    public static class b {
        private final Uri uri;
        private final Exception error;

        b(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** getUri() */
        public Uri g() {
            return uri;
        }

        /** getError() */
        public Exception c() {
            return error;
        }
    }
}
