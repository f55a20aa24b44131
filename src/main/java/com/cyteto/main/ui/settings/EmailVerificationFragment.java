/*
 * Runs a reward-blocking dialog that asks for email verification first, then phone verification,
 * and otherwise shows a popup card supplied by the caller. newInstance stores the two flags and
 * the optional card in the arguments. onViewCreated reads them back and passes them to
 * updateState, which picks the view state. The primary button follows the same priority: it
 * requests a verification email, dispatches phone verification, or tracks the card's navigation.
 * The email request's result comes back as an UpdateUserResponse event subscribed in onCreate,
 * which hides progress and then either closes the dialog or shows the sent state.
 */
package com.cyteto.main.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.misc.PhoneVerificationAppLink;
import com.cyteto.main.common.fragments.BaseDialogFragment;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.model.user.UserProfileUpdateObject;
import com.cyteto.main.network.response.user.UpdateUserResponse;

import java.util.HashMap;

public class EmailVerificationFragment extends BaseDialogFragment {

    /**
     * These flags stay false unless the arguments carry both keys, so a missing key leads to the
     * email step.
     */
    boolean phoneVerified = false;
    boolean emailVerified = false;
    /**
     * This turns true only after a successful reply has been handled, and from then on a primary
     * tap logs a resend instead of a first send.
     */
    boolean verificationEmailSent = false;

    public static String phoneVerifiedExtra = "IS_PHONE_VERIFIED";
    public static String emailVerifiedExtra = "IS_EMAIL_VERIFIED";
    public static String popupExtra = "IS_POPUP";

    /**
     * This is the content for the state after both verifications. When both flags are true and
     * this is null, showCurrentState leaves the views as they are.
     */
    @Nullable
    PopupCard popupCard = null;

    /**
     * Fragment views
     */
    @BindView(R.id.email_imageview) ImageView imageView;
    @BindView(R.id.email_title) TextView titleView;
    @BindView(R.id.email_message) TextView subtitleView;
    @BindView(R.id.email_action) MaterialButton primaryButton;
    @BindView(R.id.close_button) AppCompatImageButton closeButton;

    /**
     * Static creator. Use this to provide the current status of phone and email verification
     */
    public static EmailVerificationFragment newInstance(boolean phoneVerified, boolean emailVerified, @Nullable PopupCard popupCard) {
        Bundle bundle = new Bundle();

        bundle.putBoolean(phoneVerifiedExtra, phoneVerified);
        bundle.putBoolean(emailVerifiedExtra, emailVerified);

        // The card is added only when present, which is why onViewCreated uses containsKey to tell
        // a passed card from a missing one.
        if(popupCard != null){
            bundle.putSerializable(popupExtra, popupCard);
        }

        EmailVerificationFragment fragment = new EmailVerificationFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Button Actions
     */
    @OnClick(R.id.close_button)
    public void onCloseClicked() {
        if (getListener() != null) {
            getListener().onDialogDismissed(this);
        }
        dismiss();
    }

    /**
     * Branches in the same order as showCurrentState, so the action matches what is on screen; for
     * example, emailVerified true and phoneVerified false opens phone verification.
     */
    @OnClick(R.id.email_action)
    public void onPrimaryButtonClicked(){
        //If email is not verified
        if(!emailVerified){
            //Resend
            this.showProgressResource(R.string.auth_progress_sending);
            // An update carrying emailVerified false is the resend request. Nothing is returned
            // here: the reply arrives later as an UpdateUserResponse, and
            // handleEmailUpdateResponse recognises it by its UserProfileUpdateObject call tag and
            // hides the progress shown just above.
            ApiClient.getInstance().updateUser(UserProfileUpdateObject.create().emailVerified(false));

            // verificationEmailSent only flips after a successful reply, so a tap while the first
            // request is still pending logs a first send again.
            if(verificationEmailSent){
                Analytics.getInstance().logRewardEmailResent();
            } else {
                Analytics.getInstance().logRewardEmailSent();
            }

        } else if(!phoneVerified) {
            AppLinkFactory.dispatch(new PhoneVerificationAppLink());
        } else {
            // With both steps verified, the tap only tracks the card's navigation when the whole
            // action chain is non-null; otherwise it does nothing.
            if(popupCard != null && popupCard.getAction() != null && popupCard.getAction().getNavigation() != null){
                AppLinkFactory.track(Analytics.FEATURE.REWARDS, getScreen(), popupCard.getAction().getNavigation());
            }
        }
    }

    @Override protected Analytics.SCREEN getScreen() {
        if (!emailVerified) {
            return Analytics.SCREEN.VERIFY_EMAIL;
        } else if(!phoneVerified){
            return Analytics.SCREEN.VERIFY_PHONE;
        }

        return Analytics.SCREEN.REWARD_BLOCKING_POPUP;
    }

    @Override protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    /**
     * Lifecycle
     */
    @Override public c createConfig() {
        return b.o.a(R.layout.fragment_email_verification);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription starts before any view exists, so a reply may be handled without a
        // view; showVerificationSentState checks getView before touching views.
        subscribeEvent(UpdateUserResponse.class, this::handleEmailUpdateResponse);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flags are taken only when both keys exist; otherwise the current field values stay.
        if (getArguments() != null && getArguments().containsKey(phoneVerifiedExtra) && getArguments().containsKey(emailVerifiedExtra)) {
            phoneVerified = getArguments().getBoolean(phoneVerifiedExtra);
            emailVerified = getArguments().getBoolean(emailVerifiedExtra);
        }

        //If popup data was passed, set it
        if(getArguments().containsKey(popupExtra)){
            popupCard = (PopupCard)getArguments().getSerializable(popupExtra);
        } else {
            popupCard = null;
        }

        updateState(phoneVerified, emailVerified, popupCard);
    }

    /**
     * Event listener
     */
    private void handleEmailUpdateResponse(UpdateUserResponse response) {
        // Runs for any UpdateUserResponse delivered to this subscription and hides the progress
        // indicator first in every case.
        this.dismissProgress();

        if (response.isSuccess()) {
            if (response.getCallTag() instanceof UserProfileUpdateObject) {
                UserProfileUpdateObject updateObject = (UserProfileUpdateObject) response.getCallTag();
                // Only a successful update whose payload contains emailVerified changes the
                // dialog; other successful updates leave it as it is.
                if (updateObject.getPayload().containsKey("emailVerified")) {

                    //If an "emailVerification" fragment is in the parent manager, close instead of showing the sent state
                    if(isAdded() && getParentFragmentManager().findFragmentByTag("emailVerification") != null){
                        dismiss();
                    } else {
                        showVerificationSentState();
                    }

                    // Show success message
                    showMessageResource(R.string.settings_email_verified_success);
                }
            }
        } else {
            showMessage(getString(R.string.settings_update_fail_message));
        }
    }

    /**
     * View state updater
     */
    public void updateState(boolean phoneVerified, boolean emailVerified, @Nullable PopupCard popupCard){
        this.phoneVerified = phoneVerified;
        this.emailVerified = emailVerified;
        this.popupCard = popupCard;

        this.showCurrentState();
    }

    /**
     * Private view state updater
     */
    private void showCurrentState(){

        // The priority is email, then phone, then card; with both steps verified and no card,
        // nothing is changed.
        if (!emailVerified) {
            showEmailVerificationState();
        } else if (!phoneVerified) {
            showPhoneVerificationState();
        } else if(popupCard != null){
            showPopupState();
        }
    }

    /**
     * A missing route or tag is sent as an empty string, so the event always carries both keys.
     */
    private void trackPopupShown(){
        String route = "";
        String tag = "";

        if (popupCard != null) {

            if (popupCard.getAction() != null && popupCard.getAction().getNavigation() != null && popupCard.getAction().getNavigation().getRoute() != null) {
                route = popupCard.getAction().getNavigation().getRoute();
            }

            if (popupCard.getTag() != null) {
                tag = popupCard.getTag();
            }
        }

        HashMap<String, Object> pars = new HashMap<>();
        pars.put("tag", tag);
        pars.put("route", route);
        Analytics.getInstance().sendEvent(Analytics.EVENT.REWARD_BLOCKING_POPUP_SHOWN, pars);
    }

    private void showEmailVerificationState() {

        //Close button should not show
        closeButton.setVisibility(View.GONE);

        //Image
        imageView.setImageResource(2131231360);

        //Title
        titleView.setText(R.string.settings_email_verification_title);

        //Subtitle
        subtitleView.setText(R.string.settings_verify_email_message);

        //Primary button
        primaryButton.setText(R.string.settings_email_verification_confirm);
    }

    private void showPhoneVerificationState() {

        //Close button should not show
        closeButton.setVisibility(View.GONE);

        //Image
        imageView.setImageResource(2131231238);

        //Title
        titleView.setText(R.string.settings_email_verification_title);

        //Subtitle
        subtitleView.setText(R.string.phone_setup_two_step_desc);

        //Primary button
        primaryButton.setText(R.string.phone_add_label);
    }

    private void showPopupState(){
        //Close button should not show
        closeButton.setVisibility(View.GONE);

        // Each card text falls back on its own: the title falls back to the email verification
        // title, and the description and button fall back to empty text.
        if(popupCard != null && popupCard.getTitle() != null && popupCard.getTitle().getData() != null){
            titleView.setText(popupCard.getTitle().getData());
        } else {
            titleView.setText(R.string.settings_email_verification_title);
        }

        if(popupCard != null && popupCard.getDescription() != null && popupCard.getDescription().getData() != null){
            subtitleView.setText(popupCard.getDescription().getData());
        } else {
            subtitleView.setText("");
        }

        if(popupCard != null && popupCard.getAction() != null && popupCard.getAction().getData() != null){
            primaryButton.setText(popupCard.getAction().getData());
        } else {
            primaryButton.setText("");
        }

        if(popupCard != null && popupCard.getAsset() != null && popupCard.getAsset().getTag() != null){

            // The asset tag is looked up as a drawable name in this app's package, and
            // getIdentifier returns 0 when no drawable has that name.
            int resourceId = this.getResources().getIdentifier(popupCard.getAsset().getTag(), "drawable", this.getContext().getPackageName());
            imageView.setImageResource(resourceId);

        } else {
            imageView.setImageResource(2131231307);
        }

        // The event is sent each time the popup state is shown, so repeated updateState calls with
        // a card send repeated events.
        trackPopupShown();
    }

    private void showVerificationSentState() {
        // The texts change only while the view exists, but the flag is set either way, so the next
        // primary tap still logs a resend.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.email_message)).setText(R.string.settings_email_verification_sent);
            ((Button) getView().findViewById(R.id.email_action)).setText(R.string.settings_email_verification_resend);
        }

        this.verificationEmailSent = true;
    }
}
