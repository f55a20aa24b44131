/*
 * Contract between the survey flow and the screen that shows it. The flow uses it to toggle the
 * spinner and load the survey and answers. It also shows, binds and validates pages, updates title
 * and progress, and enables, hides or advances navigation.
 */
package com.cyteto.main.ui.survey.flow;

import android.view.View;

import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.survey.SurveyPageModel;

import java.util.List;

public interface SurveyView {

    void showSpinner();

    void hideSpinner();

    void setSurvey(SurveyModel survey);

    void setAnswer(SurveyAnswer answer);

    /**
     * Takes the full page list and returns the pages to be shown; which pages are kept is up to
     * the implementation.
     */
    List<SurveyPageModel> filterPages(List<SurveyPageModel> pages);

    boolean isFirstPage();

    boolean hasNextPage();

    void scrollToTop();

    void refreshView();

    void showTitle(String title);

    void showProgress(ProgressModel progress);

    void showMessage(String message);

    void updateButtons();

    void setActionButton(String title, View.OnClickListener callback);

    void showPage(SurveyPageModel page, boolean isNextPage, int pageNum, int progress);

    void showToast(String message);
    void refreshPage();

    /**
     * Reports a problem with the page as a returned Throwable instead of throwing it.
     */
    Throwable validatePage(SurveyPageModel page, int surveyPage, int pageNum);
    void dismissDialog();

    void bindPage(SurveyPageModel page, int surveyPage, int pageNum, boolean skipAnimation);

    void setNavigationEnabled(boolean enabled);
    void hideProgress();
    void updateProgress(SurveyPageModel page, int surveyPage, int pageNum);
    void goToNextPage();
    void hideNavigation();
    void clearAnswer();

    void hideEmptyView();

    /** Shows the toolbar again (refreshView hides it). */
    void showNavigation();

    /** No page is left to show: the survey is done. */
    void showNoPages();

    /** Whether the page shown may be skipped. */
    void showProgress2(boolean optional);
}
