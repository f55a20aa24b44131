/*
 * Binding for CompetitionCompleteListItem's view holder: the constructor finds the required image,
 * title and subtitle views in source and assigns them to the holder, and unbind nulls all three
 * once.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class CompetitionCompleteListItem$ViewHolder_ViewBinding implements Unbinder {
  private CompetitionCompleteListItem.ViewHolder target;

  public CompetitionCompleteListItem$ViewHolder_ViewBinding(CompetitionCompleteListItem.ViewHolder target, View source) {
    this.target = target;

    // All three lookups are required, so the cell_competition_complete layout must contain each of
    // these ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionCompleteListItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before the fields makes a repeated unbind throw rather than silently do
    // nothing.
    this.target = null;

    target.image = null;
    target.title = null;
    target.subtitle = null;
  }
}
