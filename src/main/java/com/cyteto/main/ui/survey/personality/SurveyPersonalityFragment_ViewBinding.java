/*
 * Attaches SurveyPersonalityFragment's three bound views on top of the base survey bindings.
 * Utils.findRequiredView fails when a view id is absent from the layout. unbind nulls the same
 * fields, throws if called twice, and then lets the base class clear its own bindings.
 */
package com.cyteto.main.ui.survey.personality;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyPersonalityFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
    private SurveyPersonalityFragment fragment;

    public SurveyPersonalityFragment_ViewBinding(SurveyPersonalityFragment target, View view) {
        super(target, view);
        this.fragment = target;

        target.backgroundView = Utils.findRequiredView(view, R.id.fragment_survey_personality_backgroundview, "field 'backgroundView'");
        target.mBackgroundImageView1 = Utils.findRequiredViewAsType(view, R.id.fragment_survey_personality_background1, "field 'mBackgroundImageView1'", ImageView.class);
        target.mNoodleImage = Utils.findRequiredViewAsType(view, R.id.fragment_survey_personality_noodle_image, "field 'mNoodleImage'", MODraweeView.class);
    }

    @Override
    public void unbind() {
        SurveyPersonalityFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind hits the null check
        // above.
        this.fragment = null;
        target.backgroundView = null;
        target.mBackgroundImageView1 = null;
        target.mNoodleImage = null;

        super.unbind();
    }
}
