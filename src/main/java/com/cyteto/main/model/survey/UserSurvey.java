package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * The user's own state of a survey: whether it is completed and until when it can be taken.
 */
public class UserSurvey implements Serializable {

  @SerializedName("completed")
  private boolean mCompleted;
  @SerializedName("expiresAt")
  private Date expiresAt;

  public boolean isCompleted() {
    return mCompleted;
  }

  public Date getExpiresAt() {
    return expiresAt;
  }
}
