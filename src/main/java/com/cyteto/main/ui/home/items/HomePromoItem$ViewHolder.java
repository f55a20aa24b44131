/*
 * Holds a single promo cell's field view and background image view; both stay null until the
 * companion binding class assigns them from the layout.
 */
package com.cyteto.main.ui.home.items;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;

public class HomePromoItem$ViewHolder extends BaseViewHolder {

  @BindView(R.id.cell_field) FieldView field;
  @BindView(R.id.promo_background) MODraweeView promoBackground;

  protected HomePromoItem$ViewHolder() {
    super(null, null);
  }
}
