/*
 * Binds the four views that the challenge announcement view holder adds, looking each up by id
 * after the parent binding has bound the shared ones, and clears them again on unbind.
 */
package com.cyteto.main.ui.social;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class AnnouncementActivityListItem$AnnouncementActivityViewHolder_ViewBinding extends AnnouncementListItem$AnnouncementViewHolder_ViewBinding {
  private AnnouncementActivityListItem.AnnouncementActivityViewHolder target;

  /**
   * super runs first so the inherited fields are bound before this class binds its own; a missing
   * view makes findRequiredView throw at bind time.
   */
  public AnnouncementActivityListItem$AnnouncementActivityViewHolder_ViewBinding(AnnouncementActivityListItem.AnnouncementActivityViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.expiresAtLabel = Utils.findRequiredViewAsType(source, R.id.cell_feed_announcement_expire_date_textview, "field 'expiresAtLabel'", TextView.class);
    target.pointsLabel = Utils.findRequiredViewAsType(source, R.id.cell_feed_announcement_points_textview, "field 'pointsLabel'", TextView.class);
    target.cashLabel = Utils.findRequiredViewAsType(source, R.id.cell_feed_announcement_cash_textview, "field 'cashLabel'", TextView.class);
    target.rewardPanel = Utils.findRequiredView(source, R.id.cell_feed_announcement_reward_panel, "field 'rewardPanel'");
  }

  @Override
  public void unbind() {
    AnnouncementActivityListItem.AnnouncementActivityViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expiresAtLabel = null;
    target.pointsLabel = null;
    target.cashLabel = null;
    target.rewardPanel = null;

    super.unbind();
  }
}
