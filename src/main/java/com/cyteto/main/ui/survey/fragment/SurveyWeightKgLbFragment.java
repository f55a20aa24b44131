/*
 * Scale page for entering weight in kilograms or pounds. getSelectedAnswer stores the answer in
 * grams and computeScale reads it back. Switching units converts the shown value and saves the
 * weight preference that getDefaultUnit reads. Committing during onboarding logs the entry to
 * analytics.
 */
package com.cyteto.main.ui.survey.fragment;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.view.ScaleView;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.survey.OnboardingActivity;
import com.cyteto.main.ui.survey.common.SurveyBaseScaleFragment;

public class SurveyWeightKgLbFragment extends SurveyBaseScaleFragment {

    @Override
    public int computeScale(SurveyPageModel page, int unit) {
        // With no stored value, the scale starts at 77 in unit 0 or 150 in unit 1.
        if (page.getChallenge() == null || page.getChallenge().getUserChallenge() == null) {
            return (unit == 0) ? 77 : 150;
        }

        int weightGrams = page.getChallenge().getUserChallenge().readDataAsInt();

        // Grams are truncated to kilograms or rounded to pounds: 72500 gives 72 kg or
        // round(159.83) = 160 lb.
        if (unit == 0) {
            return weightGrams / 1000;
        } else {
            return (int)Math.round(weightGrams * 0.00220462);
        }
    }

    @Override
    public int getDefaultUnit() {
        return UserStore.getInstance().getUserPreferences().getWeightUnit() == 1 ? 0 : 1;
    }

    @Override
    public String formatScaleValue(int unit, int value) {
        // Both units show as plain whole numbers.
        return String.format("%d", value);
    }

    @Override
    public String[] getUnitDescriptions() {
        return new String[]{
                this.getString(R.string.access_unit_kg_button),
                this.getString(R.string.access_unit_lb_button)
        };
    }

    @Override
    public String[] getUnitLabels() {
        return new String[]{
                "kg", "lbs"
        };
    }

    @Override
    public int computeScaleFromView(ScaleView view, int value, int newUnit) {
        int weightLb = (newUnit == 0) ? Math.round(value / 2.2f) : Math.round(value * 2.2f);
        // Preference 1 means kilograms, matching getDefaultUnit and the metric label in
        // commitAnswer.
        UserStore.getInstance().getUserPreferences().setWeightUnit((newUnit == 0) ? 1 : 0);
        UserStore.getInstance().flush();

        return weightLb;
    }

    @Override
    public void commitAnswer() {
        super.commitAnswer();

        if (getActivity() instanceof OnboardingActivity) {
            int unit = UserStore.getInstance().getUserPreferences().getWeightUnit();

            Analytics.getInstance().logProfileWeightEntered(unit == 1 ? "metric" : "imperial");
            Analytics.getInstance().setWeight(true);
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return SurveyAnswer.create((getCurrentUnit() == 0) ? getCurrentScale() * 1000 :
                (int) ((double) getCurrentScale() * 453.592d)
        );
    }

    @Override
    public String getUnitSuffix(int unit) {
        // Unlike the height pages, both units get a suffix, since formatScaleValue adds no unit
        // marks.
        return unit == 0 ? "kg" : "lbs";
    }
}
