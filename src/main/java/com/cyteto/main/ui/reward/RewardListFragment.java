/*
 * Shows the rewards screen as a list, with scrollable headers for the gem balance and claim
 * limits, followed by reward actions, offers and gift cards fetched from the API. loadPage calls
 * fetchRewards, whose callback onRewardsFetched redraws both headers, stores the profile, popup
 * and URLs, sets up the invite button and replaces the list items. Events for user updates, user
 * rewards and completed surveys, as well as successful results from the claim or action screens
 * opened by item taps, trigger a refresh or a header redraw. A verification dialog in a child
 * container is shown or hidden based on the profile's verification state and the popup, and a
 * timer logs a view after ten seconds on screen.
 */
package com.cyteto.main.ui.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.social.InvitationsAppLink;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.flexibleitems.item.LayoutItem;
import com.cyteto.main.common.flexibleitems.item.SpacerItem;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.Feature;
import com.cyteto.main.model.event.SurveyCompletedEvent;
import com.cyteto.main.model.event.UserObjectUpdatedEvent;
import com.cyteto.main.model.reward.RewardAction;
import com.cyteto.main.model.reward.RewardCategory;
import com.cyteto.main.model.reward.RewardModel;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.rewards.FetchRewardsResponse;
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse;
import com.cyteto.main.ui.reward.action.RewardActionFragment;
import com.cyteto.main.ui.reward.vrs.VariableRewardSpenderFragment;
import com.cyteto.main.ui.settings.EmailVerificationFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardListFragment extends OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> implements FlexibleAdapter.OnItemClickListener {

    /**
     * Zero-argument callback used by runTask, which runs it at once on the caller's thread.
     */
    interface Task {
        void run();
    }

    /**
     * Set by RewardListFragment_ViewBinding and nulled on unbind, hence the null checks before
     * each use.
     */
    @BindView(R.id.reward_invite_button)
    MaterialButton button;

    /**
     * Each header is one instance kept for the fragment's life, so updateItem redraws the same
     * objects the adapter holds.
     */
    RewardBalanceHeader balanceHeader = new RewardBalanceHeader();
    RewardClaimsHeader claimsHeader = new RewardClaimsHeader();

    /**
     * Built in onCreate and attached to offer and gift-card items in onRewardsFetched to group
     * them under section titles.
     */
    SectionItem offersHeader;
    SectionItem giftCardsHeader;

    /**
     * One-shot analytics timer; null when no timer is pending.
     */
    Timer refreshTimer = null;

    /**
     * Set at the end of every onRewardsFetched call that passes its attachment check, on success
     * or failure alike; onResume reads it.
     */
    boolean hasLoaded = false;
    /**
     * Popup from the latest response; any non-null value makes needsVerification true, and it is
     * passed on to the verification fragment.
     */
    PopupCard popup = null;

    /**
     * Taken from the latest response; learnMoreUrl is handed to the claim screen when a reward is
     * tapped.
     */
    String aboutUrl;
    String learnMoreUrl;

    /**
     * Footer spacer added in restoreItems after the last list item.
     */
    SpacerItem marginDecoration = new SpacerItem(R.dimen.common_margin_xxxlarge);

    /**
     * The verification update needs a view, because showing or hiding the dialog calls
     * getView().findViewById; the header redraws then read the updated profile.
     */
    private void onUserObjectUpdated(UserObjectUpdatedEvent event) {
        if (getView() != null) {
            updateVerificationState();
        }

        if (getAdapter() == null) {
            return;
        }

        getAdapter().updateItem(claimsHeader);
        getAdapter().updateItem(balanceHeader);
    }

    /**
     * Needs a non-null view, as the container is looked up in it.
     */
    private void hideVerificationDialog() {
        getView().findViewById(R.id.fragmentDialogContainer).setVisibility(View.GONE);
    }

    /**
     * Header row with the gem balance, read from UserStore on each bind instead of stored in the
     * item, so updateItem alone refreshes it.
     */
    static class RewardBalanceHeader extends LayoutItem<RewardBalanceHeader.ViewHolder> {

        public RewardBalanceHeader() {
            super(R.layout.reward_balance_header);
        }

        @Override
        public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
            return new ViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
            int balance = UserStore.getInstance().getUserProfile2().getProfileGems();
            holder.balanceLabel.setPointsNotAnimated(balance);
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.reward_balance_amount)
            GemTextView balanceLabel;

            /**
             * balanceLabel is used right after super returns, so it must already be bound at that
             * point.
             */
            public ViewHolder(View view, FlexibleAdapter adapter) {
                super(view, adapter);
                this.balanceLabel.setBackground(null);
            }
        }
    }

    /**
     * Header row with a claims disclaimer: it picks one of the total, yearly or quarterly limits
     * and fills that limit's template with the amount claimed and the limit.
     */
    static class RewardClaimsHeader extends LayoutItem<RewardClaimsHeader.ViewHolder> {

        public RewardClaimsHeader() {
            super(R.layout.reward_claim_header);
        }

        /**
         * Amounts are cents, divided by 100 with integer division and prefixed with a dollar sign,
         * so 2599 claimed with a 50000 limit gives "$25" and "$500", each in bold in place of
         * {cash} and {limit}.
         */
        private SpannableStringBuilder buildClaimsText(String base, int claims, int claimLimit) {
            SpannableStringBuilder claimsText = new SpannableStringBuilder(base);

            SpanTextHelper.replaceWithSpans("{cash}", "$" + claims/100, Arrays.asList((CharacterStyle) new StyleSpan(Typeface.BOLD)), claimsText);
            SpanTextHelper.replaceWithSpans("{limit}", "$" + claimLimit/100, Arrays.asList((CharacterStyle) new StyleSpan(Typeface.BOLD)), claimsText);

            return claimsText;
        }

        @Override
        public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
            return new ViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
            // Each limit setting counts as absent when it is null or -1.
            Integer claimsLimit = UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.CLAIMSLIMIT);
            Integer yearlyClaimLimit = UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.YEARLYCLAIMLIMIT);
            Integer quarterlyClaimLimit = UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.QUARTERLYCLAIMLIMIT);
            UserProfile profile = UserStore.getInstance().getUserProfile2();
            // Without a profile the view keeps whatever text it already had.
            if (profile == null) {
                return;
            }

            String claimsTemplate = "";
            int claims = 0;
            int claimLimit = 0;

            Context context = holder.itemView.getContext();

            // With a yearly limit, it is compared against the total limit if present, otherwise
            // against the quarterly limit; claim counts missing from the profile count as 0.
            if (yearlyClaimLimit != null && yearlyClaimLimit != -1) {
                int yearlyClaims = profile.getYearlyClaim() != null ? profile.getYearlyClaim() : 0;
                int yearlyClaimsRemaining = yearlyClaimLimit - yearlyClaims;
                claimsTemplate = context.getString(R.string.rewards_yearly_limit_disclaimer);
                claims = yearlyClaims;
                claimLimit = yearlyClaimLimit;

                // Example: a yearly limit of 50000 with 20000 claimed leaves 30000, and a total
                // limit of 40000 with 30000 claimed leaves 10000; since 30000 >= 10000 the total
                // template is used, reading $300 of $400. On a tie the total limit is also shown.
                if (claimsLimit != null && claimsLimit != -1) {
                    int totalClaims = profile.getClaims() != null ? profile.getClaims() : 0;

                    // Show the limit that leaves the fewest claims remaining.
                    if (yearlyClaimsRemaining >= claimsLimit - totalClaims) {
                        claimsTemplate = context.getString(R.string.rewards_limit_disclaimer);
                        claims = totalClaims;
                        claimLimit = claimsLimit;
                    }

                } else if (quarterlyClaimLimit != null && quarterlyClaimLimit != -1) {
                    int quarterlyClaims = profile.getQuarterlyClaim() != null ? profile.getQuarterlyClaim() : 0;

                    // Same comparison as above with the quarterly limit, which also wins ties; its
                    // template is passed through profile.quarter before use.
                    if (yearlyClaimsRemaining >= quarterlyClaimLimit - quarterlyClaims) {
                        claimsTemplate = profile.quarter(context.getString(R.string.rewards_quarterly_limit_with_months_disclaimer));
                        claims = quarterlyClaims;
                        claimLimit = quarterlyClaimLimit;
                    }

                }

            } else if (claimsLimit != null && claimsLimit != -1) {
                // Without a yearly limit, a total limit is used with no comparison, even when a
                // quarterly limit is also set.
                int totalClaims = profile.getClaims() != null ? profile.getClaims() : 0;
                claimsTemplate = context.getString(R.string.rewards_limit_disclaimer);
                claims = totalClaims;
                claimLimit = claimsLimit;

            } else if (quarterlyClaimLimit != null && quarterlyClaimLimit != -1) {
                int quarterlyClaims = profile.getQuarterlyClaim() != null ? profile.getQuarterlyClaim() : 0;
                claimsTemplate = profile.quarter(context.getString(R.string.rewards_quarterly_limit_with_months_disclaimer));
                claims = quarterlyClaims;
                claimLimit = quarterlyClaimLimit;
            }

            // An empty template means no limit applies, and claimsView keeps its previous text.
            if (!claimsTemplate.isEmpty()) {
                SpannableStringBuilder claimsText = buildClaimsText(claimsTemplate, claims, claimLimit);
                holder.claimsView.setText(claimsText);
            }
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.reward_claims_amount)
            TextView claimsView;

            public ViewHolder(View view, FlexibleAdapter adapter) {
                super(view, adapter);
            }
        }
    }

    private void onInviteClicked(View v) {
        // The link carries the source "invite_button" and is tracked under this screen's analytics
        // feature and screen.
        InvitationsAppLink link = new InvitationsAppLink("invite_button");
        AppLinkFactory.track(getAnalyticsFeature(), getScreen(), link);
    }

    /**
     * Follows attribute references while resolving colorPrimary from the context's theme; for a
     * color, typedValue.data is the ARGB int used for the invite button background.
     */
    public int resolveColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);

        return typedValue.data;
    }

    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        // The rewards layout and the standard toolbar layout are passed into the builder chain,
        // and the current title goes to the last call, whose result is returned.
        com.github.programmerr47.navigation.b builder = com.github.programmerr47.navigation.b
                .o
                .a(R.layout.fragment_flexible_recycler_rewards);
        builder.s();
        builder.t(R.layout.toolbar_standard);
        return builder.o(getTitle2());
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.REWARDS;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.LIST_VIEW;
    }

    /**
     * Callback for fetchRewards; it returns early unless the fragment is added or visible.
     */
    private void onRewardsFetched(FetchRewardsResponse response, ErrorResponse errorResponse) {
        if (!isAdded() && !isVisible()) {
            return;
        }

        if (response != null) {
            // The headers are redrawn before the response's profile is stored in UserStore, so
            // this redraw reads the profile held before this response.
            getAdapter().updateItem(claimsHeader);
            getAdapter().updateItem(balanceHeader);

            handleResponse(response);

            if (response.getUserProfile() != null) {
                UserStore.getInstance().setUserProfileAndNotify(response.getUserProfile());
            }

            UserStore.getInstance().setPhoneVerificationRequired(response.isPhoneVerificationRequired());

            // popup must be stored before updateVerificationState, because needsVerification and
            // the dialog read this field.
            popup = response.getPopup();
            updateVerificationState();


            aboutUrl = response.getAboutUrl();
            learnMoreUrl = response.getLearnMoreUrl();

            if (response.isInviteStub()) {
                float cornerSize = android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
                // RoundRectShape takes radii as x,y pairs for top-left, top-right, bottom-right
                // and bottom-left, so only the two left corners are rounded; at density 2.0, 4dp
                // becomes 8px.
                float routindedTopCorner[] = new float[] { cornerSize, cornerSize, 0, 0, 0, 0, cornerSize, cornerSize };
                RoundRectShape roundRectShape = new RoundRectShape(routindedTopCorner, null, null);
                ShapeDrawable drawable = new ShapeDrawable();
                drawable.setShape(roundRectShape);
                drawable.getPaint().setColor(resolveColorPrimary(getContext()));

                Feature referralFeature = UserStore.getInstance().getFeatureByTag("friends");
                // If points are null or not positive, the button is left as it was.
                Integer points = referralFeature.integerForSetting(Feature.Settings.INVITATIONPOINTS);

                // Only render the invite button if we can actually give out points.
                if (points != null && points > 0) {
                    // {gem} becomes the gem icon character drawn in the icon font, and {value}
                    // becomes the points formatted with the default locale's grouping, e.g. 1500
                    // as 1,500 in a US locale.
                    Typeface iconTypeface = IconFontUtil.getTypeface();

                    String content = getContext().getString(R.string.reward_invite_button);
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);

                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    SpanTextHelper.replaceWithSpans("{gem}", getContext().getString(R.string.icon_optimollar), Arrays.asList(new CharacterStyle[] { new CustomTypefaceSpan(iconTypeface) }), builder);
                    SpanTextHelper.replaceWithSpans("{value}", numberFormat.format(points), null, builder);

                    if (button != null) {
                        button.setVisibility(View.VISIBLE);
                        button.setText(builder);
                        button.setBackground(drawable);
                        button.setOnClickListener((View v) -> this.onInviteClicked(v));
                    }
                }
            } else {
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }

            // Items go in this order: each action of each category, then offers under
            // offersHeader, then gift cards under giftCardsHeader; null categories and null action
            // lists are skipped.
            List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> newItems = new ArrayList<>();

            if (response.getRewardsV2() != null && response.getRewardsV2().getRewardCategories() != null) {
                List<RewardCategory> categories = response.getRewardsV2().getRewardCategories();

                if (!categories.isEmpty()) {
                    for (RewardCategory category : categories) {
                        if (category != null && category.getRewardActions() != null) {
                            for (RewardAction action : category.getRewardActions()) {
                                newItems.add(new RewardActionListItem(action));
                            }
                        }
                    }
                }
            }

            if (response.getOffers() != null) {
                for (RewardModel model : response.getOffers()) {
                    RewardListItem item = new RewardListItem(model);
                    item.setHeader(offersHeader);
                    newItems.add(item);
                }
            }

            if (response.getRewards() != null) {
                for (RewardModel model : response.getRewards()) {
                    RewardListItem item = new RewardListItem(model);
                    item.setHeader(giftCardsHeader);
                    newItems.add(item);
                }
            }

            // Empty-state image resource
            showEmptyState(getString(R.string.reward_empty_title), getString(R.string.reward_empty_message), 2131231013);
            // The retry action calls onRetryClicked; both empty-state settings are made before
            // showItems receives the new list.
            showEmptyAction(getString(R.string.access_refresh), this::onRetryClicked);

            showItems(newItems);

            // The logged count covers gift cards only, not offers or actions, and is sent with the
            // current gem balance.
            if (UserStore.getInstance().getUserProfile2() != null) {
                Analytics
                        .getInstance()
                        .logRewardsViewed(response.getRewards() != null ? response.getRewards().size() : 0, UserStore.getInstance().getUserProfile2().getProfileGems());
            }

        } else if (errorResponse != null) {
            // On failure only a short error message is shown; when both arguments are null, only
            // hasLoaded changes.
            showError(
                    null,
                    getString(R.string.reward_fetch_rewards_failure_toast_message),
                    Toast.LENGTH_SHORT);
        }

        hasLoaded = true;
    }

    @Override
    public void loadPage(int offset, int pageSize) {
        runTask(() -> {
            fetchRewards();
        });
    }

    private void fetchRewards() {
        // The result arrives in onRewardsFetched with either a response or an error response.
        ApiClient.Companion.getInstance().fetchRewards(
                (response, errorResponse) -> {
                    onRewardsFetched(response, errorResponse);
                }
        );
    }

    public static RewardListFragment newInstance() {
        // The arguments bundle stays empty; the fragment takes no parameters.
        Bundle bundle = new Bundle();

        RewardListFragment fragment = new RewardListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public CustomFlexibleItemDecoration createItemDecoration(Context context) {
        return new CustomFlexibleItemDecoration(context);
    }

    @Override
    public boolean handleItemClick(View v, int position) {
        IFlexible flexibleItem = getAdapter().getItem(position);

        if (flexibleItem instanceof RewardListItem) {
            RewardListItem item = (RewardListItem)flexibleItem;
            Fragment fragment = RewardClaimFragment.newInstance(item.getModel(), learnMoreUrl);
            // Request code 1 is used for both item kinds; onActivityResult refreshes on RESULT_OK
            // whatever the code.
            startActivityForResult(NavigationActivity.createIntentWithArgs(getContext(), fragment.getClass(), fragment.getArguments()), 1);

            RewardModel model = item.getModel();

            if (model != null) {
                // Any exception while building the analytics event is printed and swallowed, so
                // the already started claim screen still counts as a handled tap.
                try {
                    if (UserStore.getInstance().getUserProfile2() != null) {
                        Analytics
                                .getInstance()
                                .logRewardRedeemListItemTapped(
                                        model.getId(),
                                        model.getBrand(),
                                        model.getGemValue(),
                                        UserStore.getInstance().getUserProfile2().getProfileGems(),
                                        model.getExpiresAt().toEpochSecond());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;

        } else if (flexibleItem instanceof RewardActionListItem) {
            RewardAction action = ((RewardActionListItem)flexibleItem).getAction();

            Fragment fragment;
            // VRS actions open the variable reward spender; every other type opens the generic
            // action screen.
            if (action.getType() == RewardAction.RewardType.VRS) {
                fragment = VariableRewardSpenderFragment.Companion.newInstance(action);
            } else {
                fragment = RewardActionFragment.Companion.newInstance(action);
            }

            startActivityForResult(NavigationActivity.createIntentWithArgs(getContext(), fragment.getClass(), fragment.getArguments()), 1);

            try {
                // The action type is logged by its ordinal, so reordering RewardType's constants
                // changes the logged values.
                if (UserStore.getInstance().getUserProfile2() != null) {
                    Analytics
                            .getInstance()
                            .logRewardsRedeemActionListItemTapped(
                                    action.getId(),
                                    action.getTitle(),
                                    action.getType().ordinal(),
                                    action.getResources(),
                                    UserStore.getInstance().getUserProfile2().getProfileGems(),
                                    action.getEndsAt().toEpochSecond());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful claim or action triggers a full reload through onRefresh.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * The response content is unused; once the adapter exists, any such event leads to a full
     * refresh.
     */
    private void onUserRewardFetched(FetchUserRewardResponse response) {
        if (!isAdded() && !isVisible()) {
            return;
        }

        if (getAdapter() == null) {
            return;
        }

        onRefresh();
    }

    private void onSurveyCompleted(SurveyCompletedEvent event) {
        if (!isAdded() && !isVisible()) {
            return;
        }

        if (getAdapter() == null) {
            return;
        }

        // Only completed surveys trigger a refresh.
        if (event.isCompleted()) {
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These subscriptions are made before any view or adapter exists, which is why the
        // handlers check for them.
        subscribeEvent(UserObjectUpdatedEvent.class, event -> onUserObjectUpdated(event));
        subscribeEvent(FetchUserRewardResponse.class, response -> onUserRewardFetched(response));
        subscribeEvent(SurveyCompletedEvent.class, event -> onSurveyCompleted(event));


        setTitle2(getString(R.string.reward_toolbar_title));

        SectionItemBuilder builder = new SectionItemBuilder();
        builder.setTitle(R.string.rewards_section_offers);
        builder.setMargin(R.dimen.common_margin_medium);
        // Both section headers use the same medium margin and differ only in title.
        offersHeader = builder.build();

        builder = new SectionItemBuilder();
        builder.setTitle(R.string.rewards_section_gift_cards);
        builder.setMargin(R.dimen.common_margin_medium);
        giftCardsHeader = builder.build();

        // The view timer is started only here, so once onStop cancels it, a resumed fragment does
        // not log the ten-second view again.
        scheduleRefresh();
    }

    private void runTask(Task task) {
        task.run();
    }

    private boolean needsVerification() {
        UserProfile profile = UserStore.getInstance().getUserProfile2();

        // && binds tighter than ||, so this is true when a profile exists and the email is
        // unverified, or phone verification is required and the phone is unverified, or a popup is
        // pending; a verified email with phone not required and a null popup gives false.
        return profile != null && (!profile.isEmailVerified() || UserStore.getInstance().isPhoneVerificationRequired() && !profile.isPhoneVerified() || popup != null);
    }

    private void showVerificationDialog() {
        // The fragment found under the tag is reused, so repeated calls update one dialog instead
        // of adding new ones.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("rewardVerification");

        UserProfile profile = UserStore.getInstance().getUserProfile2();

        if (profile != null) {
            boolean emailVerified = profile.isEmailVerified();
            // The phone counts as verified whenever phone verification is not required.
            boolean phoneVerified = profile.isPhoneVerified() || !UserStore.getInstance().isPhoneVerificationRequired();
            if (fragment == null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                fragment = EmailVerificationFragment.newInstance(phoneVerified, emailVerified, popup);
                transaction.add(R.id.fragmentDialogContainer, fragment, "rewardVerification");
                transaction.commit();
                // Runs the add at once so the fragment is in place before the container is made
                // visible.
                getChildFragmentManager().executePendingTransactions();
            } else if (fragment instanceof EmailVerificationFragment) {
                ((EmailVerificationFragment)fragment).updateState(phoneVerified, emailVerified, popup);
            }

            getView().findViewById(R.id.fragmentDialogContainer).setVisibility(View.VISIBLE);
        }
    }

    private void scheduleRefresh() {
        // Any pending timer is cancelled first, so at most one view log is queued; the task runs
        // on the Timer's own thread after 10000 ms.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Analytics.getInstance().logViewItem10Seconds(getScreen(), getFeature());
            }
        };

        // Log the view once the screen has been shown for ten seconds
        refreshTimer.schedule(task, 10000);
    }

    private void updateVerificationState() {
        UserProfile profile = UserStore.getInstance().getUserProfile2();

        // With no profile the dialog is neither shown nor hidden and keeps its current visibility.
        if (profile != null) {
            if (needsVerification()) {
                showVerificationDialog();
            } else {
                hideVerificationDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the first load, a resume with verification pending runs the update through
        // runTask; the call below runs on every resume regardless.
        if (needsVerification() && hasLoaded) {
            runTask(() -> updateVerificationState());
        }

        updateVerificationState();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling and dropping the timer stops the ten-second log if the screen is left before
        // it fires.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void restoreItems(FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> adapter, Bundle savedInstanceState) {
        super.restoreItems(adapter, savedInstanceState);

        // The claims header is added for a total, yearly or quarterly limit.
        if (UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.CLAIMSLIMIT) != null || UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.YEARLYCLAIMLIMIT) != null || UserStore.getInstance().getFeatureSettingValue("rewards", Feature.Settings.QUARTERLYCLAIMLIMIT) != null) {
            adapter.addScrollableHeader(claimsHeader);
        }

        adapter.addScrollableHeader(balanceHeader);

        adapter.addScrollableFooter(marginDecoration);

        // The list is loaded in one request, so pagination stays off.
        setPaginated(false);
    }
}
