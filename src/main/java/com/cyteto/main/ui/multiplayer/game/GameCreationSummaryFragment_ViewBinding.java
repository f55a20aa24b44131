/*
 * Connects GameCreationSummaryFragment's fields and click handlers to views under the given root,
 * and undoes both on unbind. All five lookups are required. The rules and send buttons get
 * DebouncingOnClickListeners that call onRulesClicked and onClick. The send button has no field of
 * its own, and its view is kept only so its listener can be removed.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class GameCreationSummaryFragment_ViewBinding implements Unbinder {
  private GameCreationSummaryFragment target;

  private View rulesButtonView;
  private View sendButtonView;

  public GameCreationSummaryFragment_ViewBinding(final GameCreationSummaryFragment target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.game_summary_avatar, "field 'avatarView'", MODraweeView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.fragment_game_summary_title, "field 'titleView'", TextView.class);
    target.goalView = Utils.findRequiredViewAsType(source, R.id.fragment_game_summary_metric, "field 'goalView'", TextView.class);
    target.rewardView = Utils.findRequiredViewAsType(source, R.id.fragment_game_summary_reward, "field 'rewardView'", TextView.class);

    View view;
    // One view serves as both the rulesButton field and the onRulesClicked click target, and
    // castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.fragment_game_summary_rules, "field 'rulesButton' and method 'onRulesClicked'");
    target.rulesButton = Utils.castView(view, R.id.fragment_game_summary_rules, "field 'rulesButton'", Button.class);
    this.rulesButtonView = view;
    // The debouncing listener ignores a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRulesClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.common_medium_button, "method 'onClick'");
    this.sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GameCreationSummaryFragment target = this.target;
    // Unbinding twice throws, as the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.titleView = null;
    target.goalView = null;
    target.rewardView = null;
    target.rulesButton = null;

    // Listeners are removed so the views no longer call into the fragment after unbind.
    this.rulesButtonView.setOnClickListener(null);
    this.rulesButtonView = null;
    this.sendButtonView.setOnClickListener(null);
    this.sendButtonView = null;
  }
}
