/*
 * Assembles MicroActivityState instances, usually by copying an existing state and overriding some
 * fields, which is how MicroActivityActivity produces a new model object instead of editing the
 * old one. Either constructor seeds the fields, and the with-methods replace them and return the
 * builder for chaining. build passes all seven fields to the state constructor. Only references
 * are copied, so the old and new states share the same objects.
 */
package com.cyteto.main.ui.activities;

import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserCategory;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.misc.AnnouncementModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.model.routine.UserRoutineChallengeModel;

public class MicroActivityStateBuilder {
  private MicroActivityModel microActivity;
  private CategoryData category;
  private UserChallenge userChallenge;
  private UserCategory userCategory;
  private SeasonModel season;
  private UserRoutineChallengeModel userRoutineChallenge;
  private AnnouncementModel announcement;

  /**
   * A null previous state leaves every field null, so the first load starts from an empty state.
   */
  public MicroActivityStateBuilder(MicroActivityState prevState) {
      if (prevState == null) { return; }

      microActivity = prevState.getMicroActivity();
      category = prevState.getCategory();
      userChallenge = prevState.getUserChallenge();
      userCategory = prevState.getUserCategory();
      season = prevState.getSeason();
      userRoutineChallenge = prevState.getUserRoutineChallenge();
      announcement = prevState.getAnnouncement();
  }

  public MicroActivityState build() {
      return new MicroActivityState(microActivity, category, userChallenge,
        userCategory, season, userRoutineChallenge, announcement);
  }

  public MicroActivityStateBuilder withAnnouncement(AnnouncementModel announcement) {
      this.announcement = announcement;
      return this;
  }

  public MicroActivityStateBuilder withCategory(CategoryData categoryData) {
      category = categoryData;
      return this;
  }

  /**
   * The activity's own category, when present, overrides the current one; a null activity throws
   * here.
   */
  public MicroActivityStateBuilder withMicroActivity(MicroActivityModel challengeData) {
      microActivity = challengeData;
      if (challengeData.getCategory() != null) {
          category = challengeData.getCategory();
      }
      return this;
  }

  public MicroActivityStateBuilder withSeason(SeasonModel season) {
      this.season = season;
      return this;
  }

  public MicroActivityStateBuilder withUserChallenge(UserChallenge userChallenge) {
      this.userChallenge = userChallenge;
      return this;
  }

  public MicroActivityStateBuilder withUserRoutineChallenge(UserRoutineChallengeModel userRoutineChallenge) {
      this.userRoutineChallenge = userRoutineChallenge;
      return this;
  }

  /**
   * Starts from an activity alone; the category comes from the activity if it has one and
   * otherwise stays null.
   */
  public MicroActivityStateBuilder(MicroActivityModel challengeData) {
      microActivity = challengeData;
      if (challengeData.getCategory() != null) {
          category = challengeData.getCategory();
      }
  }

}
