/*
 * Extends the base survey binding for scale pages. The constructor lets the parent bind the shared
 * views first, then looks up the number text, the scale view and the two unit buttons. It routes
 * clicks on those buttons to onButton1Clicked and onButton2Clicked. unbind clears these fields and
 * listeners before calling the parent's unbind, so each level releases its own views once.
 */
package com.cyteto.main.ui.survey.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.ScaleView;

public class SurveyBaseScaleFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
    /**
     * This copy is kept apart from the parent's private target, and each level checks its own. A
     * second unbind therefore throws here before the parent is reached.
     */
    private SurveyBaseScaleFragment target;

    private View unitButton1View;
    private View unitButton2View;

    public SurveyBaseScaleFragment_ViewBinding(final SurveyBaseScaleFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_scale_base_number_textview, "field 'mNumberTextView'", TextView.class);
        target.mScaleView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_scale_base_scale_view, "field 'mScaleView'", ScaleView.class);
        View view = Utils.findRequiredView(source, R.id.fragment_survey_scale_base_unit_1_button, "field 'mUnitButton1' and method 'onButton1Clicked'");
        target.mUnitButton1 = Utils.castView(view, R.id.fragment_survey_scale_base_unit_1_button, "field 'mUnitButton1'", Button.class);
        unitButton1View = view;
        // Debounced like the parent's buttons, so a fast double tap on a unit button calls
        // onButton1Clicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_survey_scale_base_unit_2_button, "field 'mUnitButton2' and method 'onButton2Clicked'");
        target.mUnitButton2 = Utils.castView(view, R.id.fragment_survey_scale_base_unit_2_button, "field 'mUnitButton2'", Button.class);
        unitButton2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton2Clicked();
            }
        });
    }

    @Override
    public void unbind() {
        SurveyBaseScaleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNumberTextView = null;
        target.mScaleView = null;
        target.mUnitButton1 = null;
        target.mUnitButton2 = null;

        unitButton1View.setOnClickListener(null);
        unitButton1View = null;
        unitButton2View.setOnClickListener(null);
        unitButton2View = null;

        // The parent runs last, after this level's fields and listeners are already released.
        super.unbind();
    }
}
