/*
 * Shows the settings screen as a list with three section headers (personal info, organizations,
 * about), whose rows are rebuilt from the cached user profile each time loadPage runs. onCreate
 * subscribes to profile events and starts the welcome fetch. A welcome model that carries a
 * privacy policy, or any user-object update, triggers onRefresh, which rebuilds the list so the
 * extra privacy-policy row can appear. Row taps reach handleItemClick, which runs the click
 * listener stored on each StandardListItem; these open fragments, activities, app links or custom
 * tabs. The anonymous-mode switch sends a profile update and shows progress until the
 * UpdateUserResponse event dismisses it.
 */
package com.cyteto.main.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.misc.SurveyIdAppLink;
import com.cyteto.main.applinks.user.EditProfileAppLink;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.flexibleitems.item.SwitchListItem;
import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.event.UserObjectUpdatedEvent;
import com.cyteto.main.model.survey.SurveyRef;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.model.user.UserProfileUpdateObject;
import com.cyteto.main.model.user.WelcomeModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.user.UpdateUserResponse;
import com.cyteto.main.network.response.user.WelcomeResponse;
import com.cyteto.main.ui.NoCompanyActivity;
import com.cyteto.main.ui.phone.PhoneVerificationActivity;

import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem>
        implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {
    /**
     * Set in onDestroyView and never cleared here, so onResume re-requests the user object only
     * once this instance's view has been torn down at least once.
     */
    boolean destroyed = false;
    /**
     * Stays null until the welcome callback delivers a model; the privacy-policy row and
     * showPrivacyPolicy both require it and its policy to be non-null.
     */
    WelcomeModel welcomeModel = null;
    SectionItem personalInfoSection;
    SectionItem organizationsSection;
    SectionItem aboutSection;

    {
        // The three headers are built once per fragment instance and reused on every reload, so
        // the adapter can look up the same header objects each time loadPage rebuilds the list.
        SectionItemBuilder builder = new SectionItemBuilder();
        builder.setTitleRes(R.string.settings_section_personal_info);
        personalInfoSection = builder.build();
        builder = new SectionItemBuilder();
        builder.setTitleRes(R.string.settings_section_organizations);
        organizationsSection = builder.build();
        builder = new SectionItemBuilder();
        builder.setTitleRes(R.string.settings_section_about);
        aboutSection = builder.build();
    }

    // Removes the section's current items and inserts the given ones right after its header.
    private void replaceSectionItems(SectionItem sectionItem, List<ISectionable> sectionItemList) {
        // The start index is read before addSection runs, and each item then takes the next
        // consecutive index, so the items keep the order of sectionItemList directly under their
        // header.
        int currentPosition = getAdapter().getGlobalPositionOf(sectionItem) + 1;
        getAdapter().addSection(sectionItem);
        sectionItem.setHidden(false);

        sectionItem.setExpanded(false);
        for (ISectionable item: sectionItemList) {
            getAdapter().addItemToSection(item, sectionItem, currentPosition++);
        }
    }

    private void fetchWelcome(){
        // The error argument is passed along, but handleWelcomeResponse only acts on a non-null
        // response, so a failed fetch leaves the list without the policy row.
        ApiClient.Companion.getProfileService().fetchWelcome((response, error) -> handleWelcomeResponse(response, error));
    }

    private void handleUpdateUserResponse(UpdateUserResponse response) {
        dismissProgressDelayed();
        // Progress is dismissed whatever the outcome, but the failure message is shown only while
        // the fragment is visible.
        if (!response.isSuccess() && isVisible()) {
            showMessage(getString(R.string.settings_update_fail_message));
        }
    }

    private boolean isAnonymousModeOn() {
        UserProfile userProfile = UserStore.getInstance().getUserProfile2();
        // A missing profile reads as off, so the switch can still render before the profile is
        // cached.
        return userProfile != null ? userProfile.isAnonymousMode() : false;
    }


    private void handleWelcomeResponse(WelcomeResponse response, ErrorResponse errorResponse) {
        if(response != null) {
            welcomeModel = response.getWelcomeModel();
            // A refresh happens only when a policy exists, because without one loadPage would
            // produce the same rows as before.
            if(welcomeModel != null && welcomeModel.getPrivacyPolicy() != null)
                onRefresh();
        }
    }



    /**
     * The event's contents are ignored; any user-object update rebuilds the whole list from the
     * store.
     */
    private void onUserObjectUpdated(UserObjectUpdatedEvent event) throws Exception {
        onRefresh();
    }

    private void onEmailClicked(View view) {
        openEmailUpdate();
    }

    private void onLogoutClicked(View view) {
        showLogoutDialog();
    }

    private void onPhoneClicked(View view) {
        openPhoneVerification();
    }

    private void onNameClicked(View view) {
        openEditProfile();
    }
    private void onDataPermissionClicked(View view) {
        openResearchSurvey();
    }
    private void onGroupClicked(View view) {
        openNoCompany();
    }
    private void onTermsClicked(View view) {
        openTerms();
    }
    private void onPrivacyLinkClicked(View view) {
        onPrivacyPolicyClicked();
    }

    private void onPrivacyPolicyItemClicked(View view) {
        showPrivacyPolicy();
    }

    private void onAcknowledgementClicked(View view) {
        openOssLicenses();
    }

    /**
     * A setting saved in a settings dialog (through SettingsEventSink). Nothing is kept here: the
     * list is rebuilt from the profile, so the save is only logged.
     */
    static void handleSettingSaved(String key, Object value) {
        com.cyteto.main.common.fragments.Logs.logDebug(SettingsEventSink.INSTANCE, key, value);
    }

    public static SettingsFragment newInstance() {
        // The bundle stays empty; the fragment reads no arguments, and the bundle only makes sure
        // arguments are set.
        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onAnonymousModeChanged(CompoundButton button, boolean anonOn) {
        // The toggle is logged before the request, so it is recorded even if the update later
        // fails.
        Analytics.getInstance().logToggle(getAnalyticsFeature(), "Anonymous Mode", anonOn);

        showProgress(anonOn ? getString(R.string.settings_turn_on_anonymous_mode) : getString(R.string.settings_turn_off_anonymous_mode));
        // No callback is passed here; the result comes back as an UpdateUserResponse event,
        // handled by handleUpdateUserResponse, which dismisses this progress.
        ApiClient.Companion.getProfileService().updateProfile(UserProfileUpdateObject.create().anonymousMode(anonOn));
    }

    private void openNoCompany() {
        Intent intentToStart = NoCompanyActivity.Companion.createIntent(getContext(), true);
        getMainActivity().startActivity(intentToStart);
    }

    private void showLogoutDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getResources());
        builder.setMessage(R.string.settings_logout_dialog_message);
        builder.setPositiveButton(R.string.settings_logout);
        builder.setNegativeButton(R.string.common_cancel);

        // The dialog result goes to the shared LogoutDialogListener rather than to this fragment,
        // and the dialog is shown without a tag.
        builder.show(getChildFragmentManager(), null)
                .setResultListener(com.cyteto.main.ui.phone.LogoutDialogListener.INSTANCE);
    }

    /**
     * Gives the headers the fixed order 0, 1, 2: personal info, organizations, about.
     */
    private void assignSectionPositions(){
        int position = 0;
        personalInfoSection.position = position++;
        organizationsSection.position = position++;
        aboutSection.position = position;

    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.MAIN;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.SETTINGS;
    }

    @Override
    public void loadPage(int page, int pageSize) {
        // Every load clears the adapter and rebuilds all rows; page and pageSize are unused
        // because onCreate turns off pagination.
        getAdapter().clear();
        UserProfile up = UserStore.getInstance().getUserProfile2();

        List<ISectionable> personalInfoItems = new ArrayList<>();
        personalInfoItems.add(new StandardListItem(getString(R.string.common_email), up.getProfileEmail(), personalInfoSection, this::onEmailClicked, true));
        personalInfoItems.add(new StandardListItem(getString(R.string.common_phone_number), UserStore.getInstance().getPhoneNumber(), personalInfoSection, this::onPhoneClicked, true));
        personalInfoItems.add(new StandardListItem(getString(R.string.settings_name), up.getFullName(), personalInfoSection, this::onNameClicked, true));

        // The data-permission row appears only when the company has a research program, the same
        // condition openResearchSurvey needs in order to do anything.
        if (up.getCompany() != null && up.getCompany().getResearchProgram() != null) {
            personalInfoItems.add(new StandardListItem(getString(R.string.settings_data_permission_title), null, personalInfoSection, this::onDataPermissionClicked, true));
        }
        // The switch gets a change listener plus a supplier of the current state, so it reads
        // anonymous mode from the store when it is bound.
        personalInfoItems.add(new SwitchListItem(getString(R.string.settings_anon_mode), getString(R.string.settings_anon_description),
                personalInfoSection,this::onAnonymousModeChanged, this::isAnonymousModeOn));

        List<ISectionable> organizationItems = new ArrayList<>();
        organizationItems.add(new StandardListItem(getString(R.string.settings_group), up.getCompanyNameIfAny(), organizationsSection, this::onGroupClicked, true));
        // The team row has no listener, so tapping it does nothing in handleItemClick.
        organizationItems.add(new StandardListItem(getString(R.string.settings_team), up.getTeamNameIfAny(), organizationsSection, null, true));

        List<ISectionable> aboutItems = new ArrayList<>();
        aboutItems.add(new StandardListItem(getString(R.string.settings_terms_of_use), null, aboutSection, this::onTermsClicked, true));
        aboutItems.add(new StandardListItem(getString(R.string.auth_signup_privacy_link), null, aboutSection, this::onPrivacyLinkClicked, true));
        // This row exists only after the welcome fetch returns a policy; that fetch then calls
        // onRefresh, which rebuilds the list with the row included.
        if(welcomeModel != null && welcomeModel.getPrivacyPolicy() != null)
            aboutItems.add(new StandardListItem(welcomeModel.getPrivacyTitle(getString(R.string.common_policy), getString(R.string.common_sponsor)), null, aboutSection, this::onPrivacyPolicyItemClicked, true));
        aboutItems.add(new StandardListItem(getString(R.string.settings_acknowledgement), null, aboutSection, this::onAcknowledgementClicked, true));
        aboutItems.add(new RedTitleListItem(getString(R.string.settings_logout), null, aboutSection, this::onLogoutClicked, false));
        // The version label is formatted from literal values, and its row has no section and no
        // listener.
        String versionString = String.format("V%s (%d)", "8.20.0", 82002773);
        aboutItems.add(new StandardListItem(versionString, null, null, null, false));

        // Sections are filled about first and personal info last, each through
        // replaceSectionItems, which adds the header and then inserts its rows after it.
        replaceSectionItems(aboutSection, aboutItems);
        replaceSectionItems(organizationsSection, organizationItems);
        replaceSectionItems(personalInfoSection, personalInfoItems);

        showItems(null);
    }

    public void openOssLicenses() {
        Intent intent = new Intent(getActivity(), OssLicensesMenuActivity.class);
        intent.putExtra("title", getString(R.string.settings_acknowledgement));
        startActivity(intent);

    }

    public void openResearchSurvey() {
        UserProfile userProfile = UserStore.getInstance().getUserProfile2();
        // Without a profile, company or research program, the method does nothing.
        if (userProfile != null && userProfile.getCompany() != null) {
            String surveyId = userProfile.getCompany().getResearchProgram();
            if (surveyId != null) {
                SurveyRef surveyRef = new SurveyRef(surveyId);
                SurveyIdAppLink appLink = new SurveyIdAppLink(surveyRef, false);
                AppLinkFactory.dispatch(appLink);
            }
        }
    }

    public void showPrivacyPolicy() {
        // Without a loaded policy the tap does nothing; otherwise the whole welcome model is
        // handed to FieldViewFragment.
        if(welcomeModel != null && welcomeModel.getPrivacyPolicy() != null)
            addFragment(FieldViewFragment.newInstance(welcomeModel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both events arrive through subscribeEvent; the update response closes the anonymous-mode
        // progress, and the user-object event rebuilds the list.
        subscribeEvent(UpdateUserResponse.class, (response) -> handleUpdateUserResponse(response));
        subscribeEvent(UserObjectUpdatedEvent.class, (event) -> onUserObjectUpdated(event));
        setTitle2(getString(R.string.settings_title));
        // Pull-to-refresh and paging are off, so the list is filled once per loadPage call, with
        // no paging.
        setRefreshEnabled(false);
        setPaginated(false);
        // The fetch is asynchronous; the list first appears without the policy row and gains it
        // when the callback calls onRefresh.
        fetchWelcome();
        // Header positions are set before any load, so they are in place when loadPage adds the
        // sections.
        assignSectionPositions();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    public void onPrivacyPolicyClicked() {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        ChromeTabLauncher.launch(getActivity(), customTabsIntent,
                Uri.parse("https://www.company.example/privacy"),
                new ChromeTabCallback());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user object is re-requested only when the email is still unverified and the view was
        // destroyed earlier; a first resume never triggers it.
        if (!UserStore.getInstance().getUserProfile2().isEmailVerified() && destroyed) {
            UserStore.getInstance().requestUserObject(true);
        }
    }

    public void openEmailUpdate() {
        addFragment(EmailUpdateFragment.factory.create());
    }

    public void openEditProfile() {
        AppLinkFactory.track(getAnalyticsFeature(), getScreen(), new EditProfileAppLink());
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        // Only StandardListItem rows are dispatched here; the switch row acts through its own
        // change listener, and rows without a listener are ignored.
        Object data = getAdapter().getItem(position);
        if (data instanceof StandardListItem) {
            StandardListItem item = (StandardListItem) data;
            if (item.getClickListener() != null) {
                item.getClickListener().onClick(view);
            }
        }
        // Returning false leaves the adapter's own handling of the click in place.
        return false;
    }

    public void openPhoneVerification() {
        Intent intent = new Intent(requireActivity(), PhoneVerificationActivity.class);
        // Opens phone verification with IS_LOCKED set to false.
        intent.putExtra("IS_LOCKED", false);
        startActivity(intent);
    }


    public void openTerms() {
        // Opens a fixed terms page in a custom tab; onPrivacyPolicyClicked does the same for the
        // privacy page.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        ChromeTabLauncher.launch(getActivity(), customTabsIntent,
                Uri.parse("https://www.company.example/terms"),
                new ChromeTabCallback());
    }
}
