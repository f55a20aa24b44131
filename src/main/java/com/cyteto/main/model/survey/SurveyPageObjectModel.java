package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.microactivity.CategoryData;

import java.io.Serializable;
import java.util.List;

/**
 * Extra content of a survey page (also a company's welcome): a message from a named sender with
 * photo and logo, a privacy policy, recommended categories, the button label and the gems shown.
 */
public class SurveyPageObjectModel implements Serializable {

  @SerializedName("message")
  private String message;
  @SerializedName("name")
  private String name;
  @SerializedName("jobTitle")
  private String jobTitle;
  @SerializedName("photo")
  private AssetModel photo;
  @SerializedName("logo")
  private AssetModel logo;
  @SerializedName("privacyPolicy")
  private FieldModel privacyPolicy;
  @SerializedName("buttonLabel")
  private String buttonLabel;
  @SerializedName("categories")
  private List<CategoryData> categories;
  @SerializedName("resources")
  private int resources;

  public String getMessage() {
    return message;
  }

  public String getName() {
    return name;
  }

  public String getJobTitle() {
    return jobTitle;
  }

  public AssetModel getPhoto() {
    return photo;
  }

  public AssetModel getLogo() {
    return logo;
  }

  public FieldModel getPrivacyPolicy() {
    return privacyPolicy;
  }

  public String getButtonLabel() {
    return buttonLabel;
  }

  public List<CategoryData> getCategories() {
    return categories;
  }

  public int getResources() {
    return resources;
  }
}
