/*
 * Player entry of the V2 model set, filled by Gson and afterwards changeable through setters. It
 * holds ids linking it to a game (stepTogetherId) and to a user profile, an integer invitation
 * state, award and close timestamps, and the list of per-player scores. Several timestamps arrive
 * as plain strings, while awardedAt and closedAt are ZonedDateTime objects. getDisplayName chooses
 * between a localized label for the signed-in user, the profile's name and a generic friend label.
 * getAssetWrapper delegates to the nested profile.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AssetWrapper;
import com.cyteto.main.common.util.ViewUtilKt;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.store.UserStore;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class GamePlayerV2Model implements Serializable {
   @Expose
   @SerializedName("awarded")
   private boolean awarded;
   @Expose
   @SerializedName("awardedAt")
   private ZonedDateTime awardedAt;
   @Expose
   @SerializedName("closedAt")
   private ZonedDateTime closedAt;
   @Expose
   @SerializedName("createdAt")
   private String createdAt;
   /**
    * Typed Object, so Gson fills it with whatever JSON type arrives, and callers must cast the
    * value.
    */
   @Expose
   @SerializedName("deletedAt")
   private Object deletedAt;
   @Expose
   @SerializedName("enabled")
   private boolean enabled;
   @Expose
   @SerializedName("id")
   private int id;
   @Expose
   @SerializedName("stepTogetherId")
   private int stepTogetherId;
   /**
    * Kept as a raw int rather than an enum like GamePlayerModel.State, so parsing never rejects a
    * value or turns it into null.
    */
   @Expose
   @SerializedName("invitationState")
   private int invitationState;
   @Expose
   @SerializedName("invitationUpdatedAt")
   private String invitationUpdatedAt;
   @Expose
   @SerializedName("stepTogetherPlayerScores")
   private List<GamePlayerV2Score> scores;
   @Expose
   @SerializedName("uid")
   private String uid;
   @Expose
   @SerializedName("updatedAt")
   private String updatedAt;
   /**
    * Object-typed like deletedAt. Under Gson's default number handling a numeric id arrives as a
    * Double, so 42 becomes 42.0.
    */
   @Expose
   @SerializedName("userChallengeId")
   private Object userChallengeId;
   @Expose
   @SerializedName("userProfileId")
   private long userProfileId;
   @Expose
   @SerializedName("userProfile")
   private UserProfile userProfile;
   /**
    * Package-private and without a setter, unlike the other fields, so only deserialization or
    * code in this package sets it.
    */
   @Expose
   @SerializedName("host")
   boolean host;

   public GamePlayerV2Model() {
   }

   /**
    * Returns null rather than an empty wrapper when no profile is attached, so callers must check
    * for null.
    */
   public AssetWrapper getAssetWrapper() {
      if (userProfile != null) {
         return userProfile.getAssetWrapper();
      } else {
         return null;
      }
   }

   public ZonedDateTime getAwardedAt() {
      return awardedAt;
   }

   public ZonedDateTime getClosedAt() {
      return closedAt;
   }

   public String getCreatedAt() {
      return createdAt;
   }

   public Object getDeletedAt() {
      return deletedAt;
   }

   /**
    * Uses a three-way fallback. First comes the localized label when userProfileId matches
    * UserStore's signed-in profile, then the profile's own non-null display name, then a generic
    * friend label. Unlike GamePlayerModel, it never returns an empty string. For example, with
    * signed-in profile id 7, userProfileId 12 and no profile attached, it returns the friend
    * label.
    */
   public String getDisplayName() {
      if ((UserStore.getInstance().getUserProfile2() != null) && (userProfileId == UserStore.getInstance().getUserProfile2().getProfileID())) {
         return Application.getInstance().getApplicationContext().getString(R.string.challenge_pedometer_history_mine);
      } else if (userProfile != null && userProfile.getDisplayName() != null) {
         return userProfile.getDisplayName();
      } else {
         return ViewUtilKt.getAppString(R.string.step_together_daily_activity_your_friend);
      }
   }

   public int getId() {
      return id;
   }

   public int getInvitationState() {
      return invitationState;
   }

   public String getInvitationUpdatedAt() {
      return invitationUpdatedAt;
   }

   public List<GamePlayerV2Score> getScores() {
      return scores;
   }

   public int getStepTogetherId() {
      return stepTogetherId;
   }

   public String getUid() {
      return uid;
   }

   public String getUpdatedAt() {
      return updatedAt;
   }

   public Object getUserChallengeId() {
      return userChallengeId;
   }

   public UserProfile getUserProfile() {
      return userProfile;
   }

   public long getUserProfileId() {
      return userProfileId;
   }

   public boolean isAwarded() {
      return awarded;
   }

   public boolean isEnabled() {
      return enabled;
   }

   public boolean isHost() {
      return host;
   }

   /**
    * The setters change only this local object; nothing in this class sends the change anywhere.
    */
   public void setAwarded(boolean awarded) {
      this.awarded = awarded;
   }

   public void setAwardedAt(ZonedDateTime awardedAt) {
      this.awardedAt = awardedAt;
   }

   public void setClosedAt(ZonedDateTime closedAt) {
      this.closedAt = closedAt;
   }

   public void setCreatedAt(String createdAt) {
      this.createdAt = createdAt;
   }

   public void setDeletedAt(Object deletedAt) {
      this.deletedAt = deletedAt;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setId(int id) {
      this.id = id;
   }

   public void setInvitationState(int invitationState) {
      this.invitationState = invitationState;
   }

   public void setInvitationUpdatedAt(String invitationUpdatedAt) {
      this.invitationUpdatedAt = invitationUpdatedAt;
   }

   public void setStepTogetherId(int stepTogetherId) {
      this.stepTogetherId = stepTogetherId;
   }

   public void setUid(String uid) {
      this.uid = uid;
   }

   public void setUpdatedAt(String updatedAt) {
      this.updatedAt = updatedAt;
   }

   public void setUserChallengeId(Object userChallengeId) {
      this.userChallengeId = userChallengeId;
   }

   /**
    * Takes an int and widens it into the long field, so ids beyond the int range cannot be set
    * through this method.
    */
   public void setUserProfileId(int profileId) {
      this.userProfileId = profileId;
   }
}
