/*
 * A survey page with static content and no answer: it inflates the welcome layout, takes nothing
 * from the page model and returns a null answer. Its one action opens the privacy page in a Custom
 * Tab when the privacy button is clicked.
 */
package com.cyteto.main.ui.survey.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyWelcomeFragment extends SurveyBaseFragment {

  /**
   * The flag is stored under argIsWelcome in the arguments bundle, which Android restores when the
   * fragment is recreated.
   */
  public static SurveyWelcomeFragment newInstance(boolean isWelcome) {
    SurveyWelcomeFragment fragment = new SurveyWelcomeFragment();
    Bundle args = new Bundle();
    args.putBoolean("argIsWelcome", isWelcome);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void bindPageContent(SurveyPageModel pageModel, boolean animate) {}

  @Override
  public SurveyAnswer getSelectedAnswer() {
    return null;
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.survey_page_welcome, container, false);
  }

  @OnClick(R.id.fragment_survey_welcome_privacy_button)
  void launchPrivacyPage() {
    String url = "https://www.company.example/privacy";

    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
    // Opens through ChromeTabLauncher with a default-configured tab intent, using the hosting
    // activity as context.
    ChromeTabLauncher.launch(getActivity(), customTabsIntent, Uri.parse(url), new ChromeTabCallback());
  }

}
