/*
 * Binds GameInviteSummary to its inflated view. The constructor looks up each required view in
 * source and assigns it to the fragment's fields. It also attaches click listeners that call
 * onRulesClicked and onClick. unbind clears the fields and detaches both listeners.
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

public class GameInviteSummary_ViewBinding implements Unbinder {
  private GameInviteSummary target;

  /**
   * Kept so unbind can remove the listener even though the fragment field is cleared.
   */
  private View rulesButtonView;

  private View mediumButtonView;

  public GameInviteSummary_ViewBinding(final GameInviteSummary target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given field description when the id is missing or has
    // the wrong type.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.game_summary_avatar, "field 'avatarView'", MODraweeView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.fragment_game_summary_title, "field 'titleView'", TextView.class);
    target.goalView = Utils.findRequiredViewAsType(source, R.id.fragment_game_summary_metric, "field 'goalView'", TextView.class);
    target.rewardView = Utils.findRequiredViewAsType(source, R.id.fragment_game_summary_reward, "field 'rewardView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_game_summary_rules, "field 'rulesButton' and method 'onRulesClicked'");
    target.rulesButton = Utils.castView(view, R.id.fragment_game_summary_rules, "field 'rulesButton'", Button.class);
    rulesButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens the rules once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClicked();
      }
    });
    // The medium button has no fragment field. Only its click is bound, and the view is kept in
    // mediumButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.common_medium_button, "method 'onClick'");
    mediumButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GameInviteSummary target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.titleView = null;
    target.goalView = null;
    target.rewardView = null;
    target.rulesButton = null;

    rulesButtonView.setOnClickListener(null);
    rulesButtonView = null;
    mediumButtonView.setOnClickListener(null);
    mediumButtonView = null;
  }
}
