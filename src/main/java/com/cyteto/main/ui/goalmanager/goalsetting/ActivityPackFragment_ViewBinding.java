/*
 * Finds each view the fragment needs in the inflated layout, stores it in the fragment's fields
 * and attaches the switch, level panel and reminder listeners; unbind undoes all of it. Each
 * lookup throws, naming the field, when the id is missing or the view has another type, so the
 * layout must hold every id used here.
 */
package com.cyteto.main.ui.goalmanager.goalsetting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;

public class ActivityPackFragment_ViewBinding implements Unbinder {
  private ActivityPackFragment target;

  /**
   * The three views that carry listeners are kept so unbind can detach those listeners after the
   * fragment's fields are nulled.
   */
  private View levelPanelView;

  private View activeSwitchView;

  private View notificationView;

  public ActivityPackFragment_ViewBinding(final ActivityPackFragment target, View source) {
    this.target = target;

    View view;
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_collapsing_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mBannerImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_collapsing_image, "field 'mBannerImageView'", MODraweeView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.common_appbar_layout, "field 'appBar'", AppBarLayout.class);
    
    view = Utils.findRequiredView(source, R.id.fragment_goal_setting_active_switch, "field 'mActiveSwitch' and method 'toggleActiveState'");
    target.mActiveSwitch = Utils.castView(view, R.id.fragment_goal_setting_active_switch, "field 'mActiveSwitch'", Switch.class);
    activeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.toggleActiveState(isChecked);
      }
    });
    
    view = Utils.findRequiredView(source, R.id.fragment_goal_setting_level_panel, "field 'mLevelPanel' and method 'onLevelTextClicked'");
    target.mLevelPanel = view;
    levelPanelView = view;
    // Debounced, so a rapid repeat tap does not add a second PathwayFragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLevelTextClicked();
      }
    });
    
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_goal_setting_description_textview, "field 'mDescriptionTextView'", TextView.class);
    target.mLevelTextView = Utils.findRequiredViewAsType(source, R.id.fragment_goal_setting_level_textview, "field 'mLevelTextView'", TextView.class);
    target.fieldView = Utils.findRequiredViewAsType(source, R.id.fragment_goal_setting_activity_table, "field 'fieldView'", FieldView.class);

    view = Utils.findRequiredView(source, R.id.fragment_goal_setting_notification_textview, "field 'mNotificationTextView' and method 'onNotificationClicked'");
    target.mNotificationTextView = Utils.castView(view, R.id.fragment_goal_setting_notification_textview, "field 'mNotificationTextView'", TextView.class);
    notificationView = view;
    // Debounced the same way, so a rapid double tap opens only one time picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNotificationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityPackFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.mBannerImageView = null;
    target.appBar = null;
    target.mActiveSwitch = null;
    target.mLevelPanel = null;
    target.mDescriptionTextView = null;
    target.mLevelTextView = null;
    target.fieldView = null;
    target.mNotificationTextView = null;

    ((CompoundButton) activeSwitchView).setOnCheckedChangeListener(null);
    activeSwitchView = null;
    levelPanelView.setOnClickListener(null);
    levelPanelView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
  }
}
