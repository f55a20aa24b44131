/*
 * Holds the two views of a promo carousel cell, the auto-scrolling list and its dots indicator;
 * both stay null until the companion binding class assigns them.
 */
package com.cyteto.main.ui.home.items;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.AutoScrollableRecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class HomePromoCarouselItem$ViewHolder extends BaseViewHolder {

  @BindView(R.id.promos_recyclerview) AutoScrollableRecyclerView recyclerView;
  @BindView(R.id.dots_indicator) ScrollingPagerIndicator dotsIndicator;

  protected HomePromoCarouselItem$ViewHolder() {
    super(null, null);
  }
}
