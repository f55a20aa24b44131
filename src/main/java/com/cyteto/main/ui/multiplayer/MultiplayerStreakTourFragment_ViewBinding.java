/*
 * Wires the streak tour fragment's three buttons on top of the bindings made by the
 * ViewPagerFragment parent binding. Each button is a required lookup, cast to Button and given a
 * debouncing click listener that calls the matching fragment method. The view is also kept in a
 * field so that unbind can detach that listener. unbind clears the fragment's fields and the
 * listeners before calling the parent's unbind, and a second call throws.
 */
package com.cyteto.main.ui.multiplayer;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.ViewPagerFragment_ViewBinding;

public class MultiplayerStreakTourFragment_ViewBinding extends ViewPagerFragment_ViewBinding {
  private MultiplayerStreakTourFragment target4;

  private View nextButtonView;

  private View previousButtonView;

  private View startButtonView;

  public MultiplayerStreakTourFragment_ViewBinding(MultiplayerStreakTourFragment target4,
      View source) {
    // The parent binding runs first, against the same source view.
    super(target4, source);

    this.target4 = target4;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_view_pager_next, "field 'nextButton' and method 'onNextButtonClicked'");
    target4.nextButton = Utils.castView(view, R.id.fragment_view_pager_next, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap advances one page,
    // not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target4.onNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_view_pager_previous, "field 'previousButton' and method 'onPreviousClicked'");
    target4.previousButton = Utils.castView(view, R.id.fragment_view_pager_previous, "field 'previousButton'", Button.class);
    previousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target4.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_view_pager_start, "field 'startButton' and method 'onStartClicked'");
    target4.startButton = Utils.castView(view, R.id.fragment_view_pager_start, "field 'startButton'", Button.class);
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target4.onStartClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MultiplayerStreakTourFragment target4 = this.target4;
    if (target4 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;

    target4.nextButton = null;
    target4.previousButton = null;
    target4.startButton = null;

    // Removing the listeners stops the anonymous classes above from keeping the fragment reachable
    // after unbind.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;

    super.unbind();
  }
}
