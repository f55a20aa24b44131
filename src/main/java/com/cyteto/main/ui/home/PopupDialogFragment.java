/*
 * Dialog that shows a popup card passed in through its arguments. newInstance stores the card
 * serialized under the PopupCard class name, and onCreate reads it back and logs the view. After
 * the ButterKnife fields are bound, onViewCreated fills the background, image, title, description
 * and button from the card. The close button only dismisses the dialog, while the confirm button
 * first tracks the card's navigation action when there is one and then dismisses.
 */
package com.cyteto.main.ui.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.common.fragments.BaseDialogFragment;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.timeline.PopupCard;

public class PopupDialogFragment extends BaseDialogFragment {

  @BindView(R.id.cell_common_image_background)
  MODraweeView backgroundView;
  @BindView(R.id.cell_common_image)
  MODraweeView draweeView;
  @BindView(R.id.cell_common_title)
  TextView titleView;
  @BindView(R.id.cell_common_subtitle)
  TextView descView;
  @BindView(R.id.confirm_button)
  TextView primaryButton;

  public static PopupDialogFragment newInstance(PopupCard card) {
    Bundle args = new Bundle();
    // The key is the class name, and onCreate reads the same key, so the two sides must change
    // together.
    args.putSerializable(PopupCard.class.getName(), card);
    PopupDialogFragment fragment = new PopupDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public com.github.programmerr47.navigation.c createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_popup_card);
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.DYNAMIC;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.POPUPDIALOG;
  }

  @OnClick public void onCloseClicked() {
    dismiss();
  }

  @OnClick public void onConfirmClicked() {
    // If either check fails, tracking is skipped, but the dialog is still dismissed.
    if (card.getAction() != null && card.getAction().hasNavigation()) {
      AppLinkFactory.track(resolveFeature(), getScreen(), card.getAction().getNavigation());
    }
    dismiss();
  }

  PopupCard card;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is not null-checked, so the fragment must be built through newInstance. The
    // card can still be null if null was passed in, and logPopupViewed receives it as is.
    card = (PopupCard) getArguments().getSerializable(PopupCard.class.getName());
    Analytics.getInstance().logPopupViewed(card);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A null card leaves the layout's default content, so the steps below need no card check of
    // their own.
    if (card == null) return;

    // Each part is set to GONE when its card value is null, so an image-only card takes up no room
    // for a title or description.
    draweeView.setVisibility(card.getAsset() != null ? View.VISIBLE : View.GONE);
    titleView.setVisibility(card.getTitle() != null ? View.VISIBLE : View.GONE);
    descView.setVisibility(card.getDescription() != null ? View.VISIBLE : View.GONE);

    // A card without a background gets the fixed local drawable instead.
    if (card.getBackground() != null) {
      backgroundView.setImage(card.getBackground());
    } else {
      // default background drawable
      backgroundView.setLocalImage(2131231284);
    }

    if (card.getAsset() != null) {
      draweeView.setImage(card.getAsset());
    }
    if (card.getTitle() != null) {
      titleView.setText(card.getTitle().createSpan(getContext()));
      titleView.setGravity(card.getTitle().getAlign());
    }
    if (card.getDescription() != null) {
      descView.setText(card.getDescription().createSpan(getContext()));
      descView.setGravity(card.getDescription().getAlign());
    }
    // With no action, the button falls back to the localized common_okay string.
    primaryButton.setText(card.getAction() != null ? card.getAction().createSpan(getContext()) : getString(R.string.common_okay));
  }
}
