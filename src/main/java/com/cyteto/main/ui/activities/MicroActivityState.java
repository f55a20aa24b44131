/*
 * Serializable snapshot of one micro-activity session: the activity, its category, the user's
 * challenge and category records, the season, a routine challenge and an announcement. Instances
 * are built by MicroActivityStateBuilder through the package-private constructor. After that, only
 * the user challenge and user category can be replaced, and the actions counter can be changed in
 * place.
 */
package com.cyteto.main.ui.activities;

import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.ChallengeType;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserCategory;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.misc.AnnouncementModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.model.routine.UserRoutineChallengeModel;

import java.io.Serializable;

public class MicroActivityState
  implements Serializable {
  private MicroActivityModel microActivity;
  private CategoryData category;
  private UserChallenge userChallenge;
  private UserCategory userCategory;
  private SeasonModel season;
  private UserRoutineChallengeModel userRoutineChallenge;
  private AnnouncementModel announcement;

  MicroActivityState(MicroActivityModel microActivity, CategoryData category,
UserChallenge userChallenge, UserCategory userCategory, SeasonModel season,
UserRoutineChallengeModel userRoutineChallenge, AnnouncementModel announcement) {
      this.microActivity = microActivity;
      this.category = category;
      this.userChallenge = userChallenge;
      this.userCategory = userCategory;
      this.season = season;
      this.userRoutineChallenge = userRoutineChallenge;
      this.announcement = announcement;
  }

  /**
   * Does nothing when there is no user challenge; the counter is not clamped, so it can drop below
   * zero.
   */
  public void decrementActionsCompleted() {
      if (userChallenge != null) {
          userChallenge.setUserChallengeActionsCompleted(userChallenge.getUserChallengeActionsCompleted() - 1);
      }
  }

  public AnnouncementModel getAnnouncement() {
      return announcement;
  }

  public CategoryData getCategory() {
      return category;
  }

  public MicroActivityModel getMicroActivity() {
      return microActivity;
  }

  public MicroActivityModel getMicroActivityModel() {
    return getMicroActivity();
  }

  public SeasonModel getSeason() {
      return season;
  }

  public UserCategory getUserCategory() {
      return userCategory;
  }

  public UserChallenge getUserChallenge() {
      return userChallenge;
  }

  public UserRoutineChallengeModel getUserRoutineChallenge() {
      return userRoutineChallenge;
  }

  /**
   * Creates an empty UserChallenge on first use, so a session that has none can still count
   * actions.
   */
  public void incrementActionsCompleted() {
      if (userChallenge == null) {
          userChallenge = new UserChallenge();
      }
      userChallenge.setUserChallengeActionsCompleted(userChallenge.getUserChallengeActionsCompleted() + 1);
  }

  /**
   * Unlimited all-day logs never complete. Otherwise the challenge is complete when its state
   * equals 1 or the actions reach the maximum, for example 3 of 3. A null microActivity throws
   * here.
   */
  public boolean isChallengeComplete() {
      if (microActivity.getType() == ChallengeType.AllDayLogWithoutLimit) {
          return false;
      }

      return userChallenge != null && (userChallenge.getUserChallengeState() == 1 || userChallenge.getUserChallengeActionsCompleted() >= microActivity.getActionsMax());
  }

  public void setUserCategory(UserCategory userCategory) {
      this.userCategory = userCategory;
  }

  public void setUserChallenge(UserChallenge userChallenge) {
      this.userChallenge = userChallenge;
  }

  /**
   * Private no-argument constructor; code outside the class goes through the package-private
   * constructor via the builder.
   */
  private MicroActivityState() {}
}
