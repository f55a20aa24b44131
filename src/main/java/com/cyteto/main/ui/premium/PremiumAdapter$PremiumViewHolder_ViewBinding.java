/*
 * Looks up premium_offer_title in the row view as a TextView and stores it in the holder's
 * titleView; a missing view or one of another type throws at bind time.
 */
package com.cyteto.main.ui.premium;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

/**
 * Binds the offer title of a cell_premium_list row into PremiumAdapter.PremiumViewHolder; unbind
 * clears it.
 */
public class PremiumAdapter$PremiumViewHolder_ViewBinding implements Unbinder {
  private PremiumAdapter.PremiumViewHolder target;

  public PremiumAdapter$PremiumViewHolder_ViewBinding(PremiumAdapter.PremiumViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.premium_offer_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    PremiumAdapter.PremiumViewHolder target = this.target;
    // A second unbind throws, because the first one cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
