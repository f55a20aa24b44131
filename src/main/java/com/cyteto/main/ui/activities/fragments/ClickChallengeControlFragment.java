/*
 * Completes the current micro activity with an empty payload, without further input. Completion is
 * requested when the page becomes visible, when the continue view is clicked and when the parent
 * asks for it through onCompleteRequested. onResume labels the parent's start button with a
 * confirm text.
 */
package com.cyteto.main.ui.activities.fragments;

import android.os.Bundle;

import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.ui.activities.views.GenericDetailChallengeClickContinueView;

public class ClickChallengeControlFragment extends BaseChallengeControlFragment implements GenericDetailChallengeClickContinueView.ContinueButtonListener {

    public static ClickChallengeControlFragment newInstance() {
        Bundle args = new Bundle();
        ClickChallengeControlFragment fragment = new ClickChallengeControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected c createConfig() {
        return b.o.a(R.layout.fragment_detail_challenge_click);
    }

    @Override
    public void onContinueButtonClicked() {
        completeActivity(new CompleteActivityRequestPayload());
    }

    @OnClick(R.id.clickContinueView)
    public void onContinueClicked() {
        completeActivity(new CompleteActivityRequestPayload());
    }

    /**
     * The parent can be null, for example while the fragment is not attached, so the label is only
     * set when one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getMicroActivityParent() != null) {
            getMicroActivityParent().setStartButtonText(getString(R.string.common_confirm));
        }
    }

    /**
     * Completes at once each time the page becomes visible.
     */
    @Override
    public void onPageVisible() {
        super.onPageVisible();
        onContinueButtonClicked();
    }

    @Override
    void onCompleteRequested() {
        onContinueClicked();
    }
}
