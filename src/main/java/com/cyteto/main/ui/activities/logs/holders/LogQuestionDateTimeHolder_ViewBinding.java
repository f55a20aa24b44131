/*
 * Connects LogQuestionDateTimeHolder's annotated fields and click handlers to the views of its
 * inflated row, under ButterKnife's Unbinder contract. The constructor looks up each required view
 * by id, casts it and assigns it to the holder, and gives the date and time texts debounced click
 * listeners that call the holder's handlers. unbind clears the fields and listeners again.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class LogQuestionDateTimeHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected and rejected.
   */
  private LogQuestionDateTimeHolder target;

  private View dateView;
  private View timeView;

  public LogQuestionDateTimeHolder_ViewBinding(final LogQuestionDateTimeHolder target, View source) {
    this.target = target;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.view_log_entry_question_title, "field 'mTitleView'", TextView.class);

    // Throws with the given description when the id is missing from the row, naming both the field
    // and the handler that depend on it.
    View view1 = Utils.findRequiredView(source, R.id.view_log_entry_date_date_textview, "field 'mDateTextView' and method 'onDateEditTextClicked'");
    target.mDateTextView = Utils.castView(view1, R.id.view_log_entry_date_date_textview, "field 'mDateTextView'", TextView.class);
    dateView = view1;

    // The debounced listener suppresses rapid repeat taps, so one tap opens one picker.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateEditTextClicked();
      }
    });

    View view2 = Utils.findRequiredView(source, R.id.view_log_entry_date_time_textview, "field 'mTimeTextView' and method 'onTimeEditTextClicked'");
    target.mTimeTextView = Utils.castView(view2, R.id.view_log_entry_date_time_textview, "field 'mTimeTextView'", TextView.class);
    timeView = view2;


    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeEditTextClicked();
      }
    });

    target.mDatePanel = Utils.findRequiredView(source, R.id.view_log_entry_date_date_panel, "field 'mDatePanel'");
    target.mTimePanel = Utils.findRequiredView(source, R.id.view_log_entry_date_time_panel, "field 'mTimePanel'");

  }

  @Override
  public void unbind() {
    LogQuestionDateTimeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDateTextView = null;
    target.mTimeTextView = null;
    target.mDatePanel = null;
    target.mTimePanel = null;

    dateView.setOnClickListener(null);
    dateView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
