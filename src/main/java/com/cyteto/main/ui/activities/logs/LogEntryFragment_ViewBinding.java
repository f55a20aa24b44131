/*
 * Binds LogEntryFragment's content container: the constructor finds the required LinearLayout in
 * the source view and assigns it. unbind clears the field and nulls target, so a second unbind
 * throws IllegalStateException.
 */
package com.cyteto.main.ui.activities.logs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class LogEntryFragment_ViewBinding implements Unbinder {
    private LogEntryFragment target;

    public LogEntryFragment_ViewBinding(LogEntryFragment target, View source) {
        this.target = target;

        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_log_content_container, "field 'mContentContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LogEntryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentContainer = null;
    }
}
