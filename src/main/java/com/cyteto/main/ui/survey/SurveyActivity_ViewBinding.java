/*
 * Connects the SurveyActivity layout views to the activity's toolbar, skip button, empty-state
 * view and progress bar fields. The constructor sets all four at once. unbind nulls them again and
 * may run only once.
 */
package com.cyteto.main.ui.survey;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.EmptyStateView;

public class SurveyActivity_ViewBinding implements Unbinder {
  private SurveyActivity target;

  /**
   * Each required lookup throws if the id is missing from source or the view has another type, so
   * all four fields are non-null once construction succeeds.
   */
  public SurveyActivity_ViewBinding(SurveyActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.activity_survey_skip_button, "field 'mSkipButton'", Button.class);
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.common_empty_view, "field 'emptyStateView'", EmptyStateView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.common_toolbar_progress_bar, "field 'progressBar'", AnimatedProgressBar.class);
  }

  @Override
  public void unbind() {
    SurveyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above rather than null the
    // fields twice.
    this.target = null;

    target.toolbar = null;
    target.mSkipButton = null;
    target.emptyStateView = null;
    target.progressBar = null;
  }
}
