/*
 * Butterknife binding for GoalPathwayItem.ViewHolder. The constructor looks up the five cell views
 * in source by id and stores them in the holder's fields, and unbind clears them again. The
 * required lookups fail at bind time if an id is missing or, for the typed ones, if the view has
 * another class.
 */
package com.cyteto.main.ui.activities.pathway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class GoalPathwayItem$ViewHolder_ViewBinding implements Unbinder {
  private GoalPathwayItem.ViewHolder target;

  public GoalPathwayItem$ViewHolder_ViewBinding(GoalPathwayItem.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.cell_goal_pathway_habit_item_imageview, "field 'mImageView'", MODraweeView.class);
    target.mLine1TextView = Utils.findRequiredViewAsType(source, R.id.cell_goal_pathway_habit_item_text1, "field 'mLine1TextView'", TextView.class);
    target.mBadgeIcon = Utils.findRequiredViewAsType(source, R.id.cell_goal_pathway_habit_item_badge_icon, "field 'mBadgeIcon'", TextView.class);
    target.mBadgeTextView = Utils.findRequiredViewAsType(source, R.id.cell_goal_pathway_habit_item_badge_text, "field 'mBadgeTextView'", TextView.class);
    // The dot view is only needed as a plain View, so no type is checked.
    target.mDotView = Utils.findRequiredView(source, R.id.cell_goal_pathway_habit_item_dot_view, "field 'mDotView'");
  }

  @Override
  public void unbind() {
    GoalPathwayItem.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mLine1TextView = null;
    target.mBadgeIcon = null;
    target.mBadgeTextView = null;
    target.mDotView = null;
  }
}
