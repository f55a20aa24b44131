/*
 * A holder for a pending-request header with a title and a card view, both filled by Butter Knife.
 * Its only constructor passes a null view and adapter to BaseViewHolder.
 */
package com.cyteto.main.ui.social.friends;

import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.card.MaterialCardView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;

class PendingRequestHeader$ViewHolder extends BaseViewHolder {
  @BindView(R.id.cell_common_title) TextView title;
  @BindView(R.id.schedule_card) MaterialCardView cardView;

  protected PendingRequestHeader$ViewHolder() {
    super(null, null);
  }
}
