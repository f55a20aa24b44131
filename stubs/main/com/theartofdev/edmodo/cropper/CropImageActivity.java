/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper; not served by any
 * registry), under the names the app uses (minified ones included). No cropping UI: the crop
 * screen hands the picked image back unchanged.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT, source);
        setResult(source != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
