/*
 * Binds a quest cell holder to its layout: the constructor resolves each required view by id and
 * type and stores it on the holder, and unbind nulls the same fields so the holder keeps no views
 * after release.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;

public class HomeQuestItem$ViewHolder_ViewBinding implements Unbinder {
  private HomeQuestItem$ViewHolder target;

  public HomeQuestItem$ViewHolder_ViewBinding(HomeQuestItem$ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field to fail later when the holder is used.
    target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);

    target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", FieldView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
    target.activityContainer = Utils.findRequiredViewAsType(source, R.id.cell_quest_activity_container, "field 'activityContainer'", LinearLayout.class);
    target.completeLabel = Utils.findRequiredViewAsType(source, R.id.cell_complete_label, "field 'completeLabel'", TextView.class);
    target.gemLabel = Utils.findRequiredViewAsType(source, R.id.cell_gem_count, "field 'gemLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeQuestItem$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call sees null and throws.
    this.target = null;

    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.activityContainer = null;
    target.completeLabel = null;
    target.gemLabel = null;
  }
}
