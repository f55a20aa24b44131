package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The activity behind a survey; resources are the gems completing it earns.
 */
public class SurveyChallenge implements Serializable {

  @SerializedName("resources")
  private int resources;

  public int getResources() {
    return resources;
  }
}
