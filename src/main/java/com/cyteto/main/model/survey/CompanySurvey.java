package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The company's assignment of a survey to its members.
 */
public class CompanySurvey implements Serializable {

  @SerializedName("id")
  private long id;
}
