/*
 * Butterknife-style binding for ImageHeader's view holder: the constructor looks up the required
 * common_image view in source and assigns it to the holder's image field, and unbind clears that
 * field once.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class CompetitionActivityListFragment$ImageHeader$ViewHolder_ViewBinding implements Unbinder {
  private CompetitionActivityListFragment.ImageHeader.ViewHolder target;

  public CompetitionActivityListFragment$ImageHeader$ViewHolder_ViewBinding(CompetitionActivityListFragment.ImageHeader.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'image'", MODraweeView.class);
  }

  @Override
  public void unbind() {
    CompetitionActivityListFragment.ImageHeader.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
