/*
 * Renders a log-entry form for a micro-activity and acts as the view for LogActivityPresenter,
 * which is created in onViewCreated. The presenter calls showQuestions to build one holder per
 * question in mContentContainer. It later reads answers, saves entered values and asks to scroll
 * to a question needing attention. The Next menu item forwards to presenter.onSaveClicked. The
 * outcome arrives as a subscribed CompleteChallengeResponse event and leads either to
 * congratulations or to an error message. Most view methods iterate questionHolders, so they
 * expect showQuestions to have run. Photo questions open the camera, and the result is routed back
 * to the presenter.
 */
package com.cyteto.main.ui.activities.logs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.github.programmerr47.navigation.i.b.a;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.camera.CameraActivity;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse;
import com.cyteto.main.ui.activities.CongratulationFragment;
import com.cyteto.main.ui.activities.MicroActivityActivity;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.logs.holders.LabelHolder;
import com.cyteto.main.ui.activities.logs.holders.CheckboxHolder;
import com.cyteto.main.ui.activities.logs.holders.LogEntryHolder;
import com.cyteto.main.ui.activities.logs.holders.LogEntryNoteHolder;
import com.cyteto.main.ui.activities.logs.holders.LogEntryTextHolder;
import com.cyteto.main.ui.activities.logs.holders.LogQuestionDateTimeHolder;
import com.cyteto.main.ui.activities.logs.holders.PhotoHolder;
import com.cyteto.main.ui.activities.logs.holders.UnsupportedHolder;
import com.cyteto.main.auth.ViewClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogEntryFragment extends DataModelFragment<MicroActivityState> implements LogActivityPresenter.LogActivityView, LogEntryHolder.Callback {

    @BindView(R.id.fragment_log_content_container)
    LinearLayout mContentContainer;

    private LogActivityPresenter presenter;
    /**
     * One holder per question, in the order they were added to the container.
     */
    private ArrayList<LogEntryHolder> questionHolders;

    /**
     * Only the model goes into the arguments; the completed flag is not written to the bundle.
     */
    public static LogEntryFragment newInstance(MicroActivityState model, boolean completed) {
        LogEntryFragment fragment = new LogEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataModel", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * INTEGER, DECIMAL and TEXT share the single-line text holder. LABEL and any unlisted type are
     * built without a value. Every holder reports answer changes back to this fragment.
     */
    private LogEntryHolder createHolder(ViewGroup container, ChallengeQuestion caq, Serializable value) {
        LogEntryHolder holder;
        switch (caq.getDataType()) {
            case INTEGER:
            case DECIMAL:
            case TEXT:
                holder = new LogEntryTextHolder(container, caq, value);
                break;
            case TEXT_AREA:
                holder = new LogEntryNoteHolder(container, caq, value);
                break;
            case BOOL:
                holder = new CheckboxHolder(container, caq, value);
                break;
            case DATE_TIME:
                holder = new LogQuestionDateTimeHolder(container, caq, value);
                break;
            case PHOTO:
                holder = new PhotoHolder(container, caq, value);
                break;
            case LABEL:
                holder = new LabelHolder(container, caq);
                break;
            default:
                holder = new UnsupportedHolder(container, caq);
                break;
        }

        holder.setListener(this);
        return holder;
    }

    private void onChallengeCompleted(CompleteChallengeResponse response) {
        // Progress is dismissed whether or not completion succeeded.
        dismissProgressDelayed();
        if (response.isSuccess()) {
            openCongratulations(response.getCompletionObject().getMicroActivityModel(), response.getUserProfile(), response.getProgress());
        } else {
            showMessageResource(R.string.error_message_fail_complete_challenge);
        }
    }

    private void onNextClicked() {
        presenter.onSaveClicked();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setPhotoValue(ChallengeQuestion challengeQuestion, Uri uri) {
        PhotoHolder ph = null;
        for (LogEntryHolder h : questionHolders) {
            if (h instanceof PhotoHolder) {
                ph = (PhotoHolder) h;
                break;
            }
        }

        if (ph == null)
            return;

        ph.getView().setVisibility(View.VISIBLE);
        ph.getPhotoView().setImageUri(uri, null);

        if (uri != null) {
            ph.getPlaceholderContainer().setVisibility(View.GONE);
            ph.getPhotoCard().setVisibility(View.VISIBLE);
        } else {
            ph.getPlaceholderContainer().setVisibility(View.VISIBLE);
            ph.getPhotoCard().setVisibility(View.GONE);
        }

        // bind listeners
        ph.getView().setOnClickListener(new ViewClickListener(this::onPhotoRetryClicked));
    }

    private void onPhotoRetryClicked(View v) {
        presenter.takeBeforePhoto();
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.LOG_ENTRY;
    }

    @Override
    public void showQuestions(List<ChallengeQuestion> caqs, HashMap<Integer, Serializable> values) {
        questionHolders = new ArrayList<>();
        for (ChallengeQuestion caq : caqs) {
            Serializable value = null;
            if (values != null) {
                value = values.get((int) caq.getId());
            }

            LogEntryHolder holder = createHolder(mContentContainer, caq, value);
            mContentContainer.addView(holder.getView(), mContentContainer.getChildCount());
            questionHolders.add(holder);
        }
    }

    /**
     * Inflates the log-entry layout with the standard toolbar, and maps the item_next menu entry
     * to onNextClicked.
     */
    @Override
    protected c createConfig() {
        b nc = b.o.a(R.layout.fragment_log_entry);
        nc.s();
        nc.t(R.layout.toolbar_standard);
        a menuActions = new a();
        menuActions.a(R.id.item_next, this::onNextClicked);
        return nc.m(R.menu.menu_log_entry, menuActions);
    }

    @Override
    public void showDefaultState() {
        PhotoHolder ph = null;
        for (LogEntryHolder h : questionHolders) {
            if (h instanceof PhotoHolder) {
                ph = (PhotoHolder) h;
                break;
            }
        }

        if (ph == null)
            return;

        ph.getView().setVisibility(View.GONE);
    }

    @Override
    public List<ChallengeAnswer> getAnswers() {
        List<ChallengeAnswer> answers = new ArrayList<>();

        for (LogEntryHolder h : questionHolders) {
            ChallengeAnswer caa = h.getAnswer();
            if (caa != null) {
                answers.add(caa);
            }
        }

        return answers;
    }

    @Override
    public void saveState(HashMap<Integer, Serializable> values) {
        for (LogEntryHolder h : questionHolders) {
            Serializable value = h.getSerializableValue();
            if (value != null) {
                values.put((int) h.getQuestion().getId(), value);
            }
        }
    }

    @Override
    public List<ChallengeQuestion> getUnansweredQuestions() {
        List<ChallengeQuestion> caqs = new ArrayList<>();
        for (LogEntryHolder h : questionHolders) {
            if (h.isOptional()) {
                continue;
            }

            caqs.add(h.getQuestion());
        }
        return caqs;
    }

    @Override
    public void startCamera(ChallengeQuestion photoCaq, int requestCode) {
        // The presenter chooses the request code, and the result comes back through
        // onActivityResult.
        startActivityForResult(CameraActivity.createIntent(getContext(), true, photoCaq), requestCode);
    }

    @Override
    public void showProgress(String message, boolean show) {
        if (show) {
            showProgress(message);
        } else {
            dismissProgressDelayed();
        }
    }

    @Override
    public void finishActivity() {
        MenuItem miNext = getToolbar().getMenu().findItem(R.id.item_next);
        if (miNext != null) {
            miNext.setTitle(presenter.getButtonTextRes());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the presenter matches it by request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribed in onCreate, so the completion result is received as an event rather than
        // through the presenter.
        subscribeEvent(CompleteChallengeResponse.class, this::onChallengeCompleted);

        // analytics
        Analytics.getInstance().logStartActivity(getAnalyticsFeature(), getDataModel());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A new presenter and new holders are created with the next view. onSaveInstanceState
        // checks for null because it can run after this.
        presenter = null;
        questionHolders.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // create presenter
        presenter = new LogActivityPresenter(this, getDataModel(), savedInstanceState);
        presenter.init();

        finishActivity();
    }

    @Override
    public void onAnswerChanged(ChallengeAnswer answer) {
        // Every holder receives the changed answer and decides itself whether it applies.
        for (LogEntryHolder h : questionHolders) {
            h.setAnswer(answer);
        }
    }

    @Override
    public void bindData() {
        setTitle2(getDataModel().getMicroActivity().getTitle());
    }

    @Override
    public void scrollToQuestion(ChallengeQuestion q) {
        // Closes any open keyboard and moves focus to the container before scrolling.
        hideKeyboard();
        mContentContainer.requestFocus();

        for (LogEntryHolder h : questionHolders) {
            // Questions match by id. The match is scrolled into view and put in error state, and
            // every other holder has its error state cleared.
            if (h.getQuestion().getId() == q.getId()) {
                // scroll
                ScrollView sv = getView().findViewById(R.id.fragment_log_content_container_scrollview);
                sv.smoothScrollTo(0, h.getView().getTop());

                // When the holder accepts the error state and has a text field, focus moves there
                // and the soft keyboard opens.
                if (h.setErrorState(true)) {
                    // show keyboard
                    if (h.getEditText() != null) {
                        EditText et = h.getEditText();
                        et.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            } else {
                h.setErrorState(false);
            }
        }
    }

    @Override
    public void showDialog(androidx.fragment.app.DialogFragment fragment) {
        fragment.show(getChildFragmentManager(), null);
    }

    public void openCongratulations(MicroActivityModel activity, UserProfile profile, ProgressModel progress) {
        // With a MicroActivityActivity host, the congratulations screen is built from progress.
        // Any other host activity is finished.
        FragmentActivity activity2 = getActivity();
        if (activity2 instanceof MicroActivityActivity) {
            CongratulationFragment fragment = CongratulationFragment.newInstance(progress);
            ((MicroActivityActivity) activity2).showCongratulations(fragment, progress);
        } else {
            getActivity().finish();
        }
    }
}
