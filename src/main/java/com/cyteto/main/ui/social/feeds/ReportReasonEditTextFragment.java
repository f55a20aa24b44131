/*
 * Lets the user report a feed item with a free-text reason. newInstance stores the FeedItemModel
 * as a serializable argument, onCreate reads it back, and onViewCreated enables the report button
 * only while the text is non-empty. Tapping the button sends the item id and text through the news
 * API and shows progress. handleReportResult then either returns the item, now marked as reported,
 * to the activity as RESULT_OK and finishes it, or shows a failure snackbar.
 */
package com.cyteto.main.ui.social.feeds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.model.social.FeedItemModel;
import com.cyteto.main.model.social.UserReportModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.news.AddReportResponse;

public class ReportReasonEditTextFragment extends BaseFragment {

  private FeedItemModel feedItem;

  @BindView(R.id.fragment_report_comment_edittext)
  EditText mEditText;

  @BindView(R.id.fragment_report_comment_save_button)
  Button mReportButton;

    @OnClick(R.id.fragment_report_comment_save_button)
    void onSaveButtonClicked() {
        // The text is checked again on click because the watcher updates the button only after a
        // text change; an empty reason sends nothing.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        showProgressResource(R.string.report_adding_report);
        ApiClient.Companion.getNewsApi().addReport(
                this.feedItem.getId(),
                null,
                mEditText.getText().toString(),
                (r, e) -> {
                    handleReportResult(r,e);
                }
        );
    }

  private void handleReportResult(AddReportResponse r, ErrorResponse e) {
    // The reply can arrive after the fragment is detached, and returning early avoids touching the
    // activity or views then.
    if (!isAdded()) {
      return;
    }

    dismissProgressDelayed();

    if (null != r) {
      // Marking the item as reported before returning it lets the feed hide the more-actions
      // button for this entry.
      feedItem.setFeedActionReport(new UserReportModel());

      Intent data = new Intent();
      // The updated item goes back under the extra key "feed", which the caller must read.
      data.putExtra("feed", feedItem);
        Activity activity = this.getActivity();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    } else {
      SnackbarHelper.showSnackbarResId(
              getView(), R.string.report_add_failure, -1);
    }
  }

  public static ReportReasonEditTextFragment newInstance(FeedItemModel model) {
    Bundle data = new Bundle();
    // This key must match the one onCreate reads back.
    data.putSerializable("tagActivityID", model);
    ReportReasonEditTextFragment fragment = new ReportReasonEditTextFragment();
    fragment.setArguments(data);
    return fragment;
  }

  @Override
  protected c createConfig() {
    b builder = b.o.a(R.layout.fragment_report_comment);
    builder.s();
    b titledBuilder = (b) builder.p(R.string.report_other_title);
    titledBuilder.t(R.layout.toolbar_standard);
    return titledBuilder;
  }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.REPORT_OTHER_REASON;
    }

    @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    feedItem = (FeedItemModel)args.getSerializable("tagActivityID");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mEditText.addTextChangedListener(new TextWatcherAdapter(){

      @Override
      public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
          mReportButton.setEnabled(false);
        } else {
          mReportButton.setEnabled(true);
        }
      }
    });
  }
}
