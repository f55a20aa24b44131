package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Welcome content of a survey page.
 */
public class SurveyWelcomeObject implements Serializable {

  @SerializedName("title")
  private String title;
}
