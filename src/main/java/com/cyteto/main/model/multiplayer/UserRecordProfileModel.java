/*
 * Stores a leaderboard user's name parts, avatar and id, read from JSON by Gson. It builds a short
 * and a full display name from whichever name parts are non-empty, and picks one of the NOODLE_IDS
 * entries from the id.
 */
package com.cyteto.main.model.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.util.NameFormatter;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.social.FriendModel;

import java.io.Serializable;

/**
 * A unique identity for a user in a leaderboard, providing tracking and image lookup.
 */
public class UserRecordProfileModel implements Serializable {
    // Drawable resource ids, picked by profile id
    static final int[] NOODLE_IDS = new int[]{ 2131231240, 2131231241, 2131231242, 2131231243, 2131231244, 2131231245 };

    @SerializedName("avatar")
    protected AssetModel avatar;
    @SerializedName("firstName")
    protected String firstName;
    @SerializedName("friend")
    protected FriendModel friend;
    @SerializedName("id")
    protected long id;
    @SerializedName("lastName")
    protected String lastName;

    public AssetModel getAvatar() {
        return avatar;
    }

    /**
     * When both names are present, the result is the formatted first name plus the last initial,
     * so lastName "Smith" adds " S.". A single present name is returned as is, and null is
     * returned when both are missing or empty.
     */
    public String getDisplayName() {
        final boolean hasFirst = firstName != null && !firstName.isEmpty();
        final boolean hasLast = lastName != null && !lastName.isEmpty();
        if (hasFirst && hasLast) {
            return NameFormatter.format(firstName) + " " + lastName.substring(0, 1) + ".";
        } else if (hasLast) {
            return lastName;
        } else if (hasFirst) {
            return firstName;
        }
        return null;
    }

    /**
     * This follows the same rules as getDisplayName but keeps the whole last name; it returns null
     * when neither name is present.
     */
    public String getFullname() {
        final boolean hasFirst = firstName != null && !firstName.isEmpty();
        final boolean hasLast = lastName != null && !lastName.isEmpty();
        if (hasFirst && hasLast) {
            return NameFormatter.format(firstName) + " " + lastName;
        } else if (hasLast) {
            return lastName;
        } else if (hasFirst) {
            return firstName;
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public int getNoodle() {
        // The id modulo the array length picks the entry, for example id 14 gives index 2.
        return NOODLE_IDS[(int) (id % NOODLE_IDS.length)];
    }

    /**
     * Takes an int, which UserRecordModel.postProcess passes from its userProfileId.
     */
    public void setId(int id) {
        this.id = id;
    }
}
