/*
 * Runs the two-step gallery flow used by CameraActivity. pickImage launches a picker intent with
 * request code 200, and handleActivityResult turns that result into a crop request, then returns
 * the URI from the code-203 crop result. cameraFile is restored in the constructor from the saved
 * bundle and written back by saveState, which the activity calls from onSaveInstanceState.
 */
package com.cyteto.main.common.camera;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.myhealthsphere.challenger.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class ImagePickingController {

    public enum Result {
        OK,
        REQUIRE_CAMERA_PERMISSION,
        NO_AVAILABLE_INTENT
    }

    private static final String KEY_CAMERA_FILE = "keyFile";

    /**
     * Fallback image source used when the picker result carries no data URI. It is exposed through
     * FileProvider with authority packageName + ".provider".
     */
    private File cameraFile;

    public ImagePickingController(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable(KEY_CAMERA_FILE);
        } else {
            cameraFile = null;
        }
    }

    /**
     * Returns NO_AVAILABLE_INTENT without launching anything when no activity resolves the intent.
     */
    protected Result pickImage(AppCompatActivity activity) {
        Intent intent = ImagePickerIntentFactory.createPickImageIntent(activity, R.string.common_image_picker_hint_pick_image);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 200);
            return Result.OK;
        } else {
            return Result.NO_AVAILABLE_INTENT;
        }
    }

    /**
     * Returns null for the first step and for unrelated codes, and only the crop result yields a
     * URI. The crop activity is started from the passed activity, so its result returns through
     * that activity's onActivityResult and comes back here.
     */
    public Uri handleActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri;
            if (data == null || data.getData() == null) {
                //data returns null for Camera images
                imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile);
            } else {
                imageUri = data.getData();
            }
            CropImage.b imageCropAdvanced = CropImage.a(imageUri);
            imageCropAdvanced.d(CropImageView.Guidelines.ON);
            imageCropAdvanced.c(1, 1);
            imageCropAdvanced.e(1024, 1024);
            imageCropAdvanced.g(activity);
        } else if (requestCode == 203 && resultCode == RESULT_OK) {
            CropImageView.b cropImageResult = CropImage.b(data);
            if (resultCode == RESULT_OK) {
                return cropImageResult.g();
            } else if (resultCode == 204) {
                cropImageResult.c();
            }
        }
        return null;
    }

    /**
     * Writes cameraFile even when it is null, and the constructor reads it back under the same
     * key.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable(KEY_CAMERA_FILE, cameraFile);
    }
}
