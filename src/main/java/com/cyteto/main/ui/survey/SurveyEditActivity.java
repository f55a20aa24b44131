/*
 * Shows one survey page for editing on its own screen. createIntent puts the survey and the page
 * into the extras, and onCreate reads them back, titles the toolbar with the page's question and
 * attaches a single-mode page fragment. When the fragment's continue button calls saveAnswer, the
 * answer goes to the survey manager behind a progress dialog. The outcome arrives later as a
 * CompleteSurveyResponse through the subscription made in onCreate. The paging callbacks return
 * fixed values because only one page is ever shown.
 */
package com.cyteto.main.ui.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.model.generic.UserAdModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.surveys.CompleteSurveyResponse;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;
import com.cyteto.main.ui.survey.common.SurveyFragmentFactory;
import com.cyteto.main.ui.survey.common.SurveyHostCallbacks;

public class SurveyEditActivity extends BaseActivity implements SurveyHostCallbacks {
    private SurveyModel surveyModel;
    private SurveyPageModel surveyPage;

    public SurveyEditActivity() {
        super(R.layout.activity_survey_single);
    }

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, SurveyModel model, SurveyPageModel pageModel) {
        Intent intent = new Intent(context, SurveyEditActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("argSurvey", model);
        args.putSerializable("argSurveyPage", pageModel);
        intent.putExtras(args);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_single);
        // getExtras() must not be null here; an intent built by createIntent always carries both
        // entries.
        surveyModel = (SurveyModel) getIntent().getExtras().getSerializable("argSurvey");
        surveyPage = (SurveyPageModel) getIntent().getExtras().getSerializable("argSurveyPage");

        setupToolbar();

        // Completing a survey does not return a result directly, so the response event is what
        // ends the save started in saveAnswer.
        subscribe(CompleteSurveyResponse.class, completeResponse -> handleCompleteResponse(completeResponse));

        // After recreation the fragment manager restores the fragment under the same tag. The
        // listener is not part of the fragment's saved state, so it must be attached again;
        // otherwise the continue button would do nothing.
        if (getSupportFragmentManager().findFragmentByTag("tagFragment") == null) {
            SurveyBaseFragment fragment = SurveyFragmentFactory.createSingleModeFragment(surveyPage);
            fragment.setListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_fragment, fragment, "tagFragment").commit();
        } else {
            SurveyBaseFragment fragment = (SurveyBaseFragment) getSupportFragmentManager()
                    .findFragmentByTag("tagFragment");
            fragment.setListener(this);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(surveyPage.getQuestionTitle());
    }

    @Override
    public void saveAnswer(SurveyPageModel question, SurveyAnswer answer) {
        // With no page, no challenge on the page or no answer, the screen closes without a request
        // and without setting a result.
        if (question == null || question.getChallenge() == null || answer == null) {
            finish();
            return;
        }

        showProgress(getString(R.string.common_completing));

        // The progress shown just before this call stays up until handleCompleteResponse dismisses
        // it.
        ApiClient.INSTANCE.getSurveyManager().completeSurvey(surveyModel, question, answer, null);
    }

    @Override
    public void showError(String message) {
        SnackbarHelper.showSnackbarText(findViewById(R.id.id_common_coordinator_layout),
                message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onSurveyCompleted() {

    }

    @Override
    public UserAdModel getUserAd() {
        return null;
    }

    @Override
    public void showMessage(boolean messageVisible, String loadingMessage) {
        if (messageVisible) {
            showProgress(loadingMessage);
        } else {
            dismissProgressDelayed();
        }
    }

    /**
     * Index 0 and count 0 stand for the single page. Because isSkippable returns false, the
     * fragment never treats this page as a start-new-quiz page.
     */
    @Override
    public int getCurrentPageIndex() {
        return 0;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public void goToNextPage() {

    }

    /**
     * Returning false makes the fragment's secondary button finish this activity instead of moving
     * to another page.
     */
    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public boolean hasNextPage() {
        return false;
    }

    /**
     * Returning false means links other than next or previous, handled by the fragment's
     * onUrlLoading, do nothing on this screen.
     */
    @Override
    public boolean isAnswerValid() {
        return false;
    }

    /**
     * On success the caller receives RESULT_OK and the screen closes. On failure the result is
     * RESULT_CANCELED, but the screen stays open with a snackbar so the answer can be saved again.
     */
    private void handleCompleteResponse(CompleteSurveyResponse response) {
        dismissProgressDelayed();

        if (response.isSuccess()) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            SnackbarHelper.showSnackbarResId(findViewById(R.id.id_common_coordinator_layout),
                    R.string.survey_complete_fail_toast_message, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the screen is tracked again each time it comes back to the
        // foreground.
        Analytics.getInstance().trackScreen(this, Analytics.FEATURE.SURVEY, Analytics.SCREEN.SURVEY_SINGLE);
    }
}
