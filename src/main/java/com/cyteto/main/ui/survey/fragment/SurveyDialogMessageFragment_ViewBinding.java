/*
 * Connects a SurveyDialogMessageFragment to its inflated layout. The constructor first lets the
 * base binding fill the shared survey fields, then looks up seven more views by id and stores them
 * on the fragment. unbind clears those views again. The binding keeps the fragment in target until
 * unbind, which can succeed only once.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyDialogMessageFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyDialogMessageFragment target;

  public SurveyDialogMessageFragment_ViewBinding(SurveyDialogMessageFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws, with a message naming the quoted field, when source lacks the id or the
    // view found is not of the given class. The layout must therefore hold all seven ids with
    // matching view types.
    target.hrNameView = Utils.findRequiredViewAsType(source, R.id.fragment_company_welcome_hr_user_name_textview, "field 'hrNameView'", TextView.class);
    target.hrTitleView = Utils.findRequiredViewAsType(source, R.id.fragment_company_welcome_hr_user_title_textview, "field 'hrTitleView'", TextView.class);
    target.customTitleView = Utils.findRequiredViewAsType(source, R.id.fragment_company_welcome_title, "field 'customTitleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.id_common_description_text_view, "field 'messageView'", TextView.class);
    target.hrAvatarView = Utils.findRequiredViewAsType(source, R.id.fragment_company_welcome_hr_user_avatar_imageview, "field 'hrAvatarView'", MODraweeView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_welcome_company_logo, "field 'logoView'", MODraweeView.class);
    target.fieldView = Utils.findRequiredViewAsType(source, R.id.fragment_company_welcome_privacy, "field 'fieldView'", FieldView.class);
  }

  @Override
  public void unbind() {
    SurveyDialogMessageFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hrNameView = null;
    target.hrTitleView = null;
    target.customTitleView = null;
    target.messageView = null;
    target.hrAvatarView = null;
    target.logoView = null;
    target.fieldView = null;

    // This binding's own fields are cleared first, and then the base binding clears the shared
    // ones, the reverse of the constructor's order.
    super.unbind();
  }
}
