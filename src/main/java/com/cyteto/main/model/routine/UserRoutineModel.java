/*
 * Gson-mapped record of one user's routine, holding progress counts, awarded totals, start and end
 * dates, the linked challenge and its per-challenge entries. The status checks derive completed,
 * expired and upcoming from these fields, comparing the dates against today's date. Equality and
 * hashing rely only on the inherited id, so two instances with the same id are treated as the same
 * routine whatever their other fields hold.
 */
package com.cyteto.main.model.routine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.microactivity.UserChallenge;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.LocalDate;

public class UserRoutineModel extends TagIdModel implements Serializable {

  public static final String ARGUMENT = "UserRoutine";

  @SerializedName("userProfileId")
  @Expose
  private Integer userProfileId;

  @SerializedName("pointsAwarded")
  @Expose
  private int pointsAwarded;

  @SerializedName("challenge")
  @Expose
  private UserChallenge challenge;

  @SerializedName("activitiesCompleted")
  @Expose
  private int activitiesCompleted;

  @SerializedName("resourcesAwarded")
  @Expose
  private int resourcesAwarded;

  @SerializedName("endsAt")
  @Expose
  private LocalDate endsAt;

  @SerializedName("redeemedAt")
  @Expose
  private Object redeemedAt;

  @SerializedName("activities")
  @Expose
  private int activities;

  @SerializedName("completed")
  @Expose
  private Boolean completed;

  @SerializedName("redeemed")
  @Expose
  private Boolean redeemed;

  @SerializedName("completedAt")
  @Expose
  private Object completedAt;

  @SerializedName("startsAt")
  @Expose
  private LocalDate startsAt;

  @SerializedName("timeZone")
  @Expose
  private String timeZone;

  @SerializedName("timeZoneOffset")
  @Expose
  private int timeZoneOffset;

  @SerializedName("userRoutineChallenges")
  @Expose
  private List<UserRoutineChallengeModel> userRoutineChallenges = null;

  public int getPointsAwarded() {
    return pointsAwarded;
  }

  public int getResourcesAwarded() {
    return resourcesAwarded;
  }

  public UserChallenge getChallenge() {
    return challenge;
  }

  public int getActivities() {
    return activities;
  }

  public int getActivitiesCompleted() {
    return activitiesCompleted;
  }

  /**
   * completed is a boxed Boolean that stays null when the JSON omits it, and Boolean.TRUE.equals
   * maps null to false instead of failing on unboxing.
   */
  public boolean isCompleted() {
    return Boolean.TRUE.equals(completed);
  }

  /**
   * Strictly before today, so a routine whose endsAt is today is not yet expired, and one with no
   * end date never expires; LocalDate.now() uses the device's default zone, not the stored
   * timeZone or timeZoneOffset.
   */
  public boolean isExpired() {
    if (endsAt != null) {
      return endsAt.isBefore(LocalDate.now());
    } else {
      return false;
    }
  }

  /**
   * Strictly after today, so a routine starting today is current, not upcoming; a missing start
   * date counts as not upcoming.
   */
  public boolean isUpcoming() {
    if (startsAt != null) {
      return startsAt.isAfter(LocalDate.now());
    } else {
      return false;
    }
  }

  public List<UserRoutineChallengeModel> getUserRoutineChallenges() {
    return userRoutineChallenges;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // UserRoutineModel even with the same id.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserRoutineModel that = (UserRoutineModel) o;
    return id == that.id;
  }

  @Override
  public int hashCode() {

    // Narrowed to int to match equals, which compares only id; equal ids always yield equal
    // hashes.
    return (int) id;
  }
}
