/*
 * Binds ReportReasonEditTextFragment's text field and save button by id and routes debounced
 * clicks on the button to onSaveButtonClicked. unbind clears both fields, removes the listener
 * from the button view kept in saveButtonView, and throws if the bindings were already cleared.
 */
package com.cyteto.main.ui.social.feeds;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class ReportReasonEditTextFragment_ViewBinding implements Unbinder {
  private ReportReasonEditTextFragment target;

  private View saveButtonView;

  public ReportReasonEditTextFragment_ViewBinding(final ReportReasonEditTextFragment target,
      View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.fragment_report_comment_edittext, "field 'mEditText'", EditText.class);
    // The button is looked up once as a View so the same instance can be cast for the field and
    // can also receive the click listener.
    View view = Utils.findRequiredView(source, R.id.fragment_report_comment_save_button, "field 'mReportButton' and method 'onSaveButtonClicked'");
    target.mReportButton = Utils.castView(view, R.id.fragment_report_comment_save_button, "field 'mReportButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportReasonEditTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mReportButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
