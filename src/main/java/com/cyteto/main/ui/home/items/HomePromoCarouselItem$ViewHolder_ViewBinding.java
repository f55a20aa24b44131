/*
 * Wires a promo carousel holder to its layout: the constructor looks up both required views in the
 * source view and stores them on the holder, and unbind nulls them out again, so unbind may run
 * only once per binding.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AutoScrollableRecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class HomePromoCarouselItem$ViewHolder_ViewBinding implements Unbinder {
  private HomePromoCarouselItem$ViewHolder target;

  public HomePromoCarouselItem$ViewHolder_ViewBinding(HomePromoCarouselItem$ViewHolder target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.promos_recyclerview, "field 'recyclerView'", AutoScrollableRecyclerView.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'dotsIndicator'", ScrollingPagerIndicator.class);
  }

  @Override
  public void unbind() {
    HomePromoCarouselItem$ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dotsIndicator = null;
  }
}
