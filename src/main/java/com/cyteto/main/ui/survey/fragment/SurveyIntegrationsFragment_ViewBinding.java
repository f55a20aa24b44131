/*
 * Connects a SurveyIntegrationsFragment to its inflated layout. After the base binding fills the
 * shared fields, the constructor stores the parent ConstraintLayout and the content container
 * found by id. unbind clears both before handing off to the base binding.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyIntegrationsFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyIntegrationsFragment target;

  public SurveyIntegrationsFragment_ViewBinding(SurveyIntegrationsFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws, naming its field, if source lacks the id or the view is of another
    // class. The content container id must also match the one bindPageContent uses for its
    // fragment transaction.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.survey_parent_constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_survey_content_container, "field 'contentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SurveyIntegrationsFragment target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.contentLayout = null;

    super.unbind();
  }
}
