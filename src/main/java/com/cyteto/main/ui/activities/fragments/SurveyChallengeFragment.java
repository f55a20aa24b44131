/*
 * Shows a challenge's answers as a multiple-choice list and completes the activity when a
 * selection is made. The challenge model comes from the serialized argument set in newInstance.
 * onViewCreated fills the list and registers the callback, and onResume sets the parent's action
 * text to the survey prompt. onCompleteRequested is empty, so completion happens only through
 * onChoicesChanged.
 */
package com.cyteto.main.ui.activities.fragments;

import android.os.Bundle;
import android.view.View;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;

import java.util.List;

/**
 * Used for survey challenges
 */
public class SurveyChallengeFragment extends BaseChallengeControlFragment implements MultipleChoiceQuestionListView.ChoiceCallback {
    private MicroActivityModel challenge;
    private MultipleChoiceQuestionListView optionsView;

    public static SurveyChallengeFragment newInstance(MicroActivityModel challenge) {
        SurveyChallengeFragment fragment = new SurveyChallengeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("argChallenge", challenge);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected c createConfig() {
        return b.o.a(R.layout.fragment_detail_challenge_survey);
    }

    @Override
    public void onChoicesChanged(List<Integer> indexes, List<ChallengeOption> options) {
        // A null or empty selection is ignored. Every change that leaves at least one option
        // selected triggers a new completion call.
        if (options != null && options.size() > 0)
            completeActivity(new CompleteActivityRequestPayload().setOption(options.get(0)));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getMicroActivityParent() != null) {
            getMicroActivityParent().setActionText(getString(R.string.challenge_action_survey_type));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast relies on newInstance having stored a MicroActivityModel under "argChallenge".
        challenge = (MicroActivityModel) getArguments().getSerializable("argChallenge");
        optionsView = view.findViewById(R.id.fragment_detail_challenge_survey_linearlayout);
        // Several answers can be selected, but onChoicesChanged still reports only the first one.
        optionsView.setSingleSelection(false);
        optionsView.setOptions(challenge.getChallengeAnswers());
        optionsView.setCallback(this);
    }

    @Override
    void onCompleteRequested() {
    }
}
