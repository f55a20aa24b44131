/*
 * Dialog that renders one WebModel. newInstance puts it in the arguments as a Serializable, and
 * onViewCreated reads it back and hands it to webModelView. Without arguments or a stored model,
 * the view is left empty.
 */
package com.cyteto.main.ui.home;

import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseDialogFragment;
import com.cyteto.main.common.view.WebModelView;
import com.cyteto.main.model.generic.WebModel;

/**
 * Shows a WebModel (HTML content) in a dialog.
 */
public class WebModelDialogFragment extends BaseDialogFragment {

  private static final String WEB_MODEL = "WEB_MODEL";

  WebModelView webModelView;

  public static WebModelDialogFragment newInstance(WebModel webModel) {
    Bundle args = new Bundle();
    args.putSerializable(WEB_MODEL, webModel);
    WebModelDialogFragment fragment = new WebModelDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected com.github.programmerr47.navigation.c<?> createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.dialog_web_model);
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.IGNORE;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.IGNORE;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The cast relies on newInstance having stored a WebModel under this key.
    WebModel webModel = getArguments() != null ? (WebModel) getArguments().getSerializable(WEB_MODEL) : null;
    if (webModel != null) {
      webModelView.setWebModel(webModel);
    }
  }
}
