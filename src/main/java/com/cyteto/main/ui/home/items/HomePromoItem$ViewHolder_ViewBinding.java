/*
 * Looks up the promo cell's two required views in the source view, casts each to its type and
 * stores it on the holder; unbind reverses this once, clearing the holder reference first.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;

public class HomePromoItem$ViewHolder_ViewBinding implements Unbinder {
  private HomePromoItem$ViewHolder target;

  public HomePromoItem$ViewHolder_ViewBinding(HomePromoItem$ViewHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes ButterKnife throw here, with the quoted field name in
    // the message.
    target.field = Utils.findRequiredViewAsType(source, R.id.cell_field, "field 'field'", FieldView.class);
    target.promoBackground = Utils.findRequiredViewAsType(source, R.id.promo_background, "field 'promoBackground'", MODraweeView.class);
  }

  @Override
  public void unbind() {
    HomePromoItem$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.field = null;
    target.promoBackground = null;
  }
}
