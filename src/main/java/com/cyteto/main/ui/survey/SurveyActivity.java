/*
 * Hosts a survey whose flow is driven by a SurveyPresenter through the SurveyView callbacks this
 * activity implements. onCreate reads the SurveyRef and micro flag from the intent, builds the
 * presenter and then posts restoreState to the main handler. Each question is a SurveyBaseFragment
 * placed in fragmentContainer under one shared tag. Every toolbar, progress bar, congratulation,
 * empty-state and popup change is made here on the presenter's request. Saved fragment state is
 * stripped on create and on save, and the presenter keeps its own state instead. The flow ends
 * through goToNextPage (RESULT_OK, completed true) or scrollToTop (RESULT_CANCELED, completed
 * false).
 */
package com.cyteto.main.ui.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iterable.iterableapi.f_2;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.ads.AdEngineRegistry;
import com.cyteto.main.ads.AdManager;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.auth.ViewClickListener;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.common.google.GoogleApiStatus;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.EmptyStateView;
import com.cyteto.main.core.Application;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.model.event.SurveyCompletedEvent;
import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.model.survey.SurveyPageType;
import com.cyteto.main.model.survey.SurveyRef;
import com.cyteto.main.ui.activities.CongratulationFragment;
import com.cyteto.main.ui.activities.CongratulationProgressHelper;
import com.cyteto.main.ui.popups.AlertPopupAction;
import com.cyteto.main.ui.popups.AlertPopupFragment;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;
import com.cyteto.main.ui.survey.common.SurveyFragmentFactory;
import com.cyteto.main.ui.survey.flow.SurveyPresenter;
import com.cyteto.main.ui.survey.flow.SurveyView;

import java.util.ArrayList;
import java.util.List;

public class SurveyActivity extends BaseActivity implements CongratulationFragment.CongratulationListener, SurveyView {

    /**
     * Every question-fragment lookup in this class uses this one tag, so at most one tagged
     * question fragment is reachable at a time.
     */
    private static final String FRAGMENT_QUESTION_TAG = "tagQuestionFragment";
    private static final String FRAGMENT_CONGRATULATION_TAG = "tagCongratulationFragment";
    private static final String ARG_SURVEY = "argSurvey";
    private static final String ARG_IS_MICRO = "argIsMicro";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_survey_skip_button)
    Button mSkipButton;

    @BindView(R.id.common_empty_view)
    EmptyStateView emptyStateView;

    @BindView(R.id.common_toolbar_progress_bar)
    AnimatedProgressBar progressBar;

    /**
     * Created lazily by getAdManager; showSpinner may reset it to null when ads are off.
     */
    AdManager adManager;

    protected SurveyPresenter presenter;

    /**
     * The toolbar's original up icon, captured in setupToolbar and restored whenever a page asks
     * for the default back button.
     */
    private Drawable navigationIconDefault;

    private boolean isMicro;
    private SurveyRef surveyRef;

    public SurveyActivity() {
        super(R.layout.activity_survey);
    }

    /**
     * Deletes the support library's saved fragments entry in place so old question fragments are
     * not recreated. Null is passed through. The same bundle is returned so the call can be nested
     * as in onSaveInstanceState.
     */
    private static Bundle removeFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        return savedInstanceState;
    }

    public static Intent newIntent(Context context, SurveyRef surveyRef, boolean imMicro) {
        final Intent intent = new Intent(context, SurveyActivity.class);
        // onCreate reads this back with getSerializableExtra and a cast, so SurveyRef has to
        // travel as a Serializable extra.
        intent.putExtra(ARG_SURVEY, surveyRef);
        intent.putExtra(ARG_IS_MICRO, imMicro);
        return intent;
    }

    /**
     * Sets the toolbar navigation icon and the progress bar from a zero-based page index and a
     * page count. The count drops by one when the survey has no congratulations page.
     */
    private void updateProgressViews(int progress, int count) {
        final int pageBack;

        SurveyModel survey = presenter.getSurvey();
        if (survey != null && !survey.hasCongratulations()) {
            count--;
        }

        if (survey != null) {
            // The first page always uses the survey-wide back-button mode. A later page uses its
            // own mode unless that mode is -1 or the index is out of range.
            if (progress == 0) {
                pageBack = survey.getBackButton();
            } else if (progress < survey.getSurveyPages().size() && survey.getSurveyPages().get(progress).getBackButton() != -1) {
                pageBack = survey.getSurveyPages().get(progress).getBackButton();
            } else {
                pageBack = survey.getBackButton();
            }
        } else {
            pageBack = 0;
        }

        // Mode 1 shows the close icon, mode 2 hides the icon, and any other value restores the
        // cached default back icon.
        if (pageBack == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_close_back_tick);
            toolbar.setNavigationContentDescription(R.string.accessibility_close_button);
        } else if (pageBack == 2) {
            toolbar.setNavigationIcon(null);
            toolbar.setNavigationContentDescription(R.string.accessibility_close_button);
        } else {
            toolbar.setNavigationIcon(navigationIconDefault);
            toolbar.setNavigationContentDescription(R.string.accessibility_back_button);
        }

        // Worked example: progress 2 and count 5 without congratulations gives count 4 and a fill
        // of 2/4 = 0.5. Math.max keeps a count of 0 or -1 from dividing by zero or below.
        if (count == progress) {
            progressBar.setPrimaryProgress(1f);
        } else {
            progressBar.setPrimaryProgress((float) (progress) / Math.max(count, 1));
        }

        // The description is one-based, e.g. "3 of 4" for the example above.
        progressBar.setContentDescription(getString(R.string.common_num_of_num, progress + 1, count));
    }

    private void onSkipClicked(View view) {
        presenter.trackPageView();
    }

    /**
     * Tells the presenter whether the activity is being recreated from saved state.
     */
    private void restoreState(Bundle savedInstanceState) {
        presenter.subscribeResponses(savedInstanceState != null);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Leaving from the exit popup cancels the survey via scrollToTop.
     */
    private void onLeaveConfirmed() {
        scrollToTop();
    }

    private void dismissQuestionFragment() {
        final SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_QUESTION_TAG);
        if (fragment != null)
            fragment.notifyPageFinished();
    }

    /**
     * Must run before any updateProgressViews call, because the icon cached here is what "default"
     * means later.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        navigationIconDefault = toolbar.getNavigationIcon();
    }

    @Override
    public void setAnswer(SurveyAnswer surveyAnswer) {

        // The cast and call expect a question fragment to be attached already.
        final SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_QUESTION_TAG);
        fragment.showAnswer(surveyAnswer);
    }

    public void showInterstitialAd(long time) {
        if (getAdManager() != null) {
            getAdManager().showAd(this, time);
        }
    }

    @Override
    public void setActionButton(String message, final View.OnClickListener action) {
        // The retry button runs the caller's action.
        emptyStateView.setContent(null, message, 0);
        emptyStateView.setButton(getString(R.string.common_retry), action);
        emptyStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns an AdManager only while a presenter exists and it allows ads. Otherwise it returns
     * null even if one was created earlier. The same instance is reused once created.
     */
    public AdManager getAdManager() {
        if (presenter != null && presenter.shouldShowAd()) {
            if (adManager == null) {
                adManager = new AdManager(this, new AdEngineRegistry());
            }
            return adManager;
        }
        return null;
    }

    public Drawable getNavigationIcon() {
        return toolbar.getNavigationIcon();
    }

    @Override
    public void showProgress(ProgressModel progressModel) {
        // The app bar is hidden and the congratulation container shown before its fragment is
        // swapped in with a fade. commitAllowingStateLoss avoids an exception if the call comes
        // after state was saved.
        findViewById(R.id.common_appbar_layout).setVisibility(View.GONE);

        final CongratulationFragment fragment = CongratulationFragment.newInstance(progressModel);
        // onResumeFragments sets this listener again on resume, because a fragment found by tag
        // may have no listener.
        fragment.setListener(this);

        findViewById(R.id.fragmentCongratulation).setVisibility(View.VISIBLE);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_fade_in, R.anim.anim_fade_out);
        transaction.replace(R.id.fragmentCongratulation, fragment, FRAGMENT_CONGRATULATION_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Keeps pages in their original order but drops NOTIFICATIONS pages. It keeps GOOGLE_FIT and
     * CALENDAR_SYNC pages only when GoogleApiStatus reports availability. E.g. [question,
     * NOTIFICATIONS, GOOGLE_FIT, question] without Google gives [question, question].
     */
    @Override
    public List<SurveyPageModel> filterPages(List<SurveyPageModel> remainingPages) {
        ArrayList<SurveyPageModel> pages = new ArrayList<>();

        for (SurveyPageModel page : remainingPages) {
            if (page.getSurveyPageType() == SurveyPageType.NOTIFICATIONS)
                continue;
            if (page.getSurveyPageType() == SurveyPageType.GOOGLE_FIT || page.getSurveyPageType() == SurveyPageType.CALENDAR_SYNC) {
                if (GoogleApiStatus.isAvailable())
                    pages.add(page);
            } else pages.add(page);
        }

        return pages;
    }

    public boolean isAdLoaded() {
        if (getAdManager() != null) {
            return getAdManager().hasAvailableAd();
        } else return false;
    }

    @Override
    public void setNavigationEnabled(boolean enabled) {
        // Once the presenter reports the survey complete, the skip button stays hidden whatever
        // enabled says.
        if (presenter.isComplete()) {
            mSkipButton.setVisibility(View.GONE);
        } else {
            mSkipButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void goToNextPage() {
        // Success path: other components get a completed event, and the caller gets RESULT_OK.
        EventBus.getInstance().post(new SurveyCompletedEvent(surveyRef.getSurveyTag(), true));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showTitle(String title) {
        showProgress(title);
    }

    @Override
    public void hideEmptyView() {
        emptyStateView.setVisibility(View.GONE);
    }

    public void resetPresenter() {
        presenter.trackSurveyView();
    }

    @Override
    public void scrollToTop() {
        // Cancel path: the current page is told it finished before a not-completed event and
        // RESULT_CANCELED are sent.
        dismissQuestionFragment();
        EventBus.getInstance().post(new SurveyCompletedEvent(surveyRef.getSurveyTag(), false));
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void setNavigationIconOrDefault(Drawable navigationIcon) {
        if (navigationIcon != null) {
            toolbar.setNavigationIcon(navigationIcon);
        } else {
            toolbar.setNavigationIcon(navigationIconDefault);
        }
    }

    /**
     * Reports whether the current question fragment accepts an empty answer; it returns false when
     * no question fragment is attached.
     */
    @Override
    public boolean hasNextPage() {
        final SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_QUESTION_TAG);
        if (fragment != null) {
            return fragment.allowsEmptyAnswer();
        }
        return false;
    }

    @Override
    public void showPage(SurveyPageModel model, boolean isForward, int progress, int count) {
        updateProgressViews(progress, count);

        SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_QUESTION_TAG);
        // The outgoing fragment is detached from the presenter before the back stack is popped, so
        // it does not report to the presenter while being removed.
        if (fragment != null) {
            fragment.setListener(null);
        }

        getSupportFragmentManager().popBackStackImmediate();

        // After the pop, the fragment found under the tag is the one restored from the back stack,
        // and it is wired back to the presenter.
        fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_QUESTION_TAG);
        if (fragment != null) {
            fragment.setListener(presenter);
        }
    }

    @Override
    public void refreshView() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void bindPage(SurveyPageModel nextPage, int progress, int count, boolean isForward) {
        updateProgressViews(progress, count);

        SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(SurveyActivity.FRAGMENT_QUESTION_TAG);
        if (fragment != null) {
            fragment.setListener(null);
        }

        // The third argument is passed as true for every page bound here.
        fragment = SurveyFragmentFactory.createFragment(nextPage, isForward, true);
        fragment.setListener(presenter);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This lookup still sees the old fragment because the replace below is not yet committed.
        // The first page is therefore added without animation or back stack entry, and later pages
        // slide in and get a back stack entry that showPage can pop.
        boolean existingFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_QUESTION_TAG) != null;

        if (existingFragment) {
            transaction.setCustomAnimations(
                    R.anim.anim_enter_sliding_left,
                    R.anim.anim_exit_sliding_left,
                    R.anim.anim_enter_sliding_right,
                    R.anim.anim_exit_sliding_right);
            transaction.addToBackStack(null);
        }

        transaction.replace(R.id.fragmentContainer, fragment, FRAGMENT_QUESTION_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void updateButtons() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissDialog() {
        dismissProgressDelayed();
    }

    @Override
    public Analytics.FEATURE getAnalyticsFeature() {
        return Analytics.FEATURE.SURVEY;
    }

    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.unsupported_survey);
        }

        emptyStateView.setContent(null, message, 0);
        emptyStateView.setVisibility(View.VISIBLE);
        emptyStateView.setButton(getString(R.string.common_done), this::onCloseClicked);
    }

    @Override
    public void hideNavigation() {
        // The exit popup offers two actions: "stay" runs an empty action, and "leave" runs
        // onLeaveConfirmed, which cancels the survey.
        final AlertPopupFragment fragment = AlertPopupFragment.FACTORY.newInstance(getString(R.string.survey_exit_popup_description));
        final AlertPopupAction action = new AlertPopupAction(getString(R.string.survey_leave_quiz), this::onLeaveConfirmed);

        fragment.setPrimaryAction(new AlertPopupAction(getString(R.string.survey_stay_and_earn), () -> {

        }));

        fragment.setSecondaryAction(action);

        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void updateProgress(SurveyPageModel nextPage, int progress, int count) {
        updateProgressViews(progress, count);
    }

    @Override
    public void setSurvey(SurveyModel mSurvey) {

    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the presenter, which decides between going to the previous page
        // and leaving; the default finish is not called.
        presenter.onBackPressed();
    }

    @Override
    public void onContinueButtonClicked() {
        presenter.showNoPages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments entry must be removed before super.onCreate, which is where saved
        // fragments would be recreated.
        removeFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        surveyRef = (SurveyRef) getIntent().getSerializableExtra(ARG_SURVEY);
        isMicro = getIntent().getBooleanExtra(ARG_IS_MICRO, false);

        setupToolbar();

        // Built after the toolbar is set up and the intent extras are read, because the presenter
        // gets this activity as its view.
        presenter = new SurveyPresenter(surveyRef, isMicro, savedInstanceState, this);
        mSkipButton.setOnClickListener(new ViewClickListener(this::onSkipClicked));

        // Posting delays the presenter subscription until after onCreate returns, so the views and
        // presenter are fully set up first.
        Application.Companion.getMainHandler().post(() -> restoreState(savedInstanceState));
    }

    @Override
    protected void onDestroy() {
        // Undoes the call made in onStart, this time passing false, before detaching the
        // presenter.
        f_2.u().s().z(false);
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up button goes through the presenter like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                presenter.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResumeFragments() {
        // Fragments found by tag get their listeners set again before super resumes them.
        CongratulationFragment fragment = (CongratulationFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_CONGRATULATION_TAG);

        if (fragment != null) {
            fragment.setListener(this);
        }

        SurveyBaseFragment topFragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_QUESTION_TAG);

        if (topFragment != null) {
            topFragment.setListener(presenter);
        }

        super.onResumeFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Removed before super and again on the bundle handed to the presenter, so the presenter's
        // saved state never carries fragment state.
        removeFragmentState(outState);
        super.onSaveInstanceState(outState);
        presenter.saveState(removeFragmentState(outState));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.getInstance().trackScreen(this, Analytics.FEATURE.SURVEY, Analytics.SCREEN.SURVEY);
        // Paired with the false call in onDestroy.
        f_2.u().s().z(true);
    }

    @Override
    public void hideSpinner() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSpinner() {
        // Only refreshes the field: it becomes null when the presenter no longer allows ads.
        adManager = getAdManager();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        super.replaceFragment(fragment);
    }

    @Override
    public void showToast(String message) {
        SnackbarHelper.showSnackbarText(findViewById(android.R.id.content), message, -1);
    }

    @Override
    public Throwable validatePage(SurveyPageModel nextPage, int progress, int count) {
        SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(SurveyActivity.FRAGMENT_QUESTION_TAG);
        if (fragment != null) {
            fragment.setPage(nextPage);
        }
        // Always returns null after passing the page to the current question fragment, if one is
        // attached.
        return null;
    }

    @Override
    public void clearAnswer() {
        SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager().findFragmentByTag(SurveyActivity.FRAGMENT_QUESTION_TAG);
        if (fragment != null) {
            fragment.onPageShown();
        }
    }

    @Override
    public void onLevelUpRequested(ProgressModel congratulationsNumber) {
        CongratulationProgressHelper.notifyCongratulationsProgress(this, congratulationsNumber);
    }

    @Override
    public boolean isFirstPage() {
        // Always false, whatever page is showing.
        return false;
    }

    @Override
    public void refreshPage() {
        refreshView();
    }

    @Override
    public void showNavigation() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoPages() {
        // Having no pages left finishes the survey as completed with RESULT_OK.
        goToNextPage();
    }

    @Override
    public void showProgress2(boolean optional) {
        // The flag decides whether the skip button is visible, subject to the completion check in
        // setNavigationEnabled.
        setNavigationEnabled(optional);
    }
}
