/*
 * Presents a survey page as a list of choices and returns the selected options as the answer.
 * newInstance stores the selection mode in the arguments and onCreate reads it back. The view
 * steps then depend on that mode: the list style, footer visibility and whether each change
 * commits at once. Continue starts disabled in onViewCreated and is enabled by onChoicesChanged or
 * by restored answers in bindPageContent.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.DeviceClass;
import com.cyteto.main.common.util.DeviceClassifier;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;
import com.cyteto.main.ui.activities.views.MultipleChoiceViewHolderFactory;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SurveyMultipleChoiceFragment extends SurveyBaseFragment implements MultipleChoiceQuestionListView.ChoiceCallback {
    @BindView(R.id.fragment_survey_multiple_choices_mcq_view)
    MultipleChoiceQuestionListView mChoicesViewContainer;

    private boolean allowMultipleSelection;

    /**
     * The fragment must be built here, because onCreate reads the flag from the arguments and a
     * bare constructor leaves getArguments null.
     */
    public static SurveyMultipleChoiceFragment newInstance(boolean allowMultipleSelection) {
        SurveyMultipleChoiceFragment fragment = new SurveyMultipleChoiceFragment();
        Bundle args = new Bundle();
        args.putBoolean("argAllowMultipleSelection", allowMultipleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean restorePageState) {
        // When restorePageState is true this whole block is skipped, so options, style and saved
        // selection are applied only on a fresh bind.
        if (!restorePageState) {
            List<ChallengeOption> options;
            if (page.getOptions() != null && page.getOptions().size() != 0) {
                options = page.getOptions();
            } else {
                options = new ArrayList<>();
                options.add(new ChallengeOption("key_none", "Click to Continue"));
            }
            if (allowMultipleSelection) {
                mChoicesViewContainer.setListStyle(MultipleChoiceViewHolderFactory.Style.Plain);
            } else {
                mChoicesViewContainer.setListStyle(MultipleChoiceViewHolderFactory.Style.Checkmark);
            }
            mChoicesViewContainer.setSingleSelection(allowMultipleSelection);
            mChoicesViewContainer.setOptions(options);

            if (page.getChallenge() != null &&
                page.getChallenge().getUserChallenge() != null) {
                mChoicesViewContainer.setSelection(page.getChallenge().getUserChallenge().getUserChallengeAnswers());
                // Continue is enabled only if the saved answers hold at least one entry; an empty
                // saved list leaves it disabled as onViewCreated set it.
                if (page.getChallenge().getUserChallenge().getUserChallengeAnswers().size() > 0) {
                    getContinueButton().setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onChoicesChanged(List<Integer> selection, List<ChallengeOption> options) {
        // Deselecting the last choice gives size 0 and disables Continue. In multi-select mode
        // every change also commits the answer, while single-select mode does not commit here.
        getContinueButton().setEnabled(selection.size() != 0);
        if (allowMultipleSelection) {
            commitAnswer();
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return SurveyAnswer.create(mChoicesViewContainer.getSelectedOptions());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.allowMultipleSelection = getArguments().getBoolean("argAllowMultipleSelection");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChoicesViewContainer.setCallback(this);
        getContinueButton().setEnabled(false);
        // The footer is shown only in multi-select mode.
        setFooterVisible(this.allowMultipleSelection == true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_page_multiple_choices, container, false);
        if (view != null) {
            DeviceClass deviceClass = DeviceClassifier.classifyDevice(getResources());
            if (deviceClass == DeviceClass.High) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // applyDimension scales 24 dp by display density and the cast truncates; at
                // density 2.625 that is 63 px for each side.
                int pixel_24 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
                lp.setMarginStart(pixel_24);
                lp.setMarginEnd(pixel_24);
            }
        }
        return view;
    }
}
