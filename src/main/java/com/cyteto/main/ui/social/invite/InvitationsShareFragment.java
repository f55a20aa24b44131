package com.cyteto.main.ui.social.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.FetchInviteCodeResponse;

/**
 * Invite tab "share": asks the server for the user's invitation (POST app/profiles/me/invitation)
 * and hands its message to the system share sheet, or opens the entry of a friend's invitation
 * code (InvitationCodeFragment). The source names where the screen was opened
 * from ("friends", "challenges") and goes to the share analytics.
 */
public class InvitationsShareFragment extends BaseFragment {

    private static final String ARG_SOURCE = "source";

    public static InvitationsShareFragment newInstance(String source) {
        InvitationsShareFragment fragment = new InvitationsShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected c createConfig() {
        return b.o.a(R.layout.fragment_invitations_share);
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.INVITE_SHARE;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.FRIENDS;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.invite_share_button).setOnClickListener(v -> onShareClicked());
        // A friend's code is entered on a screen of its own.
        view.findViewById(R.id.invite_enter_code_button).setOnClickListener(v -> addFragment(InvitationCodeFragment.Factory.create()));
    }

    private void onShareClicked() {
        showLoading2();
        ApiClient.Companion.getSocialService().fetchMyInviteCode(this::onInvitationFetched);
    }

    private void onInvitationFetched(FetchInviteCodeResponse response, ErrorResponse error) {
        if (!isAdded()) return;
        dismissProgressDelayed();

        if (response == null || response.getInvitation() == null) {
            showError(error != null ? error.getLocalizedMessage() : getString(R.string.error_message_generic_fetch));
            return;
        }

        String source = getArguments() != null ? getArguments().getString(ARG_SOURCE) : null;
        Analytics.getInstance().logShare(getFeature(), getScreen(), source);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, response.getInvitation().getMessage());
        startActivity(Intent.createChooser(share, getString(R.string.social_invite_share_tab)));
    }
}
