/*
 * Binds the five view fields of RewardItemViewHolder to the views of a reward cell by id, and
 * clears them again on unbind. Each lookup fails, naming the quoted field, if the view is missing
 * or has the wrong type.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class RewardListItem$RewardItemViewHolder_ViewBinding implements Unbinder {
  private RewardListItem.RewardItemViewHolder target;

  public RewardListItem$RewardItemViewHolder_ViewBinding(RewardListItem.RewardItemViewHolder target,
      View source) {
    this.target = target;

    target.mRewardImageView = Utils.findRequiredViewAsType(source, R.id.cell_reward_image_view, "field 'mRewardImageView'", MODraweeView.class);
    target.mCostTextView = Utils.findRequiredViewAsType(source, R.id.cell_reward_cost_textview, "field 'mCostTextView'", TextView.class);
    target.mValueTextView = Utils.findRequiredViewAsType(source, R.id.cell_reward_value_textview, "field 'mValueTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.cell_reward_title_textview, "field 'mTitleTextView'", TextView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.cell_reward_lock, "field 'lock'", ImageView.class);
  }

  @Override
  public void unbind() {
    RewardListItem.RewardItemViewHolder target = this.target;
    // A second unbind call throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, so the holder no longer references the old layout.
    target.mRewardImageView = null;
    target.mCostTextView = null;
    target.mValueTextView = null;
    target.mTitleTextView = null;
    target.lock = null;
  }
}
