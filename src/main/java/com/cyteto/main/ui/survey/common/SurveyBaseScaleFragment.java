/*
 * Base for survey pages that take one number on a scale with two switchable units. Subclasses
 * supply the labels, the default unit, the conversions between model, scale view and unit, and the
 * value formatting. The scale view reports changes through onScaleValueChanged, which stores the
 * value and refreshes the number text, its spoken announcement and the scale's content
 * description. The two unit buttons call selectUnit, which converts the current value into the new
 * unit. The value and unit survive recreation through the saved state bundle.
 */
package com.cyteto.main.ui.survey.common;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.ScaleView;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;

public abstract class SurveyBaseScaleFragment extends SurveyBaseFragment implements ScaleView.OnScaleChangeListener {
    @BindView(R.id.fragment_survey_scale_base_scale_view)
    ScaleView mScaleView;

    @BindView(R.id.fragment_survey_scale_base_number_textview)
    TextView mNumberTextView;

    @BindView(R.id.fragment_survey_scale_base_unit_1_button)
    Button mUnitButton1;

    @BindView(R.id.fragment_survey_scale_base_unit_2_button)
    Button mUnitButton2;

    /**
     * Index of the selected unit: 0 for the first button and 1 for the second. updateUnitButtons
     * treats any non-zero value as the second.
     */
    private int currentUnit;
    private int currentScale;

    public abstract int getDefaultUnit();

    public abstract int computeScale(SurveyPageModel model, int unit);

    public abstract int computeScaleFromView(ScaleView scaleView, int existingScale, int currentUnit);

    public abstract String formatScaleValue(int unit, int scale);

    public abstract String getUnitSuffix(int unit);

    /**
     * onViewCreated reads both the label and the description arrays at indexes 0 and 1, so each
     * array must hold at least two entries.
     */
    public abstract String[] getUnitLabels();

    public abstract String[] getUnitDescriptions();

    @Override
    protected void bindPageContent(SurveyPageModel model, boolean isForward) {
        // Converts using whichever unit is current at bind time, then calls onScaleValueChanged
        // itself so the text and descriptions follow the new value.
        currentScale = computeScale(model, currentUnit);
        mScaleView.setCurrentScale(currentScale);
        onScaleValueChanged(mScaleView, currentScale);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.survey_page_scale_base, parent, false);
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return null;
    }

    public int getCurrentScale() {
        return currentScale;
    }

    public int getCurrentUnit() {
        return currentUnit;
    }

    @OnClick(R.id.fragment_survey_scale_base_unit_1_button)
    void onButton1Clicked() {
        selectUnit(0);
    }

    @OnClick(R.id.fragment_survey_scale_base_unit_2_button)
    void onButton2Clicked() {
        selectUnit(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onViewCreated reads these keys back, so renaming either one here loses the restored
        // value.
        outState.putInt("stateScale", currentScale);
        outState.putInt("stateUnit", currentUnit);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before any value is shown, so later scale changes reach
        // onScaleValueChanged.
        mScaleView.setListener(this);
        String[] unitNames = getUnitLabels();
        mUnitButton1.setText(unitNames[0]);
        mUnitButton2.setText(unitNames[1]);
        String[] unitDescriptions = getUnitDescriptions();
        mUnitButton1.setContentDescription(unitDescriptions[0]);
        mUnitButton2.setContentDescription(unitDescriptions[1]);
        // The default unit applies only on a fresh start, because a saved bundle overrides both
        // the unit and the scale.
        currentUnit = getDefaultUnit();
        if (savedInstanceState != null) {
            currentScale = savedInstanceState.getInt("stateScale");
            currentUnit = savedInstanceState.getInt("stateUnit");
        }
        computeScaleFromView(mScaleView, 0, currentUnit);
        onScaleValueChanged(mScaleView, currentScale);
        updateUnitButtons(currentUnit);

        ViewCompat.setImportantForAccessibility(mNumberTextView, 2);
        ViewCompat.setImportantForAccessibility(mScaleView, 1);
    }

    @Override
    public void onScaleValueChanged(ScaleView scaleView, int scale) {
        currentScale = scale;
        String suffix = getUnitSuffix(currentUnit);
        String formattedValue = formatScaleValue(currentUnit, currentScale);
        // For example, a formatted value of 170 with suffix cm gives 170cm, and the span from
        // index 3 to 5 draws cm at 0.4 of the text size.
        SpannableStringBuilder builder = new SpannableStringBuilder(formattedValue + suffix);
        builder.setSpan(new RelativeSizeSpan(0.4F), formattedValue.length(), builder.length(), 34);
        mNumberTextView.setText(builder);
        // Removing the pending announcement before posting a new one means a run of changes within
        // 200 ms is spoken only once, with the last value.
        mNumberTextView.removeCallbacks(accessibilityAnnouncer);
        mNumberTextView.postDelayed(accessibilityAnnouncer, 200L);
        updateContentDescription();
    }

    private void selectUnit(int unit) {
        // Reselecting the current unit leaves the value alone and only refreshes the button
        // states. currentUnit is set first because the conversion, the suffix and the format all
        // read the new unit.
        if (currentUnit != unit) {
            currentUnit = unit;
            currentScale = computeScaleFromView(mScaleView, currentScale, unit);
            mScaleView.setCurrentScale(currentScale);
            onScaleValueChanged(mScaleView, currentScale);
            mScaleView.invalidate();
        }
        updateUnitButtons(unit);
    }

    private void updateUnitButtons(int unit) {
        if (unit == 0) {
            mUnitButton1.setSelected(true);
            mUnitButton2.setSelected(false);
        } else {
            mUnitButton1.setSelected(false);
            mUnitButton2.setSelected(true);
        }
    }

    private void updateContentDescription() {
        mScaleView.setContentDescription(getString(R.string.accessibility_curr_value_x_scroll_to_change, mNumberTextView.getText()));
    }

    private Runnable accessibilityAnnouncer = new Runnable() {
        @Override
        public void run() {
            // The announcement can run up to 200 ms after posting, possibly after unbind has
            // nulled the text view, hence the check.
            if (mNumberTextView != null) {
                mNumberTextView.announceForAccessibility(mNumberTextView.getText());
            }
        }
    };
}
