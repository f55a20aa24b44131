/*
 * Shows a survey question as a single-select list of avatar-style options and commits the page as
 * soon as the selection changes. Options come from the page model; a single continue option stands
 * in when the model has none. getSelectedAnswer then wraps whatever the list reports as selected.
 * A refresh button hands control to the listener's completion callback.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;
import com.cyteto.main.ui.activities.views.MultipleChoiceViewHolderFactory;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SurveyAvatarMultipleChoiceFragment extends SurveyBaseFragment {

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.survey_page_multiple_choice_avatars, container, false);
	}

	// ----------------------------------------------------------------------------------
	// region Private members

	@BindView(R.id.fragment_survey_multiple_choices_mcq_view) MultipleChoiceQuestionListView mChoicesViewContainer;

	// endregion

	// ----------------------------------------------------------------------------------
	// region Callback functions

	private void onChoicesChanged(List<Integer> selectedIds, List<ChallengeOption> selectedOptions) {
		// Any change commits at once, so with single selection one tap answers the page. Both
		// arguments are ignored because getSelectedAnswer reads the list directly.
		commitAnswer();
	}

	// endregion

	// ----------------------------------------------------------------------------------
	// region Lifecycle

	@Override
	protected void bindPageContent(SurveyPageModel page, boolean isRestoredFromBundle) {
		// A restored page keeps the list as it is and does not reset its options.
		if (isRestoredFromBundle) {
			return;
		}
		List<ChallengeOption> options;
		// Null and empty option lists are treated alike: for example, an empty list becomes one
		// option keyed key_none and labelled with the common continue text.
		if ((page.getOptions() != null) && (page.getOptions().size() != 0)) {
			options = page.getOptions();
		} else {
			options = new ArrayList<ChallengeOption>();
			options.add(new ChallengeOption("key_none", getString(R.string.common_continue)));
		}
		mChoicesViewContainer.setSingleSelection(true);
		mChoicesViewContainer.setListStyle(MultipleChoiceViewHolderFactory.Style.Avatar);
		mChoicesViewContainer.setOptions(options);
	}

	@Override
	public SurveyAnswer getSelectedAnswer() {
		return SurveyAnswer.create(mChoicesViewContainer.getSelectedOptions());
	}

	@OnClick(R.id.fragment_survey_refresh_button)
	void onRefreshClicked() {
		// Refresh saves the page and shows it again as the server sends it back. Without a listener the click does nothing.
		if (listener != null) {
			listener.onSurveyCompleted();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Selection changes reach onChoicesChanged only once this callback is set.
		mChoicesViewContainer.setCallback(this::onChoicesChanged);
		setFooterVisible(true);
	}

	// endregion
}
