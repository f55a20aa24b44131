/*
 * Holds the six views a quest cell needs, from its image and title to the labels for completion
 * and gems, all assigned by the companion binding class; the class is package-private, so only
 * code in this package can use it.
 */
package com.cyteto.main.ui.home.items;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;

class HomeQuestItem$ViewHolder extends BaseViewHolder {

  @BindView(R.id.cell_common_image) MODraweeView image;

  @BindView(R.id.cell_common_title) FieldView title;
  @BindView(R.id.cell_common_subtitle) TextView subtitle;

  @BindView(R.id.cell_quest_activity_container) LinearLayout activityContainer;
  @BindView(R.id.cell_complete_label) TextView completeLabel;
  @BindView(R.id.cell_gem_count) TextView gemLabel;

  protected HomeQuestItem$ViewHolder() {
    super(null, null);
  }
}
