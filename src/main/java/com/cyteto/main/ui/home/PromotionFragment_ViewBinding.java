/*
 * ButterKnife binding for the promotion screen. It sets the field container and the medium button
 * on the fragment and attaches a debouncing listener that calls onButtonClicked. It keeps the
 * button so unbind can remove that listener after nulling both fields, and a second unbind throws.
 */
package com.cyteto.main.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class PromotionFragment_ViewBinding implements Unbinder {
  private PromotionFragment target;

  private View mediumButton;

  public PromotionFragment_ViewBinding(final PromotionFragment target, View source) {
    this.target = target;

    View view;
    target.fieldContainer = Utils.findRequiredViewAsType(source, R.id.promo_field_container, "field 'fieldContainer'", LinearLayout.class);
    // One lookup serves both the button field and its click method, so a missing id reports both
    // in the error message.
    view = Utils.findRequiredView(source, R.id.common_medium_button, "field 'button' and method 'onButtonClicked'");
    target.button = Utils.castView(view, R.id.common_medium_button, "field 'button'", Button.class);
    mediumButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first, so a repeat call hits the guard while the
    // fields below are still nulled on the real fragment.
    PromotionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldContainer = null;
    target.button = null;

    mediumButton.setOnClickListener(null);
    mediumButton = null;
  }
}
