/*
 * Represents a member read from JSON by Gson, with names, an email, an avatar asset, a numeric id
 * and an optional friend record. It builds a display name from whichever name parts exist, picks
 * one of six fallback avatar drawables from the id, and reports the friend record's UI state, or
 * INVITE when no record is set.
 */
package com.cyteto.main.model.invitations;

import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.NameFormatter;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.social.FriendModel;

import java.io.Serializable;

public class GroupMemberModel implements Serializable
{
    static final int[] NOODLE_IDS = new int[]{R.drawable.avatar_large_1, R.drawable.avatar_large_2, R.drawable.avatar_large_3,
            R.drawable.avatar_large_4, R.drawable.avatar_large_5, R.drawable.avatar_large_6};

    @SerializedName("firstName")
    private String firstName;
    @SerializedName("email")
    private String email;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("avatar")
    private AssetModel avatar;
    @SerializedName("id")
    private long id;
    @SerializedName("friend")
    private FriendModel friend;

    public AssetModel getAvatarImage()
    {
        return avatar;
    }

    /**
     * Returns the email when both names are null or empty. Only when both names are present are
     * they run through NameFormatter and joined with a space; a single present name is returned as
     * stored.
     */
    public String getDisplayName()
    {
        boolean hasFirstName = (firstName!=null && !firstName.isEmpty());
        boolean hasLastName = (lastName!=null && !lastName.isEmpty());
        if (!hasFirstName && !hasLastName)
        {
            return email;
        }
        else if (hasFirstName && hasLastName)
        {
            return NameFormatter.format(firstName)  +" "+ NameFormatter.format(lastName);
        }
        else if (hasLastName)
        {
            return lastName;
        }
        else if (hasFirstName)
        {
            return firstName;
        }
        return null;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public long getId()
    {
        return id;
    }

    public String getLastName()
    {
        return lastName;
    }

    /**
     * Picks a drawable by the id modulo the array length, so a given id always gets the same
     * image; id 14 gives index 2, the third drawable.
     */
    public int getNoodle()
    {
        return NOODLE_IDS[(int)(getId()%NOODLE_IDS.length)];
    }

    public FriendModel.UiState getState()
    {
        if (friend != null)
        {
            return friend.getUiState();
        }
        else
        {
            return FriendModel.UiState.INVITE;
        }
    }

    public void setFriend(FriendModel friend)
    {
        this.friend = friend;
    }


}
