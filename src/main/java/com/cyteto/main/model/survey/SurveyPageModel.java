/*
 * Gson-mapped single survey page: question text, a raw type code, a challenge whose options are
 * the answer choices, layout fields, web models, and save, skip and continue flags.
 * getSurveyPageType turns the raw code into a SurveyPageType. getAnswerString combines that type
 * with the user's stored answer and the unit preferences from UserStore to build display text.
 * Page position is kept in transient fields filled by setIndexAndSize after loading, and
 * hasShownAnswer records UI progress. A non-null uri marks the page for lazy loading.
 */
package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.generic.WebModel;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SurveyPageModel implements Serializable {

  public static final String ARGUMENT = "SurveyPage";
  @SerializedName("id")
  private int mQuestionID;
  @SerializedName("surveyId")
  private Integer surveyId;
  /**
   * Defaults to an empty string so getQuestionTitle is non-null when the JSON has no title key.
   */
  @SerializedName("title")
  private String mQuestionTitle = "";
  @SerializedName("description")
  private String mQuestionDescription;
  @SerializedName("canSkip")
  private boolean mOptional;
  @SerializedName("type")
  private int mRawQuestionType;
  @SerializedName("challenge")
  private MicroActivityModel mMicroActivityModel;
  @SerializedName("asset")
  private AssetModel mAsset;
  @SerializedName("data")
  private SurveyPageObjectModel mData;
  @SerializedName("webModel")
  private WebModel webModel;
  @SerializedName("headerFields")
  private List<FieldModel> headerFields;
  @SerializedName("footerFields")
  private List<FieldModel> footerFields;
  @SerializedName("headerWebModel")
  private WebModel headerWebModel;
  @SerializedName("footerWebModel")
  private WebModel footerWebModel;
  @SerializedName("answerField")
  private FieldModel answerField;
  @SerializedName("answerButtonLabel")
  private String answerButtonLabel;
  @SerializedName("tag")
  private String tag;

  @SerializedName("bannerAsset")
  private AssetModel bannerAsset;
  @SerializedName("hasAnswerPage")
  private boolean hasAnswerPage;
  @SerializedName("buttonLabel")
  private String mButtonLabel;
  @SerializedName("weightedTotal")
  private int weightedTotal;
  /**
   * -1 when the key is absent, unlike SurveyModel, whose backButton defaults to 0.
   */
  @SerializedName("backButton")
  private int backButton = -1;
  @SerializedName("uri")
  private String mUri;
  @SerializedName("welcome")
  private SurveyWelcomeObject mWelcomeObject;
  @SerializedName("saveAfter")
  private boolean mShouldSaveAfter;
  @SerializedName("saveBefore")
  private boolean mShouldSaveBefore;
  @SerializedName("hideContinue")
  private boolean hideContinue;

  /**
   * Transient, so neither Gson nor Java serialization carries these; after deserialization they
   * are 0 until setIndexAndSize runs again.
   */
  private transient int mPageIndex;
  private transient int mTotalSize;
  /**
   * Not transient, so unlike the page index it survives Java serialization of the page.
   */
  private boolean hasShownAnswer = false;

  private SurveyPageModel() {
  }

  /**
   * Linear scan returning the first option whose key matches, or null when there is no challenge,
   * no answers or no match; key must be non-null because equals is called on it.
   */
  public ChallengeOption findOptionWithKey(String key) {
    if (mMicroActivityModel != null && mMicroActivityModel.getChallengeAnswers() != null) {
      for (ChallengeOption option : mMicroActivityModel.getChallengeAnswers()) {
        if (key.equals(option.getKey())) {
          return option;
        }
      }
    }
    return null;
  }

  public String getAnswerButtonLabel() {
    return answerButtonLabel;
  }

  public FieldModel getAnswerField() {
    return answerField;
  }

  /**
   * Returns "N/A" when there is no challenge or no user challenge; otherwise it reads the stored
   * answer once as an int and formats it by page type, where a unit preference of 1 selects metric
   * output.
   */
  public CharSequence getAnswerString() {
    if (getChallenge() == null || getChallenge().getUserChallenge() == null) {
      return "N/A";
    }
    final UserChallenge userChallenge = getChallenge().getUserChallenge();

    int valueAsInt = userChallenge.readDataAsInt();
    final List<ChallengeOption> userChallengeAnswers = userChallenge.getUserChallengeAnswers();
    switch (getSurveyPageType()) {
      case DATE:
        // value is stored as days since the epoch
        Date date = new Date(valueAsInt * 86400000L);
        return AppDateUtils.formatDate(date);
      case WEIGHT:
        // Dividing by 1000 for kg means the stored value is in grams; 70500 gives "70kg" by
        // integer truncation, or 70500 × 0.00220462 ≈ 155.4, rounded to "155lb".
        if (UserStore.getInstance().getUserPreferences().getWeightUnit() == 1) {
          return String.format("%dkg", valueAsInt / 1000);
        }
        return String.format("%dlb", (int) Math.round(valueAsInt * 0.00220462));
      case HEIGHT:
        // Dividing by 10 for cm means the value is in millimetres; 1750 gives "175cm", or 1750 ×
        // 0.0393701 ≈ 68.9, rounded to 69 inches, shown as 5 feet 9 inches: "5'9''".
        if (UserStore.getInstance().getUserPreferences().getLengthUnit() == 1) {
          return String.format("%dcm", valueAsInt / 10);
        }
        int inches = (int) Math.round(valueAsInt * 0.0393701);
        return String.format("%d'%d''", inches / 12, inches % 12);
      case LENGTH:
        // Same millimetre value as height, but imperial output stays in inches only: 1750 gives
        // "69''".
        if (UserStore.getInstance().getUserPreferences().getLengthUnit() == 1) {
          return String.format("%dcm", valueAsInt / 10);
        }
        return String.format("%d''", (int) Math.round(valueAsInt * 0.0393701));
      case PERCENT_INPUT:
        return valueAsInt + "%";
      case NUMBER:
        return String.valueOf(valueAsInt);
      // Walks the user's answers in their own order and, for each, appends the labels of options
      // equal to it, with a newline before the next answer; "ERROR" if either list is null.
      case MULTIPLE_CHOICE_MULTIPLE:
        StringBuilder builder = new StringBuilder();
        if (getChallenge().getChallengeAnswers() != null && userChallengeAnswers != null) {
          for (int i = 0; i < userChallengeAnswers.size(); i++) {
            for (ChallengeOption option : getChallenge().getChallengeAnswers()) {
              if (userChallengeAnswers.get(i).equals(option)) {
                builder.append(option.getLabel());
                if (i != userChallengeAnswers.size() - 1) {
                  builder.append("\n");
                }
              }
            }
          }
        } else {
          return "ERROR";
        }
        return builder.toString();
      case MULTIPLE_CHOICE_SINGLE:
        // Only the first user answer is matched against the options; "ERROR" when either list is
        // null, the user list is empty, or no option matches.
        if (getChallenge().getChallengeAnswers() != null && userChallengeAnswers != null && userChallengeAnswers.size() > 0) {
          for (int i = 0; i < getChallenge().getChallengeAnswers().size(); i++) {
            if (getChallenge().getChallengeAnswers().get(i).equals(userChallengeAnswers.get(0))) {
              return getChallenge().getChallengeAnswers().get(i).getLabel();
            }
          }
        }
        return "ERROR";
      // Every other page type, including UNKNOWN, has no answer text.
      default:
        return "";
    }
  }

  public AssetModel getAsset() {
    return mAsset;
  }

  public int getBackButton() {
    return backButton;
  }

  public AssetModel getBannerAsset() {
    return bannerAsset;
  }

  public String getButtonLabel() {
    return mButtonLabel;
  }

  public MicroActivityModel getChallenge() {
    return mMicroActivityModel;
  }

  public SurveyPageObjectModel getData() {
    return mData;
  }

  public List<FieldModel> getFooterFields() {
    return footerFields;
  }

  public WebModel getFooterWebModel() {
    return footerWebModel;
  }

  public List<FieldModel> getHeaderFields() {
    return headerFields;
  }

  public WebModel getHeaderWebModel() {
    return headerWebModel;
  }

  public List<ChallengeOption> getOptions() {
    if (mMicroActivityModel != null) {
      return mMicroActivityModel.getChallengeAnswers();
    }
    return null;
  }

  public int getPageIndex() {
    return mPageIndex;
  }

  public String getQuestionDescription() {
    return mQuestionDescription;
  }

  public Integer getQuestionID() {
    return mQuestionID;
  }

  public String getQuestionTitle() {
    return mQuestionTitle;
  }

  public Integer getSurveyId() {
    return surveyId;
  }

  /**
   * Looks up the raw code on each call; codes that match no constant yield UNKNOWN rather than an
   * exception.
   */
  public SurveyPageType getSurveyPageType() {
    return SurveyPageType.valueOf(mRawQuestionType);
  }

  public String getTag() {
    return tag;
  }

  public int getTotalSize() {
    return mTotalSize;
  }

  public String getUri() {
    return mUri;
  }

  public WebModel getWebModel() {
    return webModel;
  }

  public int getWeightedTotal() {
    return weightedTotal;
  }

  public SurveyWelcomeObject getWelcomeObject() {
    return mWelcomeObject;
  }

  public boolean hasAnswerPage() {
    return hasAnswerPage;
  }

  public boolean hasShownAnswer() {
    return hasShownAnswer;
  }

  /**
   * True when at least one answer option is marked correct; pages without a challenge or options
   * give false.
   */
  public boolean isHavingCorrectAnswers() {
    List<ChallengeOption> options = getOptions();
    if (options == null) {
      return false;
    }
    for (ChallengeOption option : options) {
      if (option.isCorrect()) {
        return true;
      }
    }
    return false;
  }

  public boolean isOptional() {
    return mOptional;
  }

  public void setData(SurveyPageObjectModel data) {
    mData = data;
  }

  public void setHasShownAnswer(boolean hasShownAnswer) {
    this.hasShownAnswer = hasShownAnswer;
  }

  /**
   * Fills the transient position fields, which callers must set again after any deserialization.
   */
  public void setIndexAndSize(int pageIndex, int totalSize) {
    mPageIndex = pageIndex;
    mTotalSize = totalSize;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public boolean shouldHideContinue() {
    return hideContinue;
  }

  /**
   * Any non-null uri marks the page as loaded later, whatever the string holds.
   */
  public boolean shouldLazyLoad() {
    return mUri != null;
  }

  public boolean shouldSaveAfter() {
    return mShouldSaveAfter;
  }

  public boolean shouldSaveBefore() {
    return mShouldSaveBefore;
  }
}
