/*
 * Gson-mapped link between two user profiles, holding flags for availability, connection and
 * decline, an optional shared game and a UI state code. The JSON carries each profile's id beside
 * the nested profile object, and postProcess copies those ids into the nested objects. It has to
 * run after deserialization before anything reads an id from getProfile or getToProfile.
 */
package com.cyteto.main.model.social;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.multiplayer.StepTogetherGameModel;
import com.cyteto.main.model.multiplayer.UserRecordProfileModel;

import java.io.Serializable;

public class FriendModel implements PostProcessable, Serializable{
  @SerializedName("id")
  int id;
  @SerializedName("available")
  boolean available;
  @SerializedName("connected")
  boolean connected;
  @SerializedName("declined")
  boolean declined;
  @SerializedName("userProfileId")
  int profileId;
  @SerializedName("userProfile")
  UserRecordProfileModel profile;
  @SerializedName("toProfileId")
  int toProfileId;
  @SerializedName("toProfile")
  UserRecordProfileModel toProfile;
  @SerializedName("uiState")
  UiState uiState;
  @SerializedName("game")
  StepTogetherGameModel gameModel;

  public UserRecordProfileModel getProfile() {
    return profile;
  }

  public int getId() {
    return id;
  }

  public StepTogetherGameModel getGameModel() {
    return gameModel;
  }

  public boolean isAvailable() {
    return available;
  }

  public UiState getUiState() {
    return uiState;
  }

  public UserRecordProfileModel getToProfile() {
    return toProfile;
  }

  @Override
  public void postProcess() {
    // Each nested profile is optional; a missing one is skipped, leaving its top-level id unused.
    if (profile != null) {
      profile.setId(profileId);
    }

    if (toProfile != null) {
      toProfile.setId(toProfileId);
    }
  }

  /**
   * Matched against the JSON as the string digits "0" to "3"; with Gson's enum handling, a value
   * outside these leaves uiState null.
   */
  public enum UiState {
    @SerializedName("0") NONE,
    @SerializedName("1") INVITE,
    @SerializedName("2") PENDING,
    @SerializedName("3") CONNECTED
  }
}
