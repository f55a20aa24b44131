/*
 * Loads the user's organisation members one page at a time and turns a tap on a member's row into
 * a friend request for that member. loadPage, the recycler base's override, calls
 * fetchEmployeeList for one page at the given offset. onMembersLoaded maps the answer to list
 * rows, and each row's click listener holds its own member. handleItemClick runs that listener,
 * which sends inviteGroupMember and reports the answer through onMemberInvited. Both callbacks
 * return early once the fragment is no longer added, because they arrive after the request and can
 * outlive the screen.
 */
package com.cyteto.main.ui.social.invite;

import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.invitations.GroupMemberModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.invitations.FetchEmployeeListResponse;
import com.cyteto.main.network.response.invitations.InviteEmployeeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite tab "members": pages through the members of the user's organisation
 * (GET app/members) and sends a friend request to the member that is tapped
 * (POST app/friends {companyEmployeeId}).
 */
public class InvitationsMembersListFragment extends OptimityRecyclerFragment<StandardListItem> {

    public static InvitationsMembersListFragment newInstance() {
        return new InvitationsMembersListFragment();
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.INVITATIONS;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.FRIENDS;
    }

    @Override
    public void loadPage(int offset, int currentPage) {
        // The page size comes from the adapter, so the offset and the size stay in step with its
        // endless paging; currentPage is not used here.
        ApiClient.Companion.getSocialService().fetchEmployeeList(null, offset, getAdapter().getEndlessPageSize(),
                (response, error) -> onMembersLoaded(offset, response, error));
    }

    /**
     * The offset comes back from the request so the answer knows which page it fills.
     */
    private void onMembersLoaded(int offset, FetchEmployeeListResponse response, ErrorResponse error) {
        if (!isAdded()) return;

        // With no response, the error's own message is shown, or the generic fetch message when
        // the error is null too.
        if (response == null) {
            showError(null, error != null ? error.getLocalizedMessage() : getString(R.string.error_message_generic_fetch), 0);
            return;
        }

        List<StandardListItem> items = new ArrayList<>();
        // A null member list gives an empty list that still reaches updateItems, so the empty
        // state set below can appear.
        if (response.getMembers() != null) {
            for (GroupMemberModel member : response.getMembers()) {
                // The lambda captures this member, so each row invites its own member; the email
                // is shown under the display name.
                items.add(new StandardListItem(member.getDisplayName(), member.getEmail(), null, v -> onMemberClicked(member), false));
            }
        }
        // This runs on every successful answer, before the items are handed over.
        showEmptyState(null, getString(R.string.social_invite_members_empty), 0);
        // Only the first page passes true: if the page size were 20, the second page would arrive
        // with offset 20 and pass false.
        updateItems(items, offset == 0);
    }

    private void onMemberClicked(GroupMemberModel member) {
        ApiClient.Companion.getSocialService().inviteGroupMember(member, this::onMemberInvited);
    }

    private void onMemberInvited(InviteEmployeeResponse response, ErrorResponse error) {
        if (!isAdded()) return;
        if (response != null) {
            showMessageResource(R.string.invite_friends_code_success);
        } else if (error != null) {
            showError(error.getLocalizedMessage());
        }
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        Object item = getAdapter().getItem(position);
        // Items of another type, or rows without a listener, return false so the tap goes
        // unhandled here.
        if (item instanceof StandardListItem && ((StandardListItem) item).getClickListener() != null) {
            ((StandardListItem) item).getClickListener().onClick(view);
            return true;
        }
        return false;
    }
}
