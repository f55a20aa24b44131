/*
 * Fragment counterpart of ActivityResultListener. The positive button starts the stored intent for
 * a result from the fragment with request code 9001, so the result returns to that fragment; a
 * dismissal logs an error and the negative button logs debug.
 */
package com.cyteto.main.common.google;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.Logs;

public final class FragmentResultListener implements AlertDialogFragment.DialogResultListener {
    public final Fragment fragment;
    public final Intent intent;

    public FragmentResultListener(Fragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onDismiss(String tag, Object data) {
        Logs.logError(this, tag, data);
    }

    @Override
    public final void onPositiveClick(String tag, Object data) {
        fragment.startActivityForResult(intent, 9001);
    }

    @Override
    public void onNegativeClick(String tag, Object data) {
        Logs.logDebug(this, tag, data);
    }
}
