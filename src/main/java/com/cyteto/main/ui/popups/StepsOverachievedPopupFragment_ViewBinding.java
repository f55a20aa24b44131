/*
 * Connects the two buttons of the steps-overachieved popup to the fragment: the primary id
 * triggers sharing and the secondary id triggers dismissal. No fields are set on the fragment.
 * Only the button views are kept, so their listeners can be detached on unbind.
 */
package com.cyteto.main.ui.popups;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class StepsOverachievedPopupFragment_ViewBinding implements Unbinder {
  private StepsOverachievedPopupFragment target;

  private View shareButtonView;
  private View dismissButtonView;

  public StepsOverachievedPopupFragment_ViewBinding(final StepsOverachievedPopupFragment target,
                                                    View source) {
    this.target = target;

    View view;
    // The layout uses the generic primary and secondary button ids, so the mapping of these
    // buttons to share and dismiss exists only here.
    view = Utils.findRequiredView(source, R.id.primary_button, "method 'onShareClicked'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.secondary_button, "method 'onDismissClicked'");
    dismissButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismissClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks and clears the field directly, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    dismissButtonView.setOnClickListener(null);
    dismissButtonView = null;
  }
}
