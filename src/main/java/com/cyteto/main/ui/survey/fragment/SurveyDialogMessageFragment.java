/*
 * Shows a welcome message page. On a fresh bind with page data, it fills in the message, the name,
 * job title and photo fields, an optional logo, a custom title and an optional privacy field, and
 * hides the base title. When restored from a bundle or given no data, it keeps the content
 * invisible instead. Its answer is always true, so committing only records that the page was
 * passed and logs the start of profile building.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyDialogMessageFragment extends SurveyBaseFragment {

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.survey_page_dialog_welcome, container, false);
	}

	// ----------------------------------------------------------------------------------
	// region Private members

	@BindView(R.id.id_common_description_text_view) TextView messageView;
	@BindView(R.id.fragment_survey_welcome_company_logo) MODraweeView logoView;
	@BindView(R.id.fragment_company_welcome_title) TextView customTitleView;
	@BindView(R.id.fragment_company_welcome_hr_user_name_textview) TextView hrNameView;
	@BindView(R.id.fragment_company_welcome_hr_user_title_textview) TextView hrTitleView;
	@BindView(R.id.fragment_company_welcome_hr_user_avatar_imageview) MODraweeView hrAvatarView;
	@BindView(R.id.fragment_company_welcome_privacy) FieldView fieldView;

	// endregion

	// ----------------------------------------------------------------------------------
	// region Lifecycle

	@Override
	protected void bindPageContent(SurveyPageModel page, boolean isRestoredFromBundle) {
		// Both conditions must hold; a restored page keeps the content invisible even when data
		// exists.
		if (!isRestoredFromBundle && page.getData() != null) {
			getContentView().setVisibility(View.VISIBLE);
			messageView.setText(page.getData().getMessage());
			messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dusk));
			messageView.setGravity(Gravity.LEFT);
			messageView.setVisibility(View.VISIBLE);

			hrNameView.setText(page.getData().getName());
			hrTitleView.setText(page.getData().getJobTitle());
			hrAvatarView.setImage(page.getData().getPhoto());
			logoView.setImage(page.getData().getLogo());
			// The logo and the privacy field collapse when their data is null, so no empty space
			// is left for them.
			logoView.setVisibility(page.getData().getLogo() != null ? View.VISIBLE : View.GONE);

			titleView.setVisibility(View.GONE);

			// The custom title takes the place of the base titleView, which is hidden just above.
			customTitleView.setText(page.getQuestionTitle());
			fieldView.setVisibility(page.getData().getPrivacyPolicy() == null ? View.GONE : View.VISIBLE);
			if (page.getData().getPrivacyPolicy() != null) {
				fieldView.setField(page.getData().getPrivacyPolicy());
			}
		} else {
			getContentView().setVisibility(View.INVISIBLE);
		}
		// Logged on every bind, including restored and data-less ones.
		Analytics.getInstance().logWelcomeScreenViewed();
	}

	@Override
	public void commitAnswer() {
		super.commitAnswer();
		// Logged after the base commit, so it follows the answer being committed.
		Analytics.getInstance().logProfileBuildStart();
	}

	@Override
	public SurveyAnswer getSelectedAnswer() {
		return SurveyAnswer.create(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The colour and the hidden title are applied here as well as in bindPageContent, so they
		// hold even when that bind shows no data.
		final int welcomeContentColor = ContextCompat.getColor(getContext(), R.color.color_dusk);
		messageView.setTextColor(welcomeContentColor);
		titleView.setVisibility(View.GONE);
	}

	// endregion
}
