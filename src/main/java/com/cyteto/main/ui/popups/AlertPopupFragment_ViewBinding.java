/*
 * Wires an alert popup. It finds the title and the two buttons, keeps each button's view so its
 * click listener can be removed later, and routes clicks to the fragment's primary and secondary
 * handlers. The layout must already be inflated when the binding is built, and unbind reverses
 * every step exactly once.
 */
package com.cyteto.main.ui.popups;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class AlertPopupFragment_ViewBinding implements Unbinder {
  private AlertPopupFragment target;

  /**
   * The button views are kept apart from the fragment's fields so unbind can still detach their
   * listeners after the fragment's references are nulled.
   */
  private View primaryButtonView;
  private View secondaryButtonView;

  public AlertPopupFragment_ViewBinding(final AlertPopupFragment target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.primary_button, "field 'primaryButton' and method 'onPrimaryButtonClicked'");
    target.primaryButton = Utils.castView(view, R.id.primary_button, "field 'primaryButton'", Button.class);
    primaryButtonView = view;
    // The debouncing listener drops further clicks until it resets, so a fast double tap runs the
    // primary handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrimaryButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.secondary_button, "field 'secondaryButton' and method 'onSecondaryButtonClicked'");
    target.secondaryButton = Utils.castView(view, R.id.secondary_button, "field 'secondaryButton'", Button.class);
    secondaryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondaryButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlertPopupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.primaryButton = null;
    target.secondaryButton = null;

    // Removing the listeners drops the anonymous classes' captured reference to the fragment, so
    // the views no longer hold on to it.
    primaryButtonView.setOnClickListener(null);
    primaryButtonView = null;
    secondaryButtonView.setOnClickListener(null);
    secondaryButtonView = null;
  }
}
