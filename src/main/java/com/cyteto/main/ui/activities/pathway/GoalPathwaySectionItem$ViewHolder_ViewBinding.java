/*
 * Butterknife binding for GoalPathwaySectionItem.ViewHolder. The constructor finds the section
 * title and the extra-message container, icon and title in source by id and assigns them to the
 * holder, and unbind nulls those four fields.
 */
package com.cyteto.main.ui.activities.pathway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class GoalPathwaySectionItem$ViewHolder_ViewBinding implements Unbinder {
  private GoalPathwaySectionItem.ViewHolder target;

  public GoalPathwaySectionItem$ViewHolder_ViewBinding(GoalPathwaySectionItem.ViewHolder target,
      View source) {
    this.target = target;

    // The container is kept as a plain View because bindViewHolder only toggles its visibility.
    target.mExtraContainer = Utils.findRequiredView(source, R.id.cell_goal_pathway_section_extra_container, "field 'mExtraContainer'");
    target.mExtraIcon = Utils.findRequiredViewAsType(source, R.id.cell_goal_pathway_section_extra_icon, "field 'mExtraIcon'", TextView.class);
    target.mExtraTitle = Utils.findRequiredViewAsType(source, R.id.cell_goal_pathway_section_extra_title, "field 'mExtraTitle'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.cell_goal_pathway_section_item_title, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GoalPathwaySectionItem.ViewHolder target = this.target;
    // Throws on a second call, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExtraContainer = null;
    target.mExtraIcon = null;
    target.mExtraTitle = null;
    target.mTitleTextView = null;
  }
}
