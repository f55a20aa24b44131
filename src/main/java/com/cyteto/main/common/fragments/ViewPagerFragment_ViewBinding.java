/*
 * Looks up the pager, the optional tab layout and the app bar in a ViewPagerFragment's view and
 * assigns them to its fields; unbind nulls all three.
 */
package com.cyteto.main.common.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.myhealthsphere.challenger.R;

public class ViewPagerFragment_ViewBinding implements Unbinder {
  private ViewPagerFragment target;

  public ViewPagerFragment_ViewBinding(ViewPagerFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_feed_viewpager, "field 'viewPager'", ViewPager.class);
    // The optional lookup leaves tabLayout null for layouts without that view, which is why
    // ViewPagerFragment checks it before each use. A missing pager or app bar instead fails the
    // bind.
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.common_appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    ViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.appBarLayout = null;
  }
}
