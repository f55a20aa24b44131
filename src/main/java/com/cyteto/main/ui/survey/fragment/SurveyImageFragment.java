/*
 * Page that shows an optional image taken from the page's asset, hides it when the page carries
 * header fields, and contributes no answer.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;

public class SurveyImageFragment extends SurveyImageTextFragment {

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean isInitial) {
        // The initial bind leaves the image untouched; only later binds set it.
        if (isInitial) {
            return;
        }

        // Once the first test passes the second is always true, so the image is hidden exactly
        // when header fields exist and are non-empty.
        if ((page.getHeaderFields() != null)
                && (page.getHeaderFields() == null || page.getHeaderFields().size() != 0)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        AssetModel pageAsset = page.getAsset();
        MODraweeView draweeView =
                (MODraweeView) this.getView().findViewById(R.id.fragment_survey_imageview);

        if (pageAsset != null) {
            draweeView.setVisibility(View.VISIBLE);
            draweeView.setImage(pageAsset);
        } else {
            draweeView.setVisibility(View.GONE);
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return null;
    }
}
