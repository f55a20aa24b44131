/*
 * Full-screen error fragment that exposes its bound EmptyStateView so the caller can fill in the
 * error content. It reports the IGNORE screen, so screen analytics skip it.
 */
package com.cyteto.main.ui.activities;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.view.EmptyStateView;

public class ErrorFragment extends BaseFragment {
  @BindView(R.id.common_empty_view) protected EmptyStateView emptyStateView;

  @Override
  protected c createConfig() {
    // The builder is started with the error-state layout and given the overlay toolbar layout, and
    // the builder itself is returned as the config.
    b builder = b.o.a(R.layout.fragment_error_state);
    builder.s();
    builder.t(R.layout.toolbar_overlay);
    return builder;
  }

  @Override protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.DYNAMIC;
  }

  @Override protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.IGNORE;
  }

  public EmptyStateView getEmptyStateView() {
    return emptyStateView;
  }
}
