/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper; not served by any
 * registry), under the names the app uses (minified ones included). No cropping UI: the crop
 * screen hands the picked image back unchanged.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /** activity(Uri) */
    public static b a(Uri uri) {
        return new b(uri);
    }

    /** getActivityResult(Intent) */
    public static CropImageView.b b(Intent data) {
        Uri uri = data != null ? (Uri) data.getParcelableExtra(EXTRA_RESULT) : null;
        return new CropImageView.b(uri, uri == null ? new Exception("No image") : null);
    }

    /** CropImage.ActivityBuilder */
    public static final class b {
        private final Uri source;

        b(Uri source) {
            this.source = source;
        }

        /** setAspectRatio(int, int) */
        public b c(int x, int y) {
            return this;
        }

        /** setGuidelines(Guidelines) */
        public b d(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** setRequestedSize(int, int) */
        public b e(int width, int height) {
            return this;
        }

        /** start(Activity) */
        public void g(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
