/*
 * Butterknife binding for PathwayFragment. It first lets the OptimityRecyclerFragment binding bind
 * the inherited views, then looks up the toolbar progress bar and label by id. unbind clears these
 * two fields before handing off to the parent's unbind.
 */
package com.cyteto.main.ui.activities.pathway;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment_ViewBinding;
import com.cyteto.main.common.view.AnimatedProgressBar;

public class PathwayFragment_ViewBinding extends OptimityRecyclerFragment_ViewBinding {
  private PathwayFragment fragment;

  public PathwayFragment_ViewBinding(PathwayFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.mProgressView = Utils.findRequiredViewAsType(source, R.id.common_toolbar_progress_bar, "field 'mProgressView'", AnimatedProgressBar.class);
    fragment.mProgressTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_progress_label, "field 'mProgressTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PathwayFragment fragment = this.fragment;
    // A second unbind throws here, before super.unbind would run again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mProgressView = null;
    fragment.mProgressTitle = null;

    super.unbind();
  }
}
