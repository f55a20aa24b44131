/*
 * Connects a SurveyBaseFragment to its inflated layout. The constructor looks up each view by id
 * in the source view and assigns it to the fragment's fields. It also wires the continue button to
 * commitAnswer and the back-to-home button to onSecondaryButtonClicked. unbind reverses this by
 * nulling every assigned field and detaching both click listeners, and it may run only once per
 * binding. Required lookups fail when the id is absent, while optional ones leave the field null,
 * so a layout may omit the message, title layout, title, caption and resources views but none of
 * the others.
 */
package com.cyteto.main.ui.survey.common;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.WebModelView;

public class SurveyBaseFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind and is null afterwards, which is how a second unbind call is
     * detected.
     */
    private SurveyBaseFragment target;

    /**
     * The button views are kept apart from the fragment fields so that unbind can still remove
     * their listeners after it has nulled the fields.
     */
    private View continueButtonView;
    private View backToHomeButtonView;

    public SurveyBaseFragment_ViewBinding(final SurveyBaseFragment target, View source) {
        this.target = target;

        target.messageView = Utils.findOptionalViewAsType(source, R.id.id_common_description_text_view, "field 'messageView'", TextView.class);
        target.baseContentContainer = Utils.findRequiredView(source, R.id.fragment_survey_base_content, "field 'baseContentContainer'");
        target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.survey_banner_imageview, "field 'bannerImageView'", MODraweeView.class);
        target.mContinueButtonContainer = Utils.findRequiredView(source, R.id.common_medium_button_area, "field 'mContinueButtonContainer'");
        // One lookup serves both the field and the click handler, and the description string names
        // both, so a missing-view error points at each use.
        View view = Utils.findRequiredView(source, R.id.common_medium_button, "field 'mContinueButton' and method 'commitAnswer'");
        target.mContinueButton = Utils.castView(view, R.id.common_medium_button, "field 'mContinueButton'", Button.class);
        continueButtonView = view;
        // The debouncing listener drops a repeat click that arrives before the first one has been
        // handled, so a quick double tap calls commitAnswer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitAnswer();
            }
        });
        target.surveyAnswerLayout = Utils.findRequiredView(source, R.id.survey_answer_layout, "field 'surveyAnswerLayout'");
        target.answerContentLayout = Utils.findRequiredViewAsType(source, R.id.answer_content_layout, "field 'answerContentLayout'", LinearLayout.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.survey_parent_layout, "field 'parentLayout'", LinearLayout.class);
        target.headerFieldsLayout = Utils.findRequiredViewAsType(source, R.id.id_cell_header_fields_layout, "field 'headerFieldsLayout'", LinearLayout.class);
        target.footerFieldsLayout = Utils.findRequiredViewAsType(source, R.id.id_cell_footer_fields_layout, "field 'footerFieldsLayout'", LinearLayout.class);
        target.bodyWebModelView = Utils.findRequiredViewAsType(source, R.id.common_web_model_view, "field 'bodyWebModelView'", WebModelView.class);
        target.didYouKnowLayout = Utils.findRequiredViewAsType(source, R.id.did_you_know_card_layout, "field 'didYouKnowLayout'", MaterialCardView.class);
        target.didYouKnowContent = Utils.findRequiredViewAsType(source, R.id.did_you_know_content, "field 'didYouKnowContent'", FieldView.class);
        target.didYouKnowContentLayout = Utils.findRequiredView(source, R.id.did_you_know_linear_layout, "field 'didYouKnowContentLayout'");
        target.insetView = Utils.findRequiredView(source, R.id.fragment_survey_base_page_content_scrollview_inset, "field 'insetView'");
        // Reuses the local view variable. The description names only the method, even though the
        // same view is also cast into backToHomeButton.
        view = Utils.findRequiredView(source, R.id.back_to_home_button, "method 'onSecondaryButtonClicked'");
        target.backToHomeButton = Utils.castView(view, R.id.back_to_home_button, "field 'backToHomeButton'", TextView.class);
        backToHomeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSecondaryButtonClicked();
            }
        });
        // These four lookups are optional, so each field stays null when the layout lacks its id,
        // and the fragment must check for null before using them.
        target.titleLayout = Utils.findOptionalViewAsType(source, R.id.id_cell_title_layout, "field 'titleLayout'", LinearLayout.class);
        target.titleView = Utils.findOptionalViewAsType(source, R.id.id_common_title_text_view, "field 'titleView'", TextView.class);
        target.captionTextView = Utils.findOptionalViewAsType(source, R.id.caption_textview, "field 'captionTextView'", TextView.class);
        target.resourcesTextView = Utils.findOptionalViewAsType(source, R.id.resources_textview, "field 'resourcesTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SurveyBaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageView = null;
        target.baseContentContainer = null;
        target.bannerImageView = null;
        target.mContinueButtonContainer = null;
        target.mContinueButton = null;
        target.surveyAnswerLayout = null;
        target.answerContentLayout = null;
        target.parentLayout = null;
        target.headerFieldsLayout = null;
        target.footerFieldsLayout = null;
        target.bodyWebModelView = null;
        target.didYouKnowLayout = null;
        target.didYouKnowContent = null;
        target.didYouKnowContentLayout = null;
        target.insetView = null;
        target.backToHomeButton = null;
        target.titleLayout = null;
        target.titleView = null;
        target.captionTextView = null;
        target.resourcesTextView = null;

        // Removing the listeners means the views, which may outlive this binding, no longer reach
        // the fragment through the anonymous listener classes.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
        backToHomeButtonView.setOnClickListener(null);
        backToHomeButtonView = null;
    }
}
