/*
 * Declares what a survey host offers its pages: navigation and completion, answer saving and
 * validity checks, messages, errors and keyboard control, page position and count, and an optional
 * view-tracking hook that does nothing unless overridden.
 */
package com.cyteto.main.ui.survey.common;

import com.cyteto.main.model.generic.UserAdModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;

public interface SurveyHostCallbacks {
	boolean isSkippable();
	void goToNextPage();
	void onSurveyCompleted();
	void showMessage(boolean success, String message);
	void hideKeyboard();
	void saveAnswer(SurveyPageModel model, SurveyAnswer answer);
	boolean hasNextPage();
	boolean isAnswerValid();
	int getCurrentPageIndex();
	UserAdModel getUserAd();
	int getPageCount();
	boolean isBackEnabled();
	void showError(String error);

	/** Records that the survey was viewed (its link-out tapped). */
	default void trackSurveyView() {
	}
}
