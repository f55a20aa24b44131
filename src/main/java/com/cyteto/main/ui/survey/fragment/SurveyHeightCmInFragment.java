/*
 * Scale page for entering a length in centimetres or inches, logged as a waist entry when
 * committed during onboarding. getSelectedAnswer stores the answer in millimetres and computeScale
 * reads it back. A unit switch converts the shown value, resizes the ScaleView and saves the
 * length preference that getDefaultUnit consults.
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

public class SurveyHeightCmInFragment extends SurveyBaseScaleFragment {

    @Override
    public int computeScale(SurveyPageModel page, int unit) {
        // With no stored value, the scale starts at 70 in unit 0 or 30 in unit 1.
        if (page.getChallenge() == null || page.getChallenge().getUserChallenge() == null) {
            return (unit == 0) ? 70 : 30;
        }

        int heightCm = page.getChallenge().getUserChallenge().readDataAsInt();

        // Millimetres are truncated to centimetres or rounded to inches: 800 gives 80 cm or
        // round(31.496) = 31 in.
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
        if (unit == 0) {
            return String.format("%d", value);
        } else {
            // Inches show as one number with an inch mark, e.g. 31".
            return String.format("%d\"", value);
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
                "cm", "in"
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

        // Preference 1 means centimetres; the flush makes the choice visible to getDefaultUnit and
        // commitAnswer.
        UserStore.getInstance().getUserPreferences().setLengthUnit((newUnit == 0) ? 1 : 0);
        UserStore.getInstance().flush();

        return heightCm;
    }

    @Override
    public void commitAnswer() {
        super.commitAnswer();

        if (getActivity() instanceof OnboardingActivity) {
            int unit = UserStore.getInstance().getUserPreferences().getLengthUnit();

            // Logged as a waist entry, labelled metric when the saved preference is 1.
            Analytics.getInstance().logProfileWaistEntered(unit == 1 ? "metric" : "imperial");
            Analytics.getInstance().setWaist(true);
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
