/*
 * Connects a SurveyLinkOutFragment to its inflated layout. After the base binding fills the shared
 * survey fields, the constructor looks up eight views by id and stores them on the fragment.
 * unbind clears them before handing off to the base binding.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public final class SurveyLinkOutFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyLinkOutFragment target;

  public SurveyLinkOutFragment_ViewBinding(SurveyLinkOutFragment target, View source) {
    super(target, source);
    this.target = target;

    // Every lookup here is optional: an id missing from source leaves the field null instead of
    // throwing, so the fragment has to check these fields before use. A view found with the wrong
    // class still throws.
    target.bodyLayout = Utils.findOptionalViewAsType(source, R.id.body_layout, "field 'bodyLayout'", LinearLayout.class);
    target.linkOutParentLayout = Utils.findOptionalViewAsType(source, R.id.link_out_parent_layout, "field 'linkOutParentLayout'", LinearLayout.class);
    target.linkOutFinishLayout = Utils.findOptionalViewAsType(source, R.id.link_out_finish_layout, "field 'linkOutFinishLayout'", LinearLayout.class);
    target.hrAvatarView = Utils.findOptionalViewAsType(source, R.id.secondary_image_view, "field 'hrAvatarView'", MODraweeView.class);
    target.bgImageView = Utils.findOptionalViewAsType(source, R.id.background_image_view, "field 'bgImageView'", MODraweeView.class);
    target.bonusStatsView = Utils.findOptionalViewAsType(source, R.id.stats_bonus_view, "field 'bonusStatsView'", LinearLayout.class);
    target.lottieAnimationView = Utils.findOptionalViewAsType(source, R.id.lottie_animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.bonusValue = Utils.findOptionalViewAsType(source, R.id.bonus_value_textview, "field 'bonusValue'", TextView.class);

  }

  @Override
  public void unbind() {
    SurveyLinkOutFragment target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyLayout = null;
    target.linkOutParentLayout = null;
    target.linkOutFinishLayout = null;
    target.hrAvatarView = null;
    target.bgImageView = null;
    target.bonusStatsView = null;
    target.lottieAnimationView = null;
    target.bonusValue = null;

    // The base binding's shared fields are cleared last, after this binding's eight fields.
    super.unbind();
  }
}
