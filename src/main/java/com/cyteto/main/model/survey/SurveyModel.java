/*
 * Gson-mapped survey that adds its pages, the user's and company's survey records, page and
 * activity counts, and display options to the base reference type. Completion is not stored here
 * but read from the user survey record. The private no-argument constructor means instances come
 * from reflection such as Gson rather than from callers, and that constructor still runs the field
 * initializers.
 */
package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;

import java.util.List;

public class SurveyModel extends SurveyRef {

  public static final String ARGUMENT = "SurveyData";

  @SerializedName("surveyPages")
  private List<SurveyPageModel> mSurveyPages;
  @SerializedName("userSurvey")
  private UserSurvey mUserSurvey;
  @SerializedName("companySurvey")
  private CompanySurvey mCompanySurvey;
  @SerializedName("numPages")
  private int mSurveyNumPages;
  @SerializedName("numActivities")
  private int mSurveyNumActivities;
  @SerializedName("subtitle")
  private String mSubtitle;
  @SerializedName("hasCongratulations")
  private boolean mHasCongratulations;

  @SerializedName("asset")
  private AssetModel asset;
  @SerializedName("backButton")
  private int backButton;
  @SerializedName("surveyCategory")
  private SurveyCategory category;
  @SerializedName("challenge")
  private SurveyChallenge challenge;
  @SerializedName("showAd")
  private boolean showAd;
  /**
   * Defaults to -1 when the JSON omits sponsorId, because the no-argument constructor runs this
   * initializer before Gson fills fields; 0 would otherwise be indistinguishable from a real id.
   */
  @SerializedName("sponsorId")
  private int sponsorId = -1;
  /**
   * Carries no serialized name and is protected; only isSurveyMicro reads it in this class.
   */
  protected boolean micro;

  private SurveyModel() {

  }

  public AssetModel getAsset() {
    return asset;
  }

  public int getBackButton() {
    return backButton;
  }

  public SurveyCategory getCategory() {
    return category;
  }

  public SurveyChallenge getChallenge() {
    return challenge;
  }

  public CompanySurvey getCompanySurvey() {
    return mCompanySurvey;
  }

  public int getSponsorId() {
    return sponsorId;
  }

  public int getSurveyNumActivities() {
    return mSurveyNumActivities;
  }

  public int getSurveyNumPages() {
    return mSurveyNumPages;
  }

  public List<SurveyPageModel> getSurveyPages() {
    return mSurveyPages;
  }

  public String getSurveySubtitle() {
    return mSubtitle;
  }

  public UserSurvey getUserSurvey() {
    return mUserSurvey;
  }

  public boolean hasCongratulations() {
    return mHasCongratulations;
  }

  /**
   * A survey with no user survey record counts as not completed, so callers need no null check.
   */
  public boolean isCompleted() {
    return mUserSurvey != null && mUserSurvey.isCompleted();
  }

  public boolean isSurveyMicro() {
    return micro;
  }

  public boolean shouldShowAd() {
    return showAd;
  }
}
