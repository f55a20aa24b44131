/*
 * Butterknife binding for LoadingRetryView: the constructor finds the progress view, retry panel
 * and retry button inside the source view and stores them in the target's fields. unbind nulls
 * those fields and can run only once.
 */
package com.cyteto.main.common.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class LoadingRetryView_ViewBinding implements Unbinder {
    private LoadingRetryView target;

    public LoadingRetryView_ViewBinding(LoadingRetryView target, View source) {
        this.target = target;

        // findRequired* throws if the id is missing or has the wrong type; the quoted string names
        // the field in that error.
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.view_progress_retry_container_loading_view, "field 'mProgressView'", OHIconProgressView.class);
        target.mRetryContainer = Utils.findRequiredView(source, R.id.view_progress_retry_container_retry_panel, "field 'mRetryContainer'");
        target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.view_progress_retry_container_retry_button, "field 'mRetryButton'", Button.class);
    }

    @Override
    public void unbind() {
        LoadingRetryView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind call hits the exception
        // above.
        this.target = null;

        target.mProgressView = null;
        target.mRetryContainer = null;
        target.mRetryButton = null;
    }
}
