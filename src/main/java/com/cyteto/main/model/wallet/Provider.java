/*
 * Holds one reward provider record as Gson fills it from JSON. Each field binds to the JSON key
 * named in its annotation, and plain getters and setters expose it with no checks or conversion.
 * Being Serializable, an instance can go through Java serialization whole, provided the nested
 * model types are serializable too.
 */
package com.cyteto.main.model.wallet;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;

public class Provider implements Serializable {

    @SerializedName("asset") private AssetModel asset;
    /**
     * Kept as the raw pattern text from the server and never compiled or matched here, so callers
     * must build a Pattern themselves and handle a null or malformed value.
     */
    @SerializedName("cardRegex") private String cardRegex;
    /**
     * Either reward-provider object stays null when its key is absent from the JSON.
     */
    @SerializedName("companyRewardProvider") private CompanyRewardProvider companyRewardProvider;
    /**
     * Timestamp text is stored exactly as received and not parsed into a date type.
     */
    @SerializedName("createdAt") private String createdAt;
    /**
     * A boxed Integer, so a missing id key leaves null rather than 0, and unboxing it without a
     * check throws.
     */
    @SerializedName("id") private Integer id;
    @SerializedName("privacyUrl") private String privacyUrl;
    @SerializedName("termsUrl") private String termsUrl;
    @SerializedName("title") private String title;
    @SerializedName("uid") private String uid;
    @SerializedName("userRewardProvider") private UserRewardProvider userRewardProvider;

    public AssetModel getAsset() {
        return asset;
    }

    public String getCardRegex() {
        return cardRegex;
    }

    public CompanyRewardProvider getCompanyRewardProvider() {
        return companyRewardProvider;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public UserRewardProvider getUserRewardProvider() {
        return userRewardProvider;
    }

    public void setAsset(AssetModel asset) {
        this.asset = asset;
    }

    public void setCardRegex(String cardRegex) {
        this.cardRegex = cardRegex;
    }

    public void setCompanyRewardProvider(CompanyRewardProvider companyRewardProvider) {
        this.companyRewardProvider = companyRewardProvider;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserRewardProvider(UserRewardProvider userRewardProvider) {
        this.userRewardProvider = userRewardProvider;
    }
}
