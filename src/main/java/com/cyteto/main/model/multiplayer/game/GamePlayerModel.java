/*
 * Player entry in a game, mapped by Gson, with membership ids, an invitation state and an optional
 * nested user profile. The name getters compare userProfileId with the signed-in profile from
 * UserStore. For the current user they return a localized string; otherwise they fall back to the
 * nested profile, or to an empty string. Avatar data combines the profile's avatar with a fixed
 * drawable.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AssetWrapper;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.multiplayer.UserRecordProfileModel;
import com.cyteto.main.store.UserStore;

import java.io.Serializable;

public class GamePlayerModel extends TagIdModel implements Serializable {

    private static final long serialVersionUID = -6881664609352251140L;

   /**
    * The JSON carries the state as the strings "1", "2" or "3", which Gson maps to these constants
    * through SerializedName. An unrecognised value leaves state null.
    */
   public enum State {
      @SerializedName("1") PENDING,
      @SerializedName("2") ACCEPTED,
      @SerializedName("3") DECLINED
   }

   @Expose
   @SerializedName("gameId")
   long gameId;
   @Expose
   @SerializedName("gameTeamId")
   long gameTeamId;
   @Expose
   @SerializedName("state")
   State state;
   @Expose
   @SerializedName("userProfile")
   UserRecordProfileModel userProfile;
   @Expose
   @SerializedName("userProfileId")
   long userProfileId;

   public GamePlayerModel()
    {
    }
   
   /**
    * Builds a new wrapper on every call. Its avatar part is null when no user profile is attached.
    */
   public AssetWrapper getAssetWrapper() {
      return new AssetWrapper(getAvatar(), getNoodle());
   }
    
    public AssetModel getAvatar() {
        if (userProfile != null) {
            return userProfile.getAvatar();
        } else {
            return null;
        }
    }

   /**
    * The current-user check comes first, so a player whose profile id matches the signed-in
    * profile gets the localized string even if the nested profile has a name. If no profile is
    * signed in, the check is skipped. With no nested profile the result is an empty string.
    */
   public String getDisplayName() {
      if ((UserStore.getInstance().getUserProfile2() != null)&&(userProfileId == UserStore.getInstance().getUserProfile2().getProfileID())){
         return Application.getInstance().getApplicationContext().getString(R.string.challenge_pedometer_history_mine);
      } else if (userProfile != null) {
         return userProfile.getDisplayName();
      }
      return "";
   }

   /**
    * Follows the same rule as getDisplayName but falls back to the profile's full name.
    */
   public String getFullname() {
      if ((UserStore.getInstance().getUserProfile2() != null)&&(userProfileId == UserStore.getInstance().getUserProfile2().getProfileID())){
         return Application.getInstance().getApplicationContext().getString(R.string.challenge_pedometer_history_mine);
      } else if (userProfile != null) {
         return userProfile.getFullname();
      }
      return "";
   }

    public long getGameId() {
        return gameId;
    }

    public long getGameTeamId() {
        return gameTeamId;
    }

    @Override
    public long getId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public long getUserProfileId() {
        return userProfileId;
    }
    
   /**
    * Overwrites the inherited id that getId returns.
    */
   public void setId (int id) {
        this.id = id;
   }

    /**
     * Returns the same drawable for every player.
     */
    public int getNoodle() {
       return R.drawable.img_noodle_07;
    }
}
