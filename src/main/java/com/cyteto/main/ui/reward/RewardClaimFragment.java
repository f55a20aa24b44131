/*
 * Shows one reward's details and lets the user redeem it. The fragment is built either with a full
 * RewardModel and a learn-more URL, or with only an id. In the id-only case, loadData fetches the
 * detail, stores the model and the URL, and swaps in a navigation config that carries the brand. A
 * missing response or reward shows the error state instead. bindData fills the views, picking a
 * gift-card layout or an offer layout by reward type. The button calls redeemReward, and its
 * callback, onRedeemResult, logs analytics, sets RESULT_OK, then finishes the activity or shows a
 * dialog, and may open AddProviderFragment with request code 229.
 */
package com.cyteto.main.ui.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.misc.ExternalUrlAppLink;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.fragments.WebViewFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.reward.RewardModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.rewards.FetchRewardDetailResponse;
import com.cyteto.main.network.response.rewards.RedeemRewardResponse;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.wallet.AddProviderFragment;

import java.util.Arrays;
import java.util.List;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class RewardClaimFragment extends DataModelFragment<RewardModel>{

    @BindView(R.id.reward_title) TextView title;

    @BindView(R.id.reward_claim_error) TextView rewardClaimError;

    @BindView(R.id.reward_subtitle) TextView subtitle;

    @BindView(R.id.reward_description_title) TextView descriptionTitle;

    @BindView(R.id.reward_description) TextView description;

    @BindView(R.id.reward_cost_title) TextView costTitle;

    @BindView(R.id.reward_cost) TextView cost;

    @BindView(R.id.reward_limited_offer) TextView limitedOffer;

    @BindView(R.id.reward_expiry) TextView expiresAt;

    @BindView(R.id.reward_terms_and_conditions) TextView termsAndConditions;

    @BindView(R.id.reward_offer_image) MODraweeView offerimage;

    @BindView(R.id.reward_claim_layout) LinearLayout rewardClaimLayout;

    @BindView(R.id.reward_offer_banner) MODraweeView bannerimage;

    @BindView(R.id.reward_gift_card_image) MODraweeView giftcardimage;

    @BindView(R.id.reward_card_type_info) TextView typeInfo;

    /**
     * Shown only when the reward type is CARD; bindData hides both views for every other type.
     */
    @BindViews({R.id.reward_card_type_info, R.id.reward_gift_card_image}) List<View> giftCardViews;

    /**
     * The complement of giftCardViews: shown for every type except CARD.
     */
    @BindViews({R.id.reward_offer_banner_area}) List<View> offerViews;

    @BindView(R.id.common_medium_button) Button button;

    /**
     * Bundle key for the learn-more URL, read back in onViewCreated.
     */
    public static String learnMoreUrlKey = "LEARN_MORE_URL";
    /**
     * Filled from the arguments in onViewCreated or from the fetched detail in onDetailFetched;
     * while null, tapping the type-info text does nothing.
     */
    private String learnMoreUrl;

    /**
     * Stores the model under the "dataModel" key and the URL under learnMoreUrlKey, so the screen
     * can bind without a detail request.
     */
    public static RewardClaimFragment newInstance(RewardModel dataModel, String learnMoreUrl){
        Bundle args = new Bundle();
        args.putSerializable("dataModel", dataModel);
        args.putString(learnMoreUrlKey, learnMoreUrl);
        RewardClaimFragment fragment = new RewardClaimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the id under "DataModelIdKey", with no learn-more URL, so learnMoreUrl stays
     * null until onDetailFetched sets it from the response.
     */
    public static RewardClaimFragment newInstanceForId(String dataModelId) {
        Bundle args = new Bundle();
        args.putSerializable("DataModelIdKey", dataModelId);
        RewardClaimFragment fragment = new RewardClaimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both branches start from the reward-claim layout and the standard toolbar. Only when a model
     * is already present is its brand passed to the final builder call. The id-only path gets its
     * brand later, through replaceNavigationConfig in onDetailFetched.
     */
    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        if(getDataModel() != null) {
            b builder = b.o.a(R.layout.fragment_reward_claim);
            builder.s();
            builder.t(R.layout.toolbar_standard);
            return builder.o(getDataModel().getBrand());
        } else {
            b builder = b.o.a(R.layout.fragment_reward_claim);
            builder.s();
            builder.t(R.layout.toolbar_standard);
            return builder;
        }
    }

    @OnClick(R.id.reward_card_type_info)
    void onAboutRewardsClicked(){
        // Opens the URL in a Custom Tab; with no URL the tap is ignored.
        if(learnMoreUrl != null) {
            CustomTabsIntent info = new CustomTabsIntent.Builder().build();
            ChromeTabLauncher.openCustomTab(getActivity(), info, Uri.parse(learnMoreUrl), new ChromeTabCallback());
        }

    }

    /**
     * Hides the whole claim layout and shows the error text; bindData makes the layout visible
     * again if data arrives later.
     */
    public void showErrorState(){
        rewardClaimError.setVisibility(View.VISIBLE);
        rewardClaimLayout.setVisibility(View.GONE);
    }

    /**
     * Only a successful return from the provider screen shows the success dialog; a cancel or any
     * other request code does nothing beyond the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 229 is the request code used when opening AddProviderFragment
        if(requestCode == 229 && resultCode == Activity.RESULT_OK){
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getResources());
            builder.setMessage(R.string.reward_claim_success_toast_message);
            builder.setPositiveButton(R.string.rewards_offer_confirm);
            AlertDialogFragment frag = builder.show(getFragmentManager(), null);
            frag.setCallback(new RewardClaimCallback(this));
        }
    }

    @OnClick(R.id.common_medium_button)
    void onRedeemClicked(){

        // Captured once so the callback reports on the same model that was sent, even if the
        // fragment's model is replaced meanwhile.
        final RewardModel rewardOrder = getDataModel();
        // The progress dialog goes up before the request; onRedeemResult dismisses it.
        showProgress(getString(R.string.reward_claim_progress_dialog_message));

        ApiClient.Companion.getInstance().redeemReward(rewardOrder, (response, error) -> {
            onRedeemResult(rewardOrder, response, error);
        });

        // Logging runs right after the request starts, without waiting for its result, and sits in
        // a try block so a logging failure cannot stop the redeem. The expiry is sent as epoch
        // seconds, or 0 when there is none.
        try {
            if(UserStore.getInstance().getUserProfile2() != null) {
                Analytics.getInstance().logRewardRedeemClaimTapped(rewardOrder.getId(), rewardOrder.getBrand(),
                        rewardOrder.getGemValue(), UserStore.getInstance().getUserProfile2().getProfileGems(),
                        rewardOrder.getExpiresAt() != null ? rewardOrder.getExpiresAt().toEpochSecond() : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.reportException(e);
        }
    }

    private void onRedeemResult(RewardModel reward, RedeemRewardResponse response, ErrorResponse error){
        // Dismissed before the visibility check so the progress dialog goes away even when the
        // result arrives after the user left the screen.
        dismissProgressDelayed();
        // Past this point the code calls getActivity() and shows dialogs, which need the fragment
        // attached and on screen.
        if (!isAdded() || !isVisible()) {
            return;
        }

        if (response != null) {
            Analytics.getInstance().logRedeemReward(reward, null);
            try {
                if(UserStore.getInstance().getUserProfile2() != null) {
                    Analytics.getInstance().logRewardsClaimed(reward.getId(), reward.getBrand(), reward.getGemValue(),
                            UserStore.getInstance().getUserProfile2().getProfileGems(),
                            reward.getExpiresAt() != null ? reward.getExpiresAt().toEpochSecond() : 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.reportException(e);
            }


            // Set before any branch, so the calling activity sees success however this screen
            // closes.
            getActivity().setResult(Activity.RESULT_OK);
            if (response.getNavigation() != null) {
                // A NAVIGATION reward tracks the returned link and closes the screen at once. Any
                // other type with a navigation link first shows a dialog, whose callback receives
                // the response.
                if(response.getRewardOrder().getReward().getType() == RewardModel.Type.NAVIGATION){
                    AppLinkFactory.track(getAnalyticsFeature(), getScreen(), response.getNavigation());
                    getActivity().finish();
                } else {
                    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getResources());
                    builder.setMessage(R.string.rewards_offer_sent_message);
                    builder.setPositiveButton(R.string.rewards_offer_confirm);
                    builder.setCancelable(true);
                    AlertDialogFragment frag = builder.show(getFragmentManager(), null);
                    frag.setCallback(new RewardRedeemResponseCallback(this, response));
                }

            } else {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getResources());
                builder.setMessage(R.string.reward_claim_success_toast_message);
                builder.setPositiveButton(R.string.rewards_offer_confirm);
                AlertDialogFragment frag = builder.show(getFragmentManager(), null);
                frag.setCallback(new RewardClaimRedeemCallback(this));
            }

            // Runs in addition to the dialog above: a provider-based reward also opens
            // AddProviderFragment, passing true as the last argument. A successful return lands in
            // onActivityResult.
            if (RewardModel.isProviderBased(reward)) {
                Fragment f = AddProviderFragment.newInstance(reward.getRewardProvider(),
                        reward, null, null, true);
                startActivityForResult(NavigationActivity.createIntentWithArgs(getContext(),
                        f.getClass(),
                        f.getArguments()), 229);
            }

        } else if (error != null){
            // Every error is logged as an abandoned redeem, when a profile is loaded, before the
            // specific handling below.
            if(UserStore.getInstance().getUserProfile2() != null) {
                Analytics.getInstance().logRewardRedeemAbandoned(reward.getId(), reward.getBrand(),
                        reward.getGemValue(), UserStore.getInstance().getUserProfile2().getProfileGems(),
                        reward.getExpiresAt() != null ? reward.getExpiresAt().toEpochSecond() : 0);
            }
            // -2: no network connection, 1202: reward provider missing
            if (error.getCode() == -2) {
                showMessageResource(R.string.reward_claim_network_failure_toast_message);
            } else if(error.getCode() == 1202 && RewardModel.isProviderBased(reward)) {
                // Same screen and request code as after a success, but with false as the last
                // argument.
                Fragment f = AddProviderFragment.newInstance(reward.getRewardProvider(),
                        reward, null, null, false);
                startActivityForResult(NavigationActivity.createIntentWithArgs(getContext(),
                        f.getClass(),
                        f.getArguments()), 229);
            } else if (error.getLocalizedMessage() != null) {
                showMessage(error.getLocalizedMessage());
            } else {
                showMessageResource(R.string.reward_claim_not_enough_points_failure_toast_message);
            }
        }
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.DETAIL_VIEW;
    }

    @Override
    public boolean hasChildFragments() {
        // Logs an abandoned redeem whenever a model and a profile are loaded, then uses the base
        // class for the return value.
        RewardModel reward = getDataModel();
        if(reward != null && UserStore.getInstance().getUserProfile2() != null) {
            Analytics.getInstance().logRewardRedeemAbandoned(reward.getId(), reward.getBrand(),
                    reward.getGemValue(), UserStore.getInstance().getUserProfile2().getProfileGems(),
                    reward.getExpiresAt() != null ? reward.getExpiresAt().toEpochSecond() : 0);
        }

        return super.hasChildFragments();
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.REWARDS;
    }

    /**
     * bindData hides this view when both the terms text and the terms URL are null, so a tap means
     * at least one of them is set.
     */
    @OnClick(R.id.reward_terms_and_conditions)
    void onTermsAndConditions(){
        // An external URL is preferred; otherwise the terms text opens in a WebViewFragment titled
        // with the terms string.
        if(getDataModel().getTermsUrl() != null){
            new ExternalUrlAppLink(getDataModel().getTermsUrl()).launch(getActivity());
        } else {
            Intent intent = NavigationActivity.createIntentWithArgs(getActivity(),
                    WebViewFragment.class,
                    WebViewFragment.newDataBundle(R.string.rewards_terms_and_conditions,
                            getDataModel().getTerms()));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The containsKey check leaves the field untouched for instances made by newInstanceForId,
        // whose arguments have no URL.
        if(getArguments() != null && getArguments().containsKey(learnMoreUrlKey)) {
            learnMoreUrl = getArguments().getString(learnMoreUrlKey);
        }
    }

    @Override
    public void loadData() {
        // Requests the detail for the stored id; the result is handled in onDetailFetched.
        ApiClient.Companion.getInstance().fetchRewardDetail(getDataModelId(), (response, error) -> {
            onDetailFetched(response, error);
        });

    }

    private void onDetailFetched(FetchRewardDetailResponse response, ErrorResponse error){

        if(response != null) {
            // The phone-verification flag is stored from any non-null response, even one without a
            // reward.
            UserStore.getInstance().setPhoneVerificationRequired(response.isPhoneVerificationRequired());
            if(response.getRewards() != null) {
                learnMoreUrl = response.getLearnMoreUrl();
                // The model is set before the config is rebuilt, because the brand is read back
                // through getDataModel.
                setDataModel(response.getRewards());
                b builder = b.o.a(R.layout.fragment_reward_claim);
                builder.s();
                builder.t(R.layout.toolbar_standard);
                // Rebuilds the same config as createConfig's model branch, now that a brand is
                // available.
                replaceNavigationConfig((b) builder.o(getDataModel().getBrand()));
            } else {
                showErrorState();
            }
        } else {
            showErrorState();
        }
    }

    @Override
    public void bindData() {
        // Undoes showErrorState in case an earlier failure hid the layout.
        rewardClaimLayout.setVisibility(View.VISIBLE);
        // The flag keeps the reward-viewed event to one log even when bindData runs again.
        if(!isViewLogged()) {
            Analytics.getInstance().logRewardViewed(getDataModel());
            markViewLogged();
        }

        int highlightColor = ContextCompat.getColor(getContext(), R.color.color_primary);
        Typeface iconTypeface = IconFontUtil.getTypeface();
        final RewardModel rewardModel = getDataModel();

        for(View v : giftCardViews){
            v.setVisibility(rewardModel.getType() == RewardModel.Type.CARD ? View.VISIBLE : View.GONE);
        }

        for(View v : offerViews){
            v.setVisibility(rewardModel.getType() != RewardModel.Type.CARD ? View.VISIBLE : View.GONE);
        }

        // Every type except CARD shows the offer image and banner. OFFER, NAVIGATION and RAFFLE
        // read as "claim offer", and any other type reads as "redeem".
        if(rewardModel.getType() != RewardModel.Type.CARD) {
            offerimage.setImage(rewardModel.getImage());
            bannerimage.setImage(rewardModel.getBanner());
            descriptionTitle.setText(R.string.rewards_offer_description_title);
            if(rewardModel.getType() == RewardModel.Type.OFFER || rewardModel.getType() == RewardModel.Type.NAVIGATION || rewardModel.getType() == RewardModel.Type.RAFFLE) {
                button.setText(R.string.rewards_claim_offer);
            } else {
                button.setText(R.string.rewards_redeem);
            }
        } else {
            // Gift cards pick a disclaimer by isInstant, then replace the "{LearnMore}"
            // placeholder with the learn-more text, coloured with the primary colour.
            String disclaimerRaw = getString(rewardModel.isInstant() ? R.string.rewards_instant_disclaimer : R.string.rewards_custom_disclaimer);
            SpannableStringBuilder spans = new SpannableStringBuilder(disclaimerRaw);
            SpanTextHelper.replaceWithSpans("{LearnMore}",
                    getString(R.string.rewards_learn_more),
                    Arrays.asList(
                            new ForegroundColorSpan(highlightColor)
                    ),
                    spans);
            typeInfo.setText(spans);

            giftcardimage.setImage(rewardModel.getImage());
            descriptionTitle.setText(R.string.rewards_gift_card_description_title);
            button.setText(R.string.rewards_claim_gift_card);
        }

        title.setText(rewardModel.getOffer());
        subtitle.setText(rewardModel.getBrand());
        // The description is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        description.setText(Html.fromHtml(rewardModel.getDescription()));

        termsAndConditions.setVisibility((rewardModel.getTerms() != null || rewardModel.getTermsUrl() != null) ? View.VISIBLE : View.GONE);
        // The limited-offer label appears only when the user quantity is exactly 1.
        limitedOffer.setVisibility(rewardModel.getUserQuantity() == 1 ? View.VISIBLE : View.GONE);

        expiresAt.setVisibility(rewardModel.getExpiresAt() != null ? View.VISIBLE : View.GONE);
        if(rewardModel.getExpiresAt() != null) {
            // The expiry is shown as a short localized date and only when present; otherwise the
            // view is hidden.
            expiresAt.setText(getString(R.string.rewards_expires_at,
                    rewardModel.getExpiresAt().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))));
        }


        // Cost and its title are hidden when the gem value is 0 or less. The text is still set: a
        // value of 250 becomes the currency icon followed by "250", with both spans applied.
        cost.setVisibility(rewardModel.getGemValue() > 0 ? View.VISIBLE:View.GONE);
        costTitle.setVisibility(rewardModel.getGemValue() > 0 ? View.VISIBLE:View.GONE);

        SpanTextHelper.setIconAndValueText(cost, getString(R.string.icon_optimollar), String.format("%d", rewardModel.getGemValue()), Arrays.asList(
                new ForegroundColorSpan(highlightColor),
                new CustomTypefaceSpan(iconTypeface)
        ), null);

        // Enabled and visible are decided separately: an available reward that canRedeem rejects
        // shows a disabled button, while an unavailable one hides it.
        button.setEnabled(RewardModel.canRedeem(rewardModel));
        button.setVisibility(rewardModel.isAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Public entry points for the dialog callbacks; each one forwards to a private method below.
     */
    public void onDismissCallback(String TAG, Object object){
        finishOnDismiss(TAG, object);
    }

    public void onCancelCallback(String TAG, Object object) {
        finishOnCancel(TAG, object);
    }

    public void onRedeemCallback(RedeemRewardResponse response, String tag, Object object){
        finishAfterRedeem(response, tag, object);
    }

    /**
     * Ignores the tag and object and closes the activity.
     */
    private void finishOnDismiss(String TAG, Object object) {
        getActivity().finish();
    }

    /**
     * Same as finishOnDismiss: the tag and object are ignored and the activity closes.
     */
    private void finishOnCancel(String TAG, Object object) {
        getActivity().finish();
    }

    /**
     * Tracks the navigation link from the redeem response, then closes the activity.
     */
    private void finishAfterRedeem(RedeemRewardResponse response, String TAG, Object object) {

        AppLinkFactory.track(getAnalyticsFeature(), getScreen(), response.getNavigation());
        getActivity().finish();
    }
}
