/*
 * Scale page for entering a height in centimetres or in feet and inches. getSelectedAnswer stores
 * the answer as whole millimetres, and computeScale reads it back. Switching units converts the
 * shown value, reshapes the ScaleView and saves the length preference that getDefaultUnit reads
 * later. Committing during onboarding also logs the entry to analytics.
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

public class SurveyHeightCmFtFragment extends SurveyBaseScaleFragment {

    @Override
    public int computeScale(SurveyPageModel page, int unit) {
        // With no stored value, the scale starts at 170 in unit 0 or 64 in unit 1.
        if (page.getChallenge() == null || page.getChallenge().getUserChallenge() == null) {
            return (unit == 0) ? 170 : 64;
        }

        int heightCm = page.getChallenge().getUserChallenge().readDataAsInt();

        // Millimetres are truncated to centimetres or rounded to inches: 1800 gives 180 cm or
        // round(70.87) = 71 in.
        if (unit == 0) {
            return ((heightCm) / 10);
        } else {
            return Math.round(heightCm * 0.0393701f);
        }
    }

    @Override
    public int getDefaultUnit() {
        return UserStore.getInstance().getUserPreferences().getLengthUnit() == 1 ? 0 : 1;
    }

    @Override
    public String formatScaleValue(int unit, int value) {
        // Unit 1 values are total inches, split into feet and remaining inches, so 71 shows as
        // 5'11".
        if (unit == 0) {
            return String.format("%d", value);
        } else {
            return String.format("%d'%d\"", value / 12, value % 12);
        }
    }

    @Override
    public String[] getUnitDescriptions() {
        return new String[]{
                this.getString(R.string.access_unit_cm_button),
                this.getString(R.string.access_unit_ft_button)
        };
    }

    @Override
    public String[] getUnitLabels() {
        return new String[]{
                "cm", "ft/in"
        };
    }

    @Override
    public int computeScaleFromView(ScaleView view, int value, int newUnit) {
        int heightCm;

        if (newUnit == 0) {
            heightCm = Math.round(value / 0.393701f);
            view.setScaleIntervalCount(10);
            view.setMaximumScale(300);
        } else {
            heightCm = Math.round(value * 0.393701f);
            view.setScaleIntervalCount(12);
            view.setMaximumScale(120);
        }

        // Saves 1 for centimetres and 0 for feet and inches, then flushes so getDefaultUnit and
        // commitAnswer see the choice.
        UserStore.getInstance().getUserPreferences().setLengthUnit((newUnit == 0) ? 1 : 0);
        UserStore.getInstance().flush();

        return heightCm;
    }

    @Override
    public void commitAnswer() {
        super.commitAnswer();

        // Analytics run only when the host is OnboardingActivity, and the metric or imperial label
        // comes from the saved preference.
        if (getActivity() instanceof OnboardingActivity) {
            int unit = UserStore.getInstance().getUserPreferences().getLengthUnit();
            Analytics.getInstance().logProfileHeightEntered(unit == 1 ? "metric" : "imperial");
            Analytics.getInstance().setHeight(true);
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return SurveyAnswer.create((getCurrentUnit() == 0) ? getCurrentScale() * 10 :
                        (int) ((double) getCurrentScale() * 25.4d)
        );
    }

    @Override
    public String getUnitSuffix(int unit) {
        return unit == 0 ? "cm" : "";
    }
}
