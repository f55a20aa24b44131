/*
 * Connects RewardClaimFragment's annotated fields and click handlers to views in its inflated
 * layout. The constructor looks up each required view by id and casts it to the field's type. It
 * attaches debouncing click listeners to the type-info text, the terms text and the medium button,
 * and keeps each of those views so unbind can clear its listener. unbind nulls every field and
 * listener. It works only once, because a second call throws IllegalStateException.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class RewardClaimFragment_ViewBinding implements Unbinder {
  private RewardClaimFragment target;

  private View viewButton;

  private View viewTypeInfo;

  private View viewTermsAndConditions;

  /**
   * Each findRequired lookup throws if the id is missing from the layout; the quoted description
   * names the field or method in that error.
   */
  public RewardClaimFragment_ViewBinding(final RewardClaimFragment target, View source) {
    this.target = target;

    View view;
    target.offerimage = Utils.findRequiredViewAsType(source, R.id.reward_offer_image, "field 'offerimage'", MODraweeView.class);
    target.rewardClaimLayout = Utils.findRequiredViewAsType(source, R.id.reward_claim_layout, "field 'rewardClaimLayout'", LinearLayout.class);
    target.bannerimage = Utils.findRequiredViewAsType(source, R.id.reward_offer_banner, "field 'bannerimage'", MODraweeView.class);
    target.giftcardimage = Utils.findRequiredViewAsType(source, R.id.reward_gift_card_image, "field 'giftcardimage'", MODraweeView.class);
    // This view backs both a field and a click handler, so it is found once, cast for the field,
    // then kept for unbind.
    view = Utils.findRequiredView(source, R.id.reward_card_type_info, "field 'typeInfo' and method 'onAboutRewardsClicked'");
    target.typeInfo = Utils.castView(view, R.id.reward_card_type_info, "field 'typeInfo'", TextView.class);
    viewTypeInfo = view;
    // The debouncing listener drops taps that come too close together, which stops a double tap
    // from sending two redeem requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutRewardsClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.reward_title, "field 'title'", TextView.class);
    target.rewardClaimError = Utils.findRequiredViewAsType(source, R.id.reward_claim_error, "field 'rewardClaimError'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.reward_subtitle, "field 'subtitle'", TextView.class);
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.reward_description_title, "field 'descriptionTitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.reward_description, "field 'description'", TextView.class);
    target.costTitle = Utils.findRequiredViewAsType(source, R.id.reward_cost_title, "field 'costTitle'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.reward_cost, "field 'cost'", TextView.class);
    target.limitedOffer = Utils.findRequiredViewAsType(source, R.id.reward_limited_offer, "field 'limitedOffer'", TextView.class);
    target.expiresAt = Utils.findRequiredViewAsType(source, R.id.reward_expiry, "field 'expiresAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_terms_and_conditions, "field 'termsAndConditions' and method 'onTermsAndConditions'");
    target.termsAndConditions = Utils.castView(view, R.id.reward_terms_and_conditions, "field 'termsAndConditions'", TextView.class);
    viewTermsAndConditions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_medium_button, "field 'button' and method 'onRedeemClicked'");
    target.button = Utils.castView(view, R.id.common_medium_button, "field 'button'", Button.class);
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedeemClicked();
      }
    });
    // reward_card_type_info is looked up a second time, so typeInfo and the first list entry are
    // the same view; listFilteringNull leaves out any null entries.
    target.giftCardViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.reward_card_type_info, "field 'giftCardViews'"), 
        Utils.findRequiredView(source, R.id.reward_gift_card_image, "field 'giftCardViews'"));
    target.offerViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.reward_offer_banner_area, "field 'offerViews'"));
  }

  @Override
  public void unbind() {
    RewardClaimFragment target = this.target;
    // this.target is cleared right after this check, which is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerimage = null;
    target.rewardClaimLayout = null;
    target.bannerimage = null;
    target.giftcardimage = null;
    target.typeInfo = null;
    target.title = null;
    target.rewardClaimError = null;
    target.subtitle = null;
    target.descriptionTitle = null;
    target.description = null;
    target.costTitle = null;
    target.cost = null;
    target.limitedOffer = null;
    target.expiresAt = null;
    target.termsAndConditions = null;
    target.button = null;
    target.giftCardViews = null;
    target.offerViews = null;

    // The listeners are removed so the views no longer call into the fragment after unbinding.
    viewTypeInfo.setOnClickListener(null);
    viewTypeInfo = null;
    viewTermsAndConditions.setOnClickListener(null);
    viewTermsAndConditions = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
