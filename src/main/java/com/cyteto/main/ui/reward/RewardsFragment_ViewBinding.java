/*
 * Binds RewardsFragment's claimsAmount text view by id when constructed and sets it back to null
 * on unbind. Calling unbind a second time throws, because the target has already been cleared.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class RewardsFragment_ViewBinding implements Unbinder {
  private RewardsFragment target;

  public RewardsFragment_ViewBinding(RewardsFragment target, View source) {
    this.target = target;

    target.claimsAmount = Utils.findRequiredViewAsType(source, R.id.reward_claims_amount, "field 'claimsAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.claimsAmount = null;
  }
}
