/*
 * Provides an abstract survey page whose content area is inflated from the image-and-description
 * layout. It exposes the bound image view to subclasses and does nothing in bindPageContent.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

/**
 * Base survey page showing an image together with a description text.
 */
public abstract class SurveyImageTextFragment extends SurveyBaseFragment {

  @BindView(R.id.fragment_survey_imageview)
  MODraweeView imageView;

  @Override
  protected void bindPageContent(SurveyPageModel page, boolean setAnswerIfNeeded) {

  }

  @Override
  public final View createContentView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {
    // With attachToRoot false the view comes back unattached and only takes its layout params from
    // container. Because the method is final, every subclass uses this layout.
    return inflater.inflate(R.layout.survey_page_image_desc, container, false /* attachToRoot */);
  }
}
