package com.cyteto.main.ui.survey.flow;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.core.Application;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.generic.UserAdModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.model.survey.SurveyPageType;
import com.cyteto.main.model.survey.SurveyRef;
import com.cyteto.main.network.response.categories.UpdateCategoryActiveResponse;
import com.cyteto.main.network.response.surveys.CompleteSurveyResponse;
import com.cyteto.main.network.response.surveys.FetchSurveyDetailResponse;
import com.cyteto.main.network.response.surveys.FetchSurveyPageResponse;
import com.cyteto.main.network.response.user.UserSurveys;
import com.cyteto.main.ui.survey.common.SurveyHostCallbacks;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages survey flow and navigation.
 */
public class SurveyPresenter implements SurveyHostCallbacks {

    /**
     * View showing the survey.
     */
    private SurveyView view;

    /**
     * Current survey being presented.
     */
    private SurveyModel survey;

    /**
     * Which survey to start with.
     */
    private SurveyRef surveyRef;

    /**
     * Passed along when fetching the survey.
     */
    private boolean forceRefresh;

    /**
     * Index of current page.
     */
    private int currentIndex;

    /**
     * Associations of question id with user answer.
     */
    private HashMap<Integer, SurveyAnswer> answers;

    /**
     * Pages whose questions were answered.
     */
    private ArrayList<SurveyPageModel> answeredQuestions;

    /**
     * Page lists saved per index, used when going back.
     */
    private HashMap<Integer, ArrayList<SurveyPageModel>> history;

    /**
     * Pages of the current flow, including follow-up pages.
     */
    private ArrayList<SurveyPageModel> pages;

    /**
     * Set once a follow-up survey has been started.
     */
    private boolean started;

    /**
     * True once the survey has been completed.
     */
    private boolean complete;

    /**
     * Subscription to response events.
     */
    private Disposable disposable;

    /**
     * Next survey returned after completing the current survey.
     */
    private SurveyModel nextSurvey;

    /**
     * User ad returned after completing the survey.
     */
    private UserAdModel userAd;

    public SurveyPresenter(SurveyRef surveyRef, boolean forceRefresh, Bundle restoredState, SurveyView view) {
        this.view = view;
        this.forceRefresh = forceRefresh;
        this.surveyRef = surveyRef;

        // If state was saved, restore data that was previously fetched to populate the view
        if (restoredState != null) {
            survey = (SurveyModel) restoredState.getSerializable("stateSurvey");
            currentIndex = restoredState.getInt("stateCurrentIndex");
            pages = (ArrayList<SurveyPageModel>) restoredState.getSerializable("stateCurrentPages");
            history = (HashMap<Integer, ArrayList<SurveyPageModel>>) restoredState.getSerializable("stateHistory");
            answers = (HashMap<Integer, SurveyAnswer>) restoredState.getSerializable("stateAnswers");
            answeredQuestions = (ArrayList<SurveyPageModel>) restoredState.getSerializable("stateAnsweredQuestions");
            complete = restoredState.getBoolean("stateIsComplete");
        } else {
            // Clear state data
            survey = null;
            currentIndex = 0;
            pages = null;
            history = new HashMap<>();
            answers = new HashMap<>();
            answeredQuestions = new ArrayList<>();
            complete = false;
        }
    }

    /**
     * Stores the survey, keeps only the pages the view lets through in the filter, and shows the
     * page at currentIndex. The index is not reset here, so after a restore or a restart it must
     * already fit the filtered list.
     */
    private void applySurvey(SurveyModel survey) {
        view.setSurvey(survey);
        view.showNavigation();
        this.survey = survey;

        // Let the view filter the survey pages.
        pages = new ArrayList<>(view.filterPages(survey.getSurveyPages()));

        // Send user to page
        resumeSurvey();

        // Track the start here unless a follow-up survey was started
        if (!started) {
            trackSurveyStart();
        }
    }

    private void trackSurveyStart() {
        Analytics.getInstance().logStartSurvey(survey);
    }

    private void submitSurveyAnswers(String reason) {
        if (view != null) {
            view.showTitle(Application.getInstance().getResources().getString(R.string.common_completing));
            view.showNavigation();
        }
        ApiClient.Companion.getRepository().submitSurvey(survey, pages, answers, reason);
    }

    private SurveyPageModel currentPage() {
        return pages.get(currentIndex);
    }

    private void loadCurrentPage() {
        loadPage(currentPage(), currentIndex);
    }

    private void applyAnswer(SurveyPageModel question, SurveyAnswer answer, boolean isPageView) {
        // On first page, log start of survey to analytics
        // Do this no matter if it's pageView or tap button
        if (survey != null && started && getCurrentPageIndex() == 0) {
            trackSurveyStart();
        }

        // If this is pageview and question is not null
        if (isPageView && question != null) {
            Analytics.getInstance().logOnboardingPage(question, view.isFirstPage());
        }

        // Log answer event to analytics
        if (survey != null) {
            Analytics.getInstance().logAnswerSurveyPage(survey, question, !isPageView);
        }

        // If this is not page view and answer is NULL then create a simple answer
        if (!isPageView && answer == null) {
            answer = SurveyAnswer.create();
        }

        // If a question has an answer page and you are not currently on the answer page
        if (question.hasAnswerPage() && !question.hasShownAnswer()) {
            view.setAnswer((answer != null) ?answer : null);
        } else {
            // Save the users answer into an array to send to the server if answer is not null
            // and challenge is not null and if page type is not unknown
            if (answer != null && question.getChallenge() != null && question.getSurveyPageType() != SurveyPageType.UNKNOWN) {
                answers.put(question.getQuestionID(), answer);

                // If this potential answer is an allow answer
                if (!answer.isDeny()) {
                    answeredQuestions.add(question);
                }
            } else if (!isPageView) {
                // Mark it as an answered question for progress, etc.
                answeredQuestions.add(question);
            } else {
                // Page view without an answer, so make sure this question is not marked answered.
                answeredQuestions.remove(question);
                answers.remove(question.getQuestionID());
            }

            // Continue to the next page, saving first if required
            saveAnswerAfter(answer);
        }
    }

    /**
     * Saves before advancing when the page asks for it or the answer has follow-ups. advancePage
     * then runs from the "reasonSaveAfter" response, which can add follow-up pages.
     */
    private void saveAnswerAfter(SurveyAnswer answer) {
        view.showNavigation();
        // When the index is past the end, no page is checked.
        SurveyPageModel previousPage = (currentIndex >= 0 && currentIndex < pages.size()) ? currentPage() : null;
        if ((previousPage != null && previousPage.shouldSaveAfter()) || (answer != null && answer.hasFollowUp())) {
            saveSurveyState(false, "reasonSaveAfter", previousPage);
        } else {
            advancePage(null);
        }
    }

    private void saveCurrentPage() {
        saveSurveyState(true, "reasonSaveBefore", currentPage());
    }

    private void saveFullSurvey() {
        submitAfterDelay("reasonSaveFull");
    }

    /**
     * The dialog is dismissed first and submission waits 300 ms. The no-argument Handler posts to
     * the calling thread's Looper, so this must run on a looper thread.
     */
    private void submitAfterDelay(String reason) {
        // Close the dialog and submit the survey after a short delay.
        view.dismissDialog();
        new Handler().postDelayed(() -> submitSurveyAnswers(reason), 300L);
    }

    private void resumeSurvey() {
        if (view == null) {
            return;
        }

        view.showSpinner();
        showCurrentPage();
    }

    /**
     * reason picks the title and is also the call tag that handleSaveResponse switches on. It must
     * be one of the three "reason..." strings; any other value shows "N/A" and matches no success
     * branch.
     */
    private void saveSurveyState(boolean showLoading, String reason, SurveyPageModel pageToRefresh) {
        String title = "N/A";
        if (reason.equals("reasonSaveBefore")) {
            title = Application.getInstance().getResources().getString(R.string.survey_saving);
        } else if (reason.equals("reasonSaveAfter")) {
            title = Application.getInstance().getResources().getString(R.string.survey_saving);
        } else if (reason.equals("reasonSaveFull")) {
            title = Application.getInstance().getResources().getString(R.string.common_completing);
        }
        view.showTitle(title);
        view.showNavigation();
        ApiClient.Companion.getRepository().saveSurveyPage(survey, pages, answers, showLoading, reason, pageToRefresh);
    }


    private void showCurrentPage() {
        SurveyPageModel page = currentPage();
        int index = currentIndex;
        view.hideEmptyView();

        // Show whether the page is optional.
        updateOptionalState(page);

        // If the survey has fewer than two pages.
        if (getSurvey() != null && getSurvey().getSurveyPages().size() < 2) {
            view.hideProgress();
        } else if (page.getSurveyPageType() == SurveyPageType.CONGRATULATIONS) {
            // Congratulations page.
            view.refreshView();
        } else if (page.getSurveyPageType() == SurveyPageType.LINK_OUT || page.getSurveyPageType() == SurveyPageType.LINK_OUT2) {
            // Link out pages hide the progress.
            view.hideProgress();
        } else {
            // For regular pages, switch to ready state.
            view.updateButtons();
            // On a completed survey the progress is hidden instead of just the spinner.
            if (complete) {
                view.hideProgress();
            } else {
                view.hideSpinner();
            }
        }

        // Pages that load lazily or save first are bound with the loading flag set. Their content
        // arrives later through handlePageResponse or the save response. When both flags are set,
        // the save wins.
        if (!page.shouldLazyLoad() && !page.shouldSaveBefore()) {
            page.setIndexAndSize(currentIndex, pages.size());
            view.bindPage(page, index, pages.size(), false);
        } else {
            page.setIndexAndSize(currentIndex, pages.size());
            view.bindPage(page, currentIndex, pages.size(), true);
            if (page.shouldSaveBefore()) {
                saveSurveyState(true, "reasonSaveBefore", page);
            } else {
                loadPage(page, currentIndex);
            }
        }
    }

    private void updateOptionalState(SurveyPageModel page) {
        view.showProgress2(page.isOptional());
    }

    /**
     * index is not used. The response comes back through the event bus and is applied to whatever
     * currentIndex is at that time.
     */
    private void loadPage(SurveyPageModel page, int index) {
        view.showTitle(Application.getInstance().getString(R.string.common_loading));
        view.showNavigation();
        ApiClient.Companion.getRepository().fetchSurveyPage(page.getUri());
    }

    /**
     * Requests the survey from the server.
     */
    private void fetchSurvey() {
        if (view == null) {
            return;
        }
        view.showTitle(Application.getInstance().getString(R.string.common_loading));
        view.showNavigation();
        ApiClient.Companion.getRepository().fetchSurvey(surveyRef, forceRefresh);
    }

    /**
     * Restart survey with a new survey tag.
     */
    private void restartSurvey(SurveyModel survey, Boolean forceRefresh) {
        // Set fields which will trigger survey fetch next
        this.surveyRef = new SurveyRef(survey.getTag());
        this.survey = null;
        this.currentIndex = 0;
        this.pages = null;
        this.history = new HashMap<>();
        this.answers = new HashMap<>();
        this.answeredQuestions = new ArrayList<>();
        this.complete = false;
        this.forceRefresh = forceRefresh;
        this.started = true;
        this.nextSurvey = null;
        this.userAd = null;

        // Cancel request and restart stream
        cancelPendingRequest();
        subscribeResponses(false);
    }

    /**
     * Called when responses are resubscribed with restored state.
     * Updates the progress and optional state of the current page.
     */
    private void refreshCurrentPage() {
        if (pages == null) {
            return;
        }

        if (view == null) {
            return;
        }

        SurveyPageModel page = currentPage();
        view.updateProgress(page, currentIndex, pages.size());
        updateOptionalState(page);
    }

    /**
     * Go to next page using passed children pages.
     */
    private void advancePage(List<SurveyPageModel> children) {
        // Keep the current page list in history before the next page is saved.
        if (currentIndex + 1 < pages.size() && pages.get(currentIndex + 1).shouldSaveBefore()) {
            ArrayList<SurveyPageModel> nextList = new ArrayList<>(pages);
            history.put(currentIndex, pages);
            pages = nextList;
        }

        // Children go right after the current page, so the next index shows the first child.
        // Example: 3 pages, index 1, 2 children → 5 pages, showing index 2.
        if (children != null && children.size() > 0) {
            ArrayList<SurveyPageModel> nextList = new ArrayList<>(pages);
            history.put(currentIndex, pages);
            pages = nextList;
            pages.addAll(currentIndex + 1, children);
        }

        // Advance to the next page
        currentIndex += 1;

        if (currentIndex < pages.size()) {
            showCurrentPage();
        } else {
            // See if next survey is available. If so, go there.
            if (nextSurvey != null && !TextUtils.isEmpty(nextSurvey.getTag())) {
                restartSurvey(nextSurvey, false);
            } else if (complete) {
                view.showNoPages();
            } else {
                // The index is pulled back to the last page so currentPage() stays valid while the
                // full submit is pending.
                currentIndex = pages.size() - 1;
                saveFullSurvey();
            }
        }
    }

    /**
     * Every event on the shared bus arrives here. Types not listed are ignored.
     */
    private void handleResponse(Object response) {
        if (response instanceof FetchSurveyDetailResponse) {
            handleSurveyResponse((FetchSurveyDetailResponse) response);
        } else if (response instanceof FetchSurveyPageResponse) {
            handlePageResponse((FetchSurveyPageResponse) response);
        } else if (response instanceof CompleteSurveyResponse) {
            handleSaveResponse((CompleteSurveyResponse) response);
        }
    }

    private void handleError(Throwable err) {
        if (err != null && view != null) {
            Analytics.reportException(err);
            view.showToast(err.getLocalizedMessage());
        }
    }

    /**
     * New survey was delivered from server.
     */
    private void handleSurveyResponse(FetchSurveyDetailResponse response) {
        if (view == null) {
            return;
        }

        view.dismissDialog();

        // Do not process survey responses for other requests
        if (!surveyRef.equals(response.getCallTag())) {
            return;
        }

        if (response.isSuccess()) {
            applySurvey(response.getSurvey());
            return;
        }

        // Error code -2 offers a retry, otherwise show the error message
        if (response.getError().getCode() == -2) {
            view.setActionButton(Application.getInstance().getString(R.string.error_failed_to_fetch_survey), button -> onRetryFetchSurvey(button));
        } else {
            view.showMessage(response.getError().getLocalizedMessage());
        }
    }

    /**
     * Retry fetching the survey.
     */
    private void onRetryFetchSurvey(View v) {
        fetchSurvey();
    }

    /**
     * New page with questions was delivered from server.
     * Displays next steps to the user, allowing to retry if error condition occurred.
     */
    private void handlePageResponse(FetchSurveyPageResponse response) {
        // If view is gone then ignore response
        if (view == null) {
            return;
        }

        view.dismissDialog();

        if (response.isSuccess()) {
            // The fetched page replaces the placeholder at the current index. If the user moved
            // since the request, it lands on the page now shown.
            pages.set(currentIndex, response.getPage());
            SurveyPageModel currentPage = currentPage();
            currentPage.setIndexAndSize(currentIndex, pages.size());
            view.hideEmptyView();

            // If an error condition occurred, display it and modify the next button.
            Throwable err = view.validatePage(currentPage, currentIndex, pages.size());
            if (err != null) {
                view.setActionButton(err.getLocalizedMessage(), button -> onRetryLoadPage(button));
            }
        } else {
            // If page was not received, display error condition and modify next button.
            view.setActionButton(Application.getInstance().getString(R.string.error_survey_failed_to_fetch_page), button -> onRetryFetchPage(button));
        }
    }

    /**
     * Load the current page again.
     */
    private void onRetryFetchPage(View v) {
        loadCurrentPage();
    }

    /**
     * The call tag is the reason passed to saveSurveyState or submitSurveyAnswers. A response with
     * no pages or with the index past the end is ignored.
     */
    private void handleSaveResponse(CompleteSurveyResponse response) {
        String callTag = (String) response.getCallTag();
        if (pages == null || currentIndex >= pages.size()) {
            return;
        }

        if (response.isSuccess()){
            if (callTag.equals("reasonSaveBefore")) {
                // Falls back to the existing page when the server sends no replacement.
                SurveyPageModel pageToRefresh = (response.getRefreshPage() != null) ?response.getRefreshPage() :currentPage();

                pages.set(currentIndex, pageToRefresh);
                pageToRefresh.setIndexAndSize(currentIndex, pages.size());
                view.hideEmptyView();

                Throwable err = view.validatePage(pageToRefresh, currentIndex, pages.size());
                if (err != null) {
                    view.setActionButton(err.getLocalizedMessage(), button -> onRetryShowPage(button));
                }
            } else if (callTag.equals("reasonSaveAfter")) {
                // Page is saved, continue with any follow-up pages
                advancePage(response.getFollowUpPages());
            } else if (callTag.equals("reasonSaveFull")) {
                handleSurveyComplete(response);
            }
        } else {
            // If an error occurred, try displaying it to user
            String message = null;
            if (response.getError().getLocalizedMessage() != null) {
                // Start by taking whatever the server gave us
                message = response.getError().getLocalizedMessage();
            }

            // Code 1018 only dismisses the dialog and scrolls to top, whatever the call tag.
            if (response.getError().getCode() == 1018) {
                view.dismissDialog();
                view.scrollToTop();
            } else if (view.isFirstPage() && response.getError().getCode() == 1403) {
                // Error 1403 on the first page is handled as a completed survey
                handleSurveyComplete(response);
            } else if (callTag.equals("reasonSaveBefore")) {
                String errorMessage = (message == null) ?Application.getInstance().getString(R.string.error_survey_failed_to_save_partial) :message;
                view.setActionButton(errorMessage, button -> onRetrySave(button));
            } else if (callTag.equals("reasonSaveAfter")) {
                String errorMessage = (message == null) ?Application.getInstance().getString(R.string.error_survey_failed_to_save_partial) :message;
                view.showToast(errorMessage);
            } else {
                // If no message was provided by server, use the generic completion failure message.
                String errorMessage = (message == null) ?Application.getInstance().getString(R.string.survey_complete_fail_toast_message) :message;
                view.showToast(errorMessage);
            }
        }

        // Dismiss the progress dialog
        view.dismissDialog();
    }

    /**
     * Upon completely saving multiple pages, use this complete handler to figure out where to go next.
     */
    private void handleSurveyComplete(CompleteSurveyResponse response) {
        // Survey must be valid to complete
        if (survey == null) {
            return;
        }

        // Remove the stored personality survey reference if it matches this survey.
        SurveyRef activeSurveyRef = UserStore.getInstance().getSurveyRef(UserSurveys.PERSONALITY_KEY);
        if (activeSurveyRef != null && activeSurveyRef.getSurveyTag() != null) {
            if (activeSurveyRef.getSurveyTag().equalsIgnoreCase(survey.getSurveyTag())) {
                UserStore.getInstance().removeSurvey(UserSurveys.PERSONALITY_KEY);
                EventBus.getInstance().post(new UpdateCategoryActiveResponse());
            }
        }

        // Log completion to analytics
        Analytics.getInstance().logSurveyEnded(survey, response.getProgress().getAward() != null ? response.getProgress().getAward().getTotalPointsAwarded() : 0, answers.size(), pages.size());

        // Apply next survey if it was returned from response
        if (response.getNextSurvey() != null) {
            nextSurvey = response.getNextSurvey();
        }

        // If user ad is available to be shown after survey.
        if (response.getUserAd() != null) {
            userAd = response.getUserAd();
        }

        // complete is set only after this branch. Pages shown by advancePage here still render as
        // not complete.
        if (survey.hasCongratulations() && response != null) {
            view.showProgress(response.getProgress());
        } else if (response != null && response.getSurveyPages() != null && response.getSurveyPages().size() > 0) {
            advancePage(response.getSurveyPages());
        } else {
            view.showNoPages();
        }

        // Mark survey as complete.
        complete = true;
    }

    /**
     * Load the current page again after a validation error.
     */
    private void onRetryShowPage(View v) {
        loadCurrentPage();
    }

    /**
     * Save survey again in case of a saving error.
     */
    private void onRetrySave(View view) {
        saveCurrentPage();
    }

    /**
     * Load the current page again after a validation error.
     */
    private void onRetryLoadPage(View v) {
        loadCurrentPage();
    }

    @Override
    public boolean isBackEnabled() {
        return nextSurvey != null;
    }

    @Override
    public boolean isSkippable() {
        return started;
    }

    @Override
    public boolean isAnswerValid() {
        return complete;
    }

    /**
     * User submitted an answer manually, such as through a fragment.
     */
    @Override
    public void saveAnswer(SurveyPageModel question, SurveyAnswer answer) {
        applyAnswer(question, answer, false);
    }

    /**
     * Saves the current page.
     */
    @Override
    public void onSurveyCompleted() {
        saveSurveyState(true, "reasonSaveBefore", currentPage());
    }

    /**
     * Returns user ad model.
     */
    @Override
    public UserAdModel getUserAd() {
        return userAd;
    }

    /**
     * Indicates value of currently shown page.
     */
    @Override
    public int getCurrentPageIndex() {
        return currentIndex;
    }

    /** The back key or the toolbar's back: the same as goBack. */
    public void onBackPressed() {
        goBack();
    }

    /**
    * User hit back button.
    */
    public void goBack() {
        if (view.hasNextPage()) {
            view.clearAnswer();
            return;
        }

        if (complete) {
            // User cannot move back on completed surveys.
            view.hideNavigation();
            return;
        }

        // Determine the back button type from the page or the survey.
        int backType = 0;
        if (getSurvey() != null) {
            if (currentIndex == 0) {
                // On the first page defer to the survey setting.
                backType = getSurvey().getBackButton();
            } else if (pages.get(currentIndex).getBackButton() != -1) {
                // Otherwise use the page setting if available.
                backType = pages.get(currentIndex).getBackButton();
            } else {
                // If the page setting is not available, defer to survey setting.
                backType = getSurvey().getBackButton();
            }
        }

        // On the first page, "go back" only scrolls to the top.
        if (currentIndex == 0 && backType == 0) {
            view.scrollToTop();
        } else if (backType == 1) {
            view.hideNavigation();
        } else if (backType == 0) {
            // Navigate back to the previous page.
            view.showNavigation();

            // Decrement current index and remove answer collected on this page
            currentIndex -= 1;

            // If history exists then use it
            if (history.containsKey(currentIndex)) {
                pages = history.remove(currentIndex);
            }

            // Remove answer and set flag of current page as no longer having an answer
            SurveyPageModel currentPage = currentPage();
            answers.remove(currentPage.getQuestionID());
            // The index is stepped back after each removal so neighbouring duplicates with the
            // same question id are also removed.
            for (int i = 0; i < answeredQuestions.size(); i++) {
                if (answeredQuestions.get(i).getQuestionID().equals(currentPage.getQuestionID())) {
                    answeredQuestions.remove(i);
                    i--;
                }
            }

            updateOptionalState(currentPage);
            // Update page to reflect the return of previous page from previous index
            currentPage.setIndexAndSize(currentIndex, pages.size());
            view.hideEmptyView();
            view.showPage(currentPage, currentPage.shouldLazyLoad(), currentIndex, pages.size());

            // Save or load the page we're now on if it requires it.
            if (currentPage.shouldSaveBefore()) {
                saveSurveyState(true, "reasonSaveBefore", currentPage);
            } else if (currentPage.shouldLazyLoad()) {
                // Page has not actually loaded yet, so load it now.
                loadPage(currentPage, currentIndex);
            }
        }

    }

    /**
     * Later responses are not handled after this. The methods that check view for null return
     * quietly.
     */
    public void detach() {
        cancelPendingRequest();
        view = null;
    }

    public void showNoPages() {
        view.showNoPages();
    }

    /**
     * Show an error message.
     */
    @Override
    public void showError(String errMsg) {
        view.showToast(errMsg);
    }

    /**
     * Resources of the survey's challenge, or 0.
     */
    @Override
    public int getPageCount() {
        if (survey == null || survey.getChallenge() == null) {
            return 0;
        }

        return survey.getChallenge().getResources();
    }

    @Override
    public void goToNextPage() {
        if (nextSurvey != null) {
            restartSurvey(nextSurvey, false);
        }
    }

    @Override
    public boolean hasNextPage() {
        return pages != null && currentIndex == pages.size() - 1;
    }

    /**
    * Save survey interaction information to analytics.
    */
    @Override
    public void trackSurveyView() {
        if (getSurvey() != null) {
            Analytics.getInstance().logSurveyLinkOutTapped(getSurvey());
        }
    }

    public void hideKeyboard() {
        if (getSurvey() != null) {
            Analytics.getInstance().logSurveyAbandoned(getSurvey());
        }
    }

    public boolean shouldShowAd() {
        return survey != null ? survey.shouldShowAd() : false;
    }

    @Override
    public void showMessage(boolean loading, String message) {
        if (loading) {
            view.showTitle(message);
        } else {
            view.dismissDialog();
        }
    }

    /**
     * Keys must match the ones read in the constructor. started, nextSurvey, userAd and surveyRef
     * are not saved. surveyRef comes back from the constructor argument.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable("stateSurvey", survey);
        outState.putInt("stateCurrentIndex", currentIndex);
        outState.putSerializable("stateCurrentPages", pages);
        outState.putSerializable("stateHistory", history);
        outState.putSerializable("stateAnswers", answers);
        outState.putSerializable("stateAnsweredQuestions", answeredQuestions);
        outState.putBoolean("stateIsComplete", complete);
    }

    public void trackPageView() {
        if (survey == null) {
            return;
        }
        // An answer of null with isPageView true records a page view, not an answer.
        applyAnswer(currentPage(), null, true);
    }

    public boolean isComplete() {
        return complete;
    }

    public void cancelPendingRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Begin listening for responses. If no state was restored, the survey is fetched or
     * resumed, otherwise the current page is refreshed without data fetching.
     */
    public void subscribeResponses(boolean stateLoaded) {
        // Responses are handled on the main thread. The subscription is active before the posted
        // fetch, resume or refresh runs, so its response is not missed.
        disposable = EventBus.getInstance().listen(Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((evt) -> {
                    handleResponse(evt);
                }, (err) -> {
                    handleError(err);
                });

        // With no restored state, a survey already held is resumed and otherwise fetched. Restored
        // state only refreshes progress, without any network call.
        if (!stateLoaded) {
            if (survey != null) {
                Application.Companion.getMainHandler().post(() -> resumeSurvey());
            } else {
                Application.Companion.getMainHandler().post(() -> fetchSurvey());
            }
        } else {
            Application.Companion.getMainHandler().post(() -> refreshCurrentPage());
        }
    }

    public SurveyModel getSurvey() {
        return survey;
    }

}
