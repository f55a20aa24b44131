/*
 * Connects RewardHistoryItem.ViewHolder's offer, brand and status fields to the title, brand and
 * status text views of a row. The lookups throw if a view is missing. unbind clears the fields and
 * can run only once.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class RewardHistoryItem$ViewHolder_ViewBinding implements Unbinder {
  private RewardHistoryItem.ViewHolder target;

  public RewardHistoryItem$ViewHolder_ViewBinding(RewardHistoryItem.ViewHolder target,
      View source) {
    this.target = target;

    target.offer = Utils.findRequiredViewAsType(source, R.id.reward_title, "field 'offer'", TextView.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.reward_brand, "field 'brand'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.reward_status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardHistoryItem.ViewHolder target = this.target;
    // target is nulled right after this check, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offer = null;
    target.brand = null;
    target.status = null;
  }
}
