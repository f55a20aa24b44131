/*
 * Describes one redeemable reward as Gson reads it: display text, gem cost, a cash price held in
 * hundredths, availability and expiry, provider data and an optional currency. getOffer() turns
 * the price into display text, filling a template's {price} placeholder when one exists. The
 * static canRedeem reads the signed-in profile and feature settings from the UserStore singleton
 * and applies verification, availability, expiry, three claim limits and the gem balance. Equality
 * and hashing rest on id alone.
 */
package com.cyteto.main.model.reward;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.model.Feature;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.model.wallet.CompanyRewardProvider;
import com.cyteto.main.model.wallet.Provider;
import com.cyteto.main.store.UserStore;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Currency;

import org.threeten.bp.ZonedDateTime;

public class RewardModel implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("brand")
    private String brand;

    @SerializedName("description")
    private String description;

    @SerializedName("quantity")
    private int quantity;

    /**
     * Gem cost, read from the JSON key resources; canRedeem compares the profile's gem count
     * against it.
     */
    @SerializedName("resources")
    private int gemValue;

    /**
     * Price in hundredths of the display unit, read from the JSON key price; canRedeem measures it
     * against the claim limits.
     */
    @SerializedName("price")
    private int cashValue;

    @SerializedName("available")
    private boolean available;

    @SerializedName("instant")
    private boolean instant;

    @SerializedName("maxQuantityPerUser")
    private int userQuantity;

    @SerializedName("asset")
    private AssetModel asset;

    @SerializedName("banner")
    private AssetModel banner;

    @SerializedName("type")
    private Type type;

    @SerializedName("terms")
    private String terms;

    @SerializedName("expiresAt")
    private ZonedDateTime expiresAt;

    @SerializedName("offer")
    private String offer;

    @SerializedName("rewardProvider")
    private Provider rewardProvider;

    @SerializedName("rewardProviderId")
    private String rewardProviderId;

    @SerializedName("rewardProviderValue")
    private String rewardProviderValue;

    @SerializedName("currency")
    private CurrencyData currency;

    @SerializedName("analyticsCategory")
    private String analyticsCategory;

    @SerializedName("availableAt")
    private ZonedDateTime availableAt;

    @SerializedName("companyReward")
    private CompanyRewardProvider companyReward;

    @SerializedName("termsUrl")
    private String termsUrl;

    /**
     * Maps JSON codes 0 to 8 to constants with display names; getType() returns UNKNOWN for a
     * missing or unmatched code.
     */
    public enum Type {
        @SerializedName("0")
        CARD("Card"),
        @SerializedName("1")
        DONATION("Donation"),
        @SerializedName("2")
        OFFER("Offer"),
        @SerializedName("3")
        NAVIGATION("Navigation"),
        @SerializedName("4")
        RAFFLE("Raffle"),
        @SerializedName("5")
        GEMS("Gems"),
        @SerializedName("6")
        NO_REWARD("No Reward"),
        @SerializedName("7")
        PRIZE("Prize"),
        @SerializedName("8")
        GIFT_CARD("Gift Card"),
        UNKNOWN("Unknown");

        private String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holds the currency code for an offer price. A code equal to POINTS is never passed to
     * java.util.Currency by getOffer().
     */
    public static class CurrencyData implements Serializable {
        @SerializedName("code")
        String code;

        public static String POINTS = "PTS";

        public String getCode() {
            return code;
        }
    }

    /**
     * Returns an empty string in place of null so callers can pass it on without a null check.
     */
    public String getAnalyticsCategory() {
        return analyticsCategory == null ? "" : analyticsCategory;
    }

    public AssetModel getAsset() {
        return asset;
    }

    public AssetModel getBanner() {
        return banner;
    }

    public String getBrand() {
        return brand;
    }

    public int getCashValue() {
        return cashValue;
    }

    public CompanyRewardProvider getCompanyReward() {
        return companyReward;
    }

    public CurrencyData getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Integer division drops the fraction: a cashValue of 1999 gives 19, and 50 gives 0.
     */
    public int getDisplayCashValue() {
        return cashValue / 100;
    }

    public ZonedDateTime getExpiresAt() {
        return expiresAt;
    }

    public int getGemValue() {
        return gemValue;
    }

    public long getId() {
        return id;
    }

    public AssetModel getImage() {
        return asset;
    }

    /**
     * Without an offer template, this returns the price in the default locale's currency with
     * default fraction digits and ignores currency. With a template, it formats in currency.code
     * when present and not the points code, and substitutes the result for {price}.
     */
    public CharSequence getOffer() {
        // Uses the default locale; the currency and fraction digits are changed on this instance
        // only within the template branch.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();

        if (offer == null) {
            // Example in a US English locale: cashValue 1999 formats as $19.99.
            return formatter.format(cashValue / 100.0);
        } else {
            String template = offer;
            // This local builder shadows the offer field, so the stored template stays unchanged
            // and each call returns a new builder.
            SpannableStringBuilder offer = new SpannableStringBuilder(template);
            // Currency.getInstance throws IllegalArgumentException for a code that is not a known
            // ISO 4217 code, which ends the whole call.
            if (currency != null && currency.code != null && !CurrencyData.POINTS.equals(currency.code)) {
                String currencyCode = currency.code;
                formatter.setCurrency(Currency.getInstance(currencyCode));
            }

            // Whole amounts drop the decimals: 2500 shows as $25 while 2550 shows as $25.50.
            if (cashValue % 100 == 0) {
                formatter.setMaximumFractionDigits(0);
            }

            // replaces the {price} placeholder inside the builder
            SpanTextHelper.replaceWithSpans("{price}", formatter.format(cashValue / 100.0), null, offer);
            return offer;
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public Provider getRewardProvider() {
        return rewardProvider;
    }

    public String getRewardProviderId() {
        return rewardProviderId;
    }

    public String getRewardProviderValue() {
        return rewardProviderValue;
    }

    public String getTerms() {
        return terms;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type != null ? type : Type.UNKNOWN;
    }

    public int getUserQuantity() {
        return userQuantity;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isInstant() {
        return instant;
    }

    /**
     * Both the provider id and the provider object must be present; either one null means the
     * reward is not provider based.
     */
    public static boolean isProviderBased(RewardModel mRewardModel) {
        return mRewardModel.rewardProviderId != null && mRewardModel.rewardProvider != null;
    }

    /**
     * Returns true only if every check passes, in this order: a loaded profile, verified email,
     * verified phone when required, the available flag, expiry not past, each configured claim
     * limit, and enough gems. Unlike RewardAction.canRedeem it ignores any progress bar.
     */
    public static boolean canRedeem(RewardModel rewardModel) {
        UserProfile userProfile = UserStore.getInstance().getUserProfile2();
        if (userProfile == null) {
            return false;
        }
        if (!userProfile.isEmailVerified()) {
            return false;
        }

        if (UserStore.getInstance().isPhoneVerificationRequired()) {
            if (!userProfile.isPhoneVerified()) {
                return false;
            }
        }

        if (!rewardModel.available) {
            return false;
        }

        if (rewardModel.expiresAt != null && rewardModel.expiresAt.isBefore(ZonedDateTime.now())) {
            return false;
        }
        //check limit

        Integer claimValue = UserStore.getInstance().getFeatureSettingValue("rewards", (Feature.Settings.CLAIMSLIMIT));
        // A null setting means no such limit. The used amount is capped at the limit so the
        // remaining space never drops below zero. Example: limit 10000 and claims 9500 leave 500,
        // so a cashValue of 600 is refused and 500 passes.
        if (claimValue != null) {
            int value = userProfile.getClaims() != null ? userProfile.getClaims() : 0;
            if (value > claimValue) {
                value = claimValue;
            }
            int remainingSpace = claimValue - value;
            if (rewardModel.getCashValue() > remainingSpace) {
                return false;
            }
        }

        // The quarterly and yearly limits repeat the same steps with their own setting and profile
        // counter; a missing counter counts as 0.
        Integer quarterlyClaimLimit = UserStore.getInstance().getFeatureSettingValue("rewards", (Feature.Settings.QUARTERLYCLAIMLIMIT));
        if (quarterlyClaimLimit != null) {
            int quarterValue = userProfile.getQuarterlyClaim() != null ? userProfile.getQuarterlyClaim() : 0;
            if (quarterValue > quarterlyClaimLimit) {
                quarterValue = quarterlyClaimLimit;
            }
            int quarterRemainingSpace = quarterlyClaimLimit - quarterValue;
            if (rewardModel.getCashValue() > quarterRemainingSpace) {
                return false;
            }
        }

        Integer yearlyClaimLimit = UserStore.getInstance().getFeatureSettingValue("rewards", (Feature.Settings.YEARLYCLAIMLIMIT));
        if (yearlyClaimLimit != null) {
            int yearValue = userProfile.getYearlyClaim() != null ? userProfile.getYearlyClaim() : 0;
            if (yearValue > yearlyClaimLimit) {
                yearValue = yearlyClaimLimit;
            }
            int remainingYearSpace = yearlyClaimLimit - yearValue;
            if (rewardModel.getCashValue() > remainingYearSpace) {
                return false;
            }
        }

        // Reached only when every configured limit has room; equal gem counts pass.
        return userProfile.getProfileGems() >= rewardModel.getGemValue();
    }

    /**
     * Two rewards are equal when their ids match, whatever their other fields hold, so lists and
     * sets treat a refreshed copy as the same reward.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RewardModel that = (RewardModel) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }
}
