package com.cyteto.main.common.camera;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the intent that lets the user pick an image from the gallery or another image source.
 */
final class ImagePickerIntentFactory {

    private ImagePickerIntentFactory() {
    }

    static Intent createPickImageIntent(Activity activity, int titleRes) {
        final Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(pick, activity.getString(titleRes));
    }
}
