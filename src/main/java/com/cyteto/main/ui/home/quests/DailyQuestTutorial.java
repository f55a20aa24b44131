/*
 * Defines a dialog for the daily quest tutorial: a click on its okay button dismisses it, and
 * getFeature and getScreen return the daily quest feature and the tutorial screen for analytics.
 */
package com.cyteto.main.ui.home.quests;

import butterknife.OnClick;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseDialogFragment;

public class DailyQuestTutorial extends BaseDialogFragment {
  @Override
  public c createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_daily_quest_tutorial);
  }

  @OnClick void onOkayButtonClicked() {
    dismiss();
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.DAILY_QUEST;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.TUTORIAL;
  }
}
