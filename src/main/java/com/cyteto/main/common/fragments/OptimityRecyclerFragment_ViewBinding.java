/*
 * Looks up the fragment's views in the inflated layout. The recycler view is required, and the
 * lookup throws if it is absent. The empty view and swipe refresh layout are optional and may be
 * left null, which is why OptimityRecyclerFragment checks them before use. unbind sets all three
 * fields to null and throws IllegalStateException when called a second time.
 */
package com.cyteto.main.common.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.EmptyStateView;

public class OptimityRecyclerFragment_ViewBinding implements Unbinder {
  private OptimityRecyclerFragment target;

  public OptimityRecyclerFragment_ViewBinding(OptimityRecyclerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyStateView = Utils.findOptionalViewAsType(source, R.id.common_empty_view, "field 'emptyStateView'", EmptyStateView.class);
    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OptimityRecyclerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyStateView = null;
    target.swipeRefreshLayout = null;
  }
}
