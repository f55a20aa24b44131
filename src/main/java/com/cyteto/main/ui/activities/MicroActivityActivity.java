/*
 * Runs one micro-activity flow: it resolves a category or an activity, shows a picker list when
 * needed, attaches the activity's fragment and finally the congratulation screen. State is a
 * MicroActivityState held by DataModelActivity, and every change goes through
 * MicroActivityStateBuilder and setModel. renderContent starts the network loads, each successful
 * response feeds a merged model back through setModel, and renderError attaches the activity
 * fragment. Results go back through setResult: RESULT_OK after completion, or resultUpdatedCode
 * with the updated model after a level-up.
 */
package com.cyteto.main.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.app.DataModelActivity;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.categories.FetchCategoryResponse;
import com.cyteto.main.network.response.categories.UpdateCategoryLevelResponse;
import com.cyteto.main.network.response.challenge.FetchChallengeHistoryResponse;
import com.cyteto.main.store.PreviousCategoryStore;
import com.cyteto.main.ui.activities.fragments.ChallengeFragmentFactory;

public class MicroActivityActivity extends DataModelActivity<MicroActivityState>
    implements CongratulationFragment.CongratulationListener {
  /**
   * Result code sent to the caller after a successful level-up, together with the updated model.
   */
  public static int resultUpdatedCode = 2;

  /**
   * Starts the screen from a category id alone; renderContent later fetches that category.
   */
  public static Intent createCategoryIntent(Context context, String categoryId) {
    Intent result = new Intent(context, MicroActivityActivity.class);
    result.putExtra("categoryIdTag", categoryId);
    return result;
  }

  /**
   * Opens a specific challenge by id; the model extra is added only when it is non-null.
   */
  public static Intent createModelIntent(Context context,
      String challengeId, MicroActivityState model) {
    Intent result = new Intent(context, MicroActivityActivity.class);
    result.putExtra("com.cyteto.main.common.app.DataModelActivity.modelId", challengeId);
    if (model != null) {
      result.putExtra("com.cyteto.main.common.app.DataModelActivity.model", model);
    }
    return result;
  }

  /**
   * Defaults to IGNORE; getAnalyticsFeature maps IGNORE and MAIN to ACTIVITY before reporting.
   */
  Analytics.FEATURE analyticsFeature = Analytics.FEATURE.IGNORE;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Level-up results come back through this subscription, because updateCategoryLevel is called
    // without a callback.
    subscribe(UpdateCategoryLevelResponse.class, this::handleUpdateCategoryLevelResponse);
    if (getIntent().hasExtra("ANALYTICS_CATEGORY")) {
      analyticsFeature = (Analytics.FEATURE) getIntent().getExtras().getSerializable("ANALYTICS_CATEGORY");
    }
  }

  /**
   * On failure the server's localized message is preferred over the generic one. If a fragment is
   * already showing, the error is a snackbar; otherwise the full error view is shown. On success
   * the category is merged into the existing model and the other fields are kept.
   */
  private void handleCategoryFetchResponse(FetchCategoryResponse response, ErrorResponse errorResponse) {
    if (response == null || response.getCategory() == null) {
      // find error message
      String resultErrorMessage = errorResponse != null ? errorResponse.getLocalizedMessage() : getString(R.string.error_message_generic_fetch);
      dismissProgressDelayed();

      if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null) {
        // we have fragment
        showSnackbar(resultErrorMessage);
      } else {
        // no fragment - display error screen
        showErrorDetails(null, resultErrorMessage, 0);
        setErrorVisible(true);
      }

    } else {
      // success
      MicroActivityStateBuilder builder = new MicroActivityStateBuilder(getModel());
      builder.withCategory(response.getCategory());
      setModel(builder.build());
    }
  }

  private void handleChallengeHistoryResponse(FetchChallengeHistoryResponse response, ErrorResponse errorResponse) {
    // Accepts the history only when the activity is a full model and supported. Anything else,
    // including an unsupported activity, takes the failure path with the generic message unless
    // the server sent one.
    if (response != null && response.getActivity() != null && response.getActivity().isFullModel()
        && response.getActivity().isSupported()) {
      // success
      MicroActivityStateBuilder builder = new MicroActivityStateBuilder(getModel());
      builder.withMicroActivity(response.getActivity());
      setModel(builder.build());
    } else {
      // failure
      String resultErrorMessage = (errorResponse == null) ? getString(R.string.error_message_generic_fetch) : errorResponse.getLocalizedMessage();
      dismissProgressDelayed();
      if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null) {
        showSnackbar(resultErrorMessage);
      } else {
        showErrorDetails(null, resultErrorMessage, 0);
        setErrorVisible(true);
      }
    }
  }

  @Override
  public boolean hasModel() {
    // The model counts as loaded only once a full micro-activity is present; a category alone is
    // not enough.
    return getModel() != null
        && getModel().getMicroActivity() != null
        && getModel().getMicroActivity().isFullModel();
  }

  @Override
  public void renderContent() {
    setErrorVisible(false);
    showProgress(getString(R.string.common_loading));
    // With no intent id and no activity, the category decides. For example, a category with one
    // activity opens it directly, one with three shows the list, and an empty or missing category
    // is fetched.
    if (getModelId() == null && (getModel() == null || getModel().getMicroActivity() == null)) {
      if (getModel() != null && getModel().getCategory() != null && getModel().getCategory().getMicroActivities() != null && !getModel().getCategory().getMicroActivities().isEmpty()) {
        if (getModel().getCategory().getMicroActivities().size() == 1) {
          // only one option
          openMicroActivity(getModel().getCategory().getMicroActivities().get(0));
        } else {
          // choose from a list of activities
          dismissProgressDelayed();
          // The list is placed under the "activityList" tag, which renderError checks to decide
          // whether to use the back stack.
          Analytics.getInstance().logActivityListItemViewed(analyticsFeature, getModel());
          FragmentManager fm = getSupportFragmentManager();
          FragmentTransaction transaction = fm.beginTransaction();
          transaction.replace(R.id.fragmentContainer, ActivityListFragment.newInstance(getModel().getCategory()), "activityList");
          // commitAllowingStateLoss lets this run even after state has been saved, at the risk of
          // losing the transaction on restore.
          transaction.commitAllowingStateLoss();
        }
      } else {
        // fetch the category
        String categoryId = getModel() != null && getModel().getCategory() != null
            ? String.valueOf(getModel().getCategory().getId()) : getIntent().getStringExtra("categoryIdTag");
        // Falls back to the intent's categoryIdTag when the model has no category; the response
        // returns through handleCategoryFetchResponse.
        ApiClient.Companion.getContentService().fetchCategory(categoryId, true, this::handleCategoryFetchResponse);
      }
    } else {
      // we have activity data - retrieve corresponding user progress data
      String activityId = getModelId() != null ? getModelId() : getModel().getMicroActivity().getIdOrTag();
      // An id from the intent takes precedence over the model's activity; the response is merged
      // by handleChallengeHistoryResponse.
      ApiClient.Companion.getNavigationService().fetchChallengeHistory(activityId, false, false, 0, false, this::handleChallengeHistoryResponse);
    }
  }

  @Override
  public void renderError() {
    // Once the congratulation fragment sits under "CONGRATS", a re-render would replace it, so
    // this returns early.
    if (getSupportFragmentManager().findFragmentByTag("CONGRATS") != null) {
      // if the user has started the congratulations fragment, we cannot render this screen anymore
      return;
    }

    // The activity fragment is tagged with this class name, so it is created only once.
    if (getSupportFragmentManager().findFragmentByTag(getClass().getName()) == null) {
      dismissProgressDelayed();
      Analytics.getInstance().logActivityViewed(getAnalyticsFeature(), getModel());
      BaseFragment childFragment = ChallengeFragmentFactory.createFragmentForActivity(this, getModel());
      // When coming from the list, the replacement goes on the back stack so Back returns to the
      // list; otherwise there is nothing to return to.
      if (getSupportFragmentManager().findFragmentByTag("activityList") != null) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentContainer, childFragment, getClass().getName());
        transaction.addToBackStack(null);
        transaction.commit();
      } else {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentContainer, childFragment, getClass().getName());
        transaction.commit();
      }
    }
  }

  void handleUpdateCategoryLevelResponse(UpdateCategoryLevelResponse response) {
    dismissProgressDelayed();
    // On success the new user category is written into the current model, which is returned with
    // resultUpdatedCode before finishing; this branch needs response.getCategory() to be non-null.
    if (response.isSuccess()) {
      // success
      getModel().setUserCategory(response.getCategory().getUserCategory());
      Intent intent = new Intent();
      intent.putExtra("com.optimity.dooo.challengeInfoWrapper", getModel());
      setResult(resultUpdatedCode, intent);
      finish();
    } else {
      showErrorResource(R.string.goals_settings_error_update_goal);
    }
  }

  /**
   * Called by the list fragment and by renderContent for single-activity categories; the builder
   * may also swap in the activity's own category.
   */
  public void openMicroActivity(MicroActivityModel microActivityModel) {
    MicroActivityStateBuilder builder = new MicroActivityStateBuilder(getModel());
    builder.withMicroActivity(microActivityModel);
    setModel(builder.build());
  }

  @Override
  public Analytics.FEATURE getAnalyticsFeature() {
    // For example, MAIN or the IGNORE default report ACTIVITY, while any other feature from the
    // intent is reported unchanged.
    return analyticsFeature == Analytics.FEATURE.IGNORE || analyticsFeature == Analytics.FEATURE.MAIN ? Analytics.FEATURE.ACTIVITY : analyticsFeature;
  }

  @Override
  public void onContinueButtonClicked() {
    // close current activity
    finish();
  }

  @Override
  public void onLevelUpRequested(ProgressModel progressModel) {
    // requesting level up and getting new user category
    showProgress(getString(R.string.challenge_completed_repeat_action));
    // Sends progressModel's level with the model's category; the progress dialog stays up until
    // handleUpdateCategoryLevelResponse dismisses it.
    ApiClient.Companion.getContentService().updateCategoryLevel(
        getModel().getCategory(), progressModel.getLevel());
  }

  /**
   * Sets the listener only on a CongratulationFragment and logs the awards. It records the
   * activity in PreviousCategoryStore, which feeds ActivityListFragment's recent section, then
   * swaps in the fragment under "CONGRATS", the tag renderError checks.
   */
  public void showCongratulations(Fragment congratsFragment, ProgressModel progressModel) {
    hideKeyboard();
    if (congratsFragment instanceof CongratulationFragment) {
      ((CongratulationFragment) congratsFragment).setListener(this);
    }
    Analytics.getInstance().logActivityEnded(getAnalyticsFeature(), getModel(), progressModel.getAward().getTotalPointsAwarded(), progressModel.getAward().getTotalCashAwarded());
    PreviousCategoryStore.recordPreviousActivity(getModel().getCategory(), getModel().getMicroActivity());
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.setCustomAnimations(R.anim.anim_fade_in, R.anim.anim_fade_out);
    transaction.replace(R.id.fragmentContainer, congratsFragment, "CONGRATS");
    transaction.commit();
    // RESULT_OK is set before the user continues; a later level-up replaces it with
    // resultUpdatedCode.
    setResult(Activity.RESULT_OK);
  }

  public void setAnalyticsFeature(Analytics.FEATURE analyticsFeature) {
    this.analyticsFeature = analyticsFeature;
  }

}
