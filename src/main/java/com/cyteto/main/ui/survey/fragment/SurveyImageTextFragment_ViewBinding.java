/*
 * Connects a SurveyImageTextFragment to its inflated layout. The base binding fills the shared
 * survey fields, then the constructor stores the image view found by id. unbind clears that view
 * and then the base fields.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyImageTextFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyImageTextFragment target;

  public SurveyImageTextFragment_ViewBinding(SurveyImageTextFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws, naming imageView, if source lacks this id or the view there is not a MODraweeView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_imageview, "field 'imageView'", MODraweeView.class);
  }

  @Override
  public void unbind() {
    SurveyImageTextFragment target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
