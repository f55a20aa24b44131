/*
 * Carries an in-app announcement read by Gson: texts, a banner, start, send and expiry times, a
 * navigation target, and a type that separates a push notice from a challenge. Completion state
 * lives in an optional UserChallenge, which comes from the JSON or is replaced locally by
 * completeChallenge. isCompleted and getCompletedDate read that object and return false or null
 * while it is absent. The id is inherited from TagIdModel.
 */
package com.cyteto.main.model.misc;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;

import java.io.Serializable;
import java.util.Date;

public class AnnouncementModel extends TagIdModel implements Serializable {

    public static final String ARGUMENT = "Announcement";

    @SerializedName("banner")
    private AssetModel banner;
    @SerializedName("buttonLabel")
    private String buttonLabel;
    @SerializedName("description")
    private String description;
    @SerializedName("expiresAt")
    private Date expiresAt;
    @SerializedName("navigation")
    private AppLink navigation;
    @SerializedName("sentAt")
    private Date sentAt;
    @SerializedName("startsAt")
    private Date startsAt;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private Type type;
    @SerializedName("challenge")
    private MicroActivityModel mMicroActivityModel;
    @SerializedName("userChallenge")
    private UserChallenge mUserChallenge;

    public AssetModel getBanner() {
        return banner;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public MicroActivityModel getChallenge() {
        return mMicroActivityModel;
    }

    /**
     * Replaces any user challenge sent by the server with a new one and marks that one complete,
     * so the server's earlier state is dropped.
     */
    public void completeChallenge() {
        mUserChallenge = new UserChallenge();
        mUserChallenge.completeChallenge();
    }

    public Date getCompletedDate() {
        if (mUserChallenge != null) {
            return mUserChallenge.getCompletedDate();
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public long getID() {
        return id;
    }

    public AppLink getNavigation() {
        return navigation;
    }

    public Date getSentAt() {
        return sentAt;
    }

    public Date getStartsAt() {
        return startsAt;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isCompleted() {
        if (mUserChallenge == null) {
            return false;
        }
        // Only state 1 counts as completed; every other state value returns false.
        return mUserChallenge.getUserChallengeState() == 1;
    }

    public boolean isExpired() {
        // Compares against the device clock in milliseconds. expiresAt must be non-null here,
        // because its time is read directly.
        return expiresAt.getTime() < System.currentTimeMillis();
    }

    /**
     * Gson maps the JSON strings "1" and "2" to these constants. Any other value leaves type null.
     */
    public enum Type {
        @SerializedName("1")
        PUSH, @SerializedName("2")
        CHALLENGE
    }
}
