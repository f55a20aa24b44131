/*
 * Lists the organizations a user can join or switch to, and joins the one picked. On the first
 * loadPage it shows the FetchOrganizationsResponse passed in the arguments; on later loads it
 * fetches a fresh one. showOrganizations turns a response into a header row, invited companies, an
 * enter-code row and an optional consumer row. A click on a row tagged with a CompanyModel goes
 * through confirmGroupSwitch to joinGroup, and the untagged row opens the code entry screen. The
 * isDestructive argument flag selects the switch wording, a confirmation dialog and the toolbar;
 * without it, hasChildFragments logs the user out.
 */
package com.cyteto.main.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.github.programmerr47.navigation.c;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.flexibleitems.item.LayoutItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItemBuilder;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.tabs.BaseViewModel;
import com.cyteto.main.model.user.CompanyModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.user.FetchOrganizationsResponse;
import com.cyteto.main.network.response.user.UpdateCompanyResponse;

import java.util.ArrayList;
import java.util.List;

import org.koin.androidx.viewmodel.compat.SharedViewModelCompat;

public class GroupCodeSelectionFragment extends OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem>
        implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {

    /**
     * Argument key for the serialized response that newInstance stores and the first loadPage
     * reads back.
     */
    private static final String KEY_RESPONSE = "FetchOrganizationsResponse";

    /**
     * Becomes true after the first loadPage, so the argument response is shown at most once and
     * every later load goes to the network.
     */
    boolean hasShownArguments = false;
    /**
     * Taken from the last response shown and handed to the code entry screen; it stays null until
     * showOrganizations receives a non-null response.
     */
    private String requestCodeUrl;
    /**
     * Set in restoreItems and attached by showOrganizations to its rows, so restoreItems needs to
     * run before items are built.
     */
    private SectionItem invitationsHeader;
    private SectionItem groupCodeHeader;

    /**
     * Only the group code matters here; the dialog and the button index are ignored.
     */
    private void onSwitchConfirmed(final String groupCode, DialogInterface dialog, int which) {
        joinGroup(groupCode);
    }

    /**
     * The error argument is ignored; a null response shows only a generic snackbar. The stored
     * profile takes the new company even when the fragment is no longer added.
     */
    private void onCompanyJoined(UpdateCompanyResponse response, ErrorResponse error, BaseViewModel viewModel) {
        // Dismisses the progress that joinGroup showed, on success and on failure alike.
        dismissProgressDelayed();

        if (response != null) {
            // The company is written into the cached profile before refreshUser, so the new
            // company is already in the store when that refresh runs.
            UserStore.getInstance().getUserProfile2().setCompany(response.getCompany());

            Analytics.getInstance().logSwitchCompany(getFeature(), response.getCompany());
            // as after a code is entered (EnterGroupCodeFragment): the refreshed user moves the app on
            viewModel.refreshUser();
        } else if (isAdded()) {
            SnackbarHelper.showSnackbarText(getView(), getString(R.string.error_failed_to_join_company), BaseTransientBottomBar.LENGTH_SHORT);
        }
    }

    private void onOrganizationsFetched(FetchOrganizationsResponse response, ErrorResponse error) {
        // Returns only when the fragment is neither added nor visible; if either check passes, the
        // response is rendered.
        if (!isAdded() && !isVisible())
            return;

        if (response != null) {
            showOrganizations(response);
        } else {
            // No title and a 0 third argument; only the error's localized message is passed.
            showError(null, error.getLocalizedMessage(), 0);
        }
    }

    /**
     * Stores only the response; the isDestructive flag is not set here, so it reads false unless a
     * caller adds it to the arguments.
     */
    public static GroupCodeSelectionFragment newInstance(final FetchOrganizationsResponse response) {
        final Bundle args = new Bundle();
        args.putSerializable(KEY_RESPONSE, response);

        final GroupCodeSelectionFragment f = new GroupCodeSelectionFragment();
        f.setArguments(args);

        return f;
    }

    private void openCodeEntryScreen() {
        // The code entry screen gets a null first argument, the same destructive flag and the
        // request-code URL from the last response.
        getMainActivity().addFragment(EnterGroupCodeFragment.FACTORY.newInstance(null, isDestructive(), requestCodeUrl));
    }

    /**
     * In destructive mode a confirmation dialog comes first and only its positive button joins;
     * cancel and a tap outside just close the dialog. In the other mode joinGroup runs at once.
     */
    public void confirmGroupSwitch(final String groupCode) {
        if (isDestructive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OHAlertDialogStyle);
            builder.setTitle(getString(R.string.settings_switch_confirm_dialog_title));
            builder.setPositiveButton(getString(R.string.settings_switch_positive_action), (dialog, which) -> {
                onSwitchConfirmed(groupCode, dialog, which);
            });
            builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            });

            builder.setMessage(getString(R.string.settings_switch_confirm_message));

            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            joinGroup(groupCode);
        }
    }

    @Override
    protected c createConfig() {
        // The calls on the builder get different arguments per mode: the standard toolbar layout
        // and the switch title in destructive mode, otherwise the logo toolbar layout and 0.
        com.github.programmerr47.navigation.b builder = (com.github.programmerr47.navigation.b) super.createConfig();
        builder.t(isDestructive() ? R.layout.toolbar_standard : R.layout.toolbar_optimity_logo);
        return builder.p(isDestructive() ? R.string.settings_switch_org_button : 0);
    }

    public void showOrganizations(FetchOrganizationsResponse response) {
        // Row order, for example with two invited companies and a consumer: header, company A,
        // company B, enter-code row, consumer, five rows in all. A null response yields an empty
        // list.
        List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> result = new ArrayList<>();

        if (response != null) {
            requestCodeUrl = response.getRequestCodeUrl();

            // The header captures the mode when it is built, so its bound text matches the mode at
            // the time of this call.
            result.add(new GroupCodeHeader(isDestructive()));

            if (response.getCompanies() != null) {
                for (CompanyModel company : response.getCompanies()) {
                    // Each company row carries its CompanyModel as tag, and handleItemClick reads
                    // that tag to get the code to join.
                    result.add(new StandardListItemBuilder()
                            .withTitle(company.getCompanyName())
                            .withImage(company.getCompanyWelcome().getLogo())
                            .withHeader(invitationsHeader)
                            .withChevron(true)
                            .withTag(company)
                            .build());
                }
            }

            // This row has no tag; handleItemClick uses that to open the code entry screen instead
            // of joining.
            result.add(new StandardListItemBuilder()
                    .withTitle(getString(R.string.settings_switch_enter_group_code))
                    .withImageRes(R.drawable.user_group_code_black_24)
                    .withHeader(groupCodeHeader)
                    .withRounded(true)
                    .withChevron(true)
                    .build());

            if (response.getConsumer() != null) {
                // The consumer row has no header and no chevron, but it is tagged with its
                // CompanyModel, so a click on it joins that company like an invitation.
                result.add(new StandardListItemBuilder()
                        .withTitle(response.getConsumer().getCompanyName())
                        .withImage(response.getConsumer().getCompanyWelcome().getLogo())
                        .withTag(response.getConsumer())
                        .build());
            }
        }

        showItems(result);
    }

    /**
     * Reads the "isDestructive" boolean from the arguments and returns false when there are no
     * arguments.
     */
    protected boolean isDestructive() {
        if (getArguments() != null)
            return getArguments().getBoolean("isDestructive");
        else
            return false;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.GROUP_SELECT;
    }

    protected void joinGroup(final String groupCode) {
        if (isDestructive()) {
            // Only the progress title differs between the switch and join modes.
            showProgress(getString(R.string.settings_switch_org_progress_title));
        } else {
            showProgress(getString(R.string.settings_join_org_progress_title));
        }
        // The shared view model is fetched before the request starts, and the callback uses this
        // reference instead of looking it up from the fragment later.
        final BaseViewModel viewModel = SharedViewModelCompat.getSharedViewModel(this, BaseViewModel.class);
        ApiClient.getApi().joinCompany(groupCode, null, (r, e) -> {
            onCompanyJoined(r, e, viewModel);
        });
    }

    @Override
    public void loadPage(int currentPage, int pageSize) {
        // if there is a fragment start argument and it hasn't been shown on screen yet
        if (getArguments() != null && !hasShownArguments) {
            // A missing response still sets the flag below, so the next load fetches from the
            // network.
            FetchOrganizationsResponse response = (FetchOrganizationsResponse) getArguments().getSerializable(KEY_RESPONSE);
            if (response != null) {
                showOrganizations(response);
            }
            hasShownArguments = true;
        } else {
            ApiClient.getApi().fetchOrganizations(false, true, (r, e) -> {
                onOrganizationsFetched(r, e);
            });
        }
    }

    @Override
    public boolean hasChildFragments() {
        // In join mode the user is logged out and true is returned without consulting the base
        // class; in switch mode the base class decides.
        if (!isDestructive()) {
            UserStore.getInstance().logout();
            return true;
        }

        return super.hasChildFragments();
    }

    @Override
    public CustomFlexibleItemDecoration createItemDecoration(Context context) {
        CustomFlexibleItemDecoration decoration = super.createItemDecoration(context);
        // Dividers are tied to the cell_standard_item layout.
        decoration.withDivider(R.drawable.cell_divider, R.layout.cell_standard_item);
        return decoration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setPaginated(false);
    }

    @Override
    public void restoreItems(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> adapter, Bundle savedInstanceState) {
        super.restoreItems(adapter, savedInstanceState);

        // The invitations header groups the company rows, and the group code header groups the
        // enter-code row.
        invitationsHeader = new SectionItemBuilder().withTitleRes(R.string.settings_switch_org_invitations_section).build();

        new SectionItemBuilder().withTitleRes(R.string.settings_group_code_none_section).build();

        groupCodeHeader = new SectionItemBuilder().withTitleRes(R.string.settings_switch_group_code_section).build();
    }

    @Override
    public boolean handleItemClick(final View view, final int position) {
        // Only StandardListItem rows react to a click; the GroupCodeHeader row is ignored. Every
        // tag set in this class is a CompanyModel, so the cast holds for rows built here.
        final eu.davidea.flexibleadapter.items.IFlexible item = getAdapter().getItem(position);
        if (item instanceof StandardListItem) {
            final CompanyModel tag = (CompanyModel) ((StandardListItem) item).getTag();
            if (tag != null) {
                confirmGroupSwitch(tag.getCompanyCode());
            } else {
                openCodeEntryScreen();
            }
        }
        return false;
    }

    /**
     * Top row of the list; its layout differs by mode and it shows the signed-in user's email.
     */
    static class GroupCodeHeader extends LayoutItem<GroupCodeHeader.ViewHolder> {
        boolean destructive;

        public GroupCodeHeader(boolean destructive) {
            super(R.layout.cell_group_code_header);
            this.destructive = destructive;
        }

        @Override
        public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
            return new ViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ViewHolder holder,
                int position, List<Object> payloads) {
            super.bindViewHolder(adapter, holder, position, payloads);

            // The email is read from the store each time the row is bound, not when the row is
            // built.
            holder.mEmailView.setText(UserStore.getInstance().getUserProfile2().getProfileEmail());

            UserStore.getInstance().getUserProfile2();
            // Destructive mode hides the title and keeps the warning visible; join mode sets the
            // join title and hides the warning.
            if (destructive) {
                holder.mTitleView.setVisibility(View.GONE);
            } else {
                holder.mTitleView.setText(R.string.settings_switch_org_join_title);
                holder.mWarningView.setVisibility(View.GONE);
            }
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.id_common_title_text_view)
            TextView mTitleView;

            @BindView(R.id.id_common_description_text_view)
            TextView mDescView;

            @BindView(R.id.settings_switch_org_warning_desc)
            TextView mWarningView;

            @BindView(R.id.profile_email)
            TextView mEmailView;

            public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
                super(view, adapter);
            }
        }
    }
}
