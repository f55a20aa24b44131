/*
 * Lists device contacts and, when one is tapped, fetches the user's invite message and opens a
 * share chooser with it. loadPage checks the contacts permission first: without it the list shows
 * empty; with it a ContactsLoader runs and reports back through onContactsLoaded or onLoadFailed.
 * handleItemClick calls the click listener stored on each row.
 */
package com.cyteto.main.ui.social.invite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.contacts.ContactsLoader;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.FetchInviteCodeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite tab "contacts": lists the device's contacts (ContactsLoader) and shares the user's
 * invitation message when one is tapped. Without the contacts permission the list stays empty.
 */
public class ContactsInvitationsFragment extends OptimityRecyclerFragment<StandardListItem> implements ContactsLoader.Callback {

    public static ContactsInvitationsFragment newInstance() {
        return new ContactsInvitationsFragment();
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
        // Sets the empty-state message before either branch runs, so it is in place whichever one
        // does.
        showEmptyState(null, getString(R.string.social_invite_contacts_empty), 0);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // This method never requests the permission; it only shows an empty list.
            showItems(new ArrayList<>());
            return;
        }
        new ContactsLoader(this).execute(requireContext().getContentResolver());
    }

    @Override
    public void onContactsLoaded(List<ContactsLoader.ContactInfo> contacts) {
        // Results that arrive after the fragment is no longer added are dropped.
        if (!isAdded()) return;
        List<StandardListItem> items = new ArrayList<>();
        if (contacts != null) {
            for (ContactsLoader.ContactInfo contact : contacts) {
                // Rows show only the display name, and the click does not pass the contact, so the
                // shared message is the same whoever is tapped.
                items.add(new StandardListItem(contact.displayName, null, null, v -> onContactClicked(), false));
            }
        }
        showItems(items);
    }

    @Override
    public void onLoadFailed() {
        if (!isAdded()) return;
        showError(null, getString(R.string.error_message_generic_fetch), 0);
    }

    private void onContactClicked() {
        ApiClient.Companion.getSocialService().fetchMyInviteCode(this::onInvitationFetched);
    }

    private void onInvitationFetched(FetchInviteCodeResponse response, ErrorResponse error) {
        if (!isAdded()) return;
        // A reply without an invitation counts as a failure; the server's message is used when one
        // is given, else a generic one.
        if (response == null || response.getInvitation() == null) {
            showError(error != null ? error.getLocalizedMessage() : getString(R.string.error_message_generic_fetch));
            return;
        }
        // The share is logged before the chooser opens, so it is counted even if the user then
        // cancels.
        Analytics.getInstance().logShare(getFeature(), getScreen(), "contacts");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, response.getInvitation().getMessage());
        startActivity(Intent.createChooser(share, getString(R.string.social_invite_contacts_tab)));
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        Object item = getAdapter().getItem(position);
        // Items of another type, and rows without a listener, return false.
        if (item instanceof StandardListItem && ((StandardListItem) item).getClickListener() != null) {
            ((StandardListItem) item).getClickListener().onClick(view);
            return true;
        }
        return false;
    }
}
