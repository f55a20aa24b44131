/*
 * Confirmation-dialog listener that, on the positive button, starts the stored intent for a result
 * from the activity with request code 9001. A dismissal is logged as an error and the negative
 * button as debug, and neither launches anything.
 */
package com.cyteto.main.common.google;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.Logs;

public final class ActivityResultListener implements AlertDialogFragment.DialogResultListener {
    public final AppCompatActivity activity;
    public final Intent intent;

    public ActivityResultListener(AppCompatActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onDismiss(String tag, Object data) {
        Logs.logError(this, tag, data);
    }

    @Override
    public final void onPositiveClick(String tag, Object data) {
        // 9001 is the code GoogleFitHelper.onActivityResult checks to read the sign-in result.
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    public void onNegativeClick(String tag, Object data) {
        Logs.logDebug(this, tag, data);
    }
}
