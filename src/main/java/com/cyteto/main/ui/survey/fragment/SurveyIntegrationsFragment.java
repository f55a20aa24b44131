/*
 * Runs a survey page that embeds the onboarding integrations screen. Its content view is a
 * container layout, and bindPageContent places a new IntegrationsFragment into that container
 * through the child fragment manager. The page itself gives no answer, so getSelectedAnswer
 * returns null.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.integrations.IntegrationsFragment;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyIntegrationsFragment extends SurveyBaseFragment {

  @BindView(R.id.survey_parent_constraint_layout)
  ConstraintLayout constraintLayout;
  @BindView(R.id.fragment_survey_content_container)
  FrameLayout contentLayout;


  @Override
  protected void bindPageContent(SurveyPageModel page, boolean setAnswerIfNeeded) {
    IntegrationsFragment integrationsFragment = IntegrationsFragment.newInstanceForOnboarding();
    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // replace removes any fragment the container already holds, so binding the page again swaps in
    // a fresh instance rather than stacking a second one. The tag lets the child be found later by
    // name.
    transaction.replace(R.id.fragment_survey_content_container, integrationsFragment, "IntegrationsFragment");
    // commit schedules the transaction rather than running it immediately, so the child appears
    // only after the fragment manager processes the transaction.
    transaction.commit();
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.survey_page_container, container, false /* attachToRoot */);
  }

  @Override
  public SurveyAnswer getSelectedAnswer() {
    return null;
  }
}
