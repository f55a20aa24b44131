package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The category a survey is listed under.
 */
public class SurveyCategory implements Serializable {

  @SerializedName("name")
  private String name;

  public String getName() {
    return name;
  }
}
