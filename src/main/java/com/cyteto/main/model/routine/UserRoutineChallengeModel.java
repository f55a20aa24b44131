/*
 * Read-only model of one routine activity. Gson fills it from JSON, and a key that is missing
 * leaves its field at the default: 0, false or null.
 */
package com.cyteto.main.model.routine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;

import java.io.Serializable;

/**
 * One activity of a daily quest, with the user's progress on it.
 */
public class UserRoutineChallengeModel implements Serializable {

  @SerializedName("id")
  @Expose
  private long id;

  @SerializedName("completed")
  @Expose
  private boolean completed;

  /**
   * The JSON key is "challenge" even though the field and its getter say microActivityModel.
   */
  @SerializedName("challenge")
  @Expose
  private MicroActivityModel microActivityModel;

  /**
   * Null when the response has no userChallenge, so callers must check before use.
   */
  @SerializedName("userChallenge")
  @Expose
  private UserChallenge userChallenge;

  public long getId() {
    return id;
  }

  public boolean isCompleted() {
    return completed;
  }

  public MicroActivityModel getMicroActivityModel() {
    return microActivityModel;
  }

  public UserChallenge getUserChallenge() {
    return userChallenge;
  }
}
