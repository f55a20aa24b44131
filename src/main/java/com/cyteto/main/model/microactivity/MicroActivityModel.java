/*
 * Models one challenge deserialized by Gson; fields without @SerializedName map by their own
 * names. It carries its type, timing, limits, rewards, questions and answer options, a link to its
 * category, and the user's progress in a UserChallenge. Methods turn the type into display strings
 * and support checks, and combine the category's skip rule with the user's progress. getType
 * substitutes Unknown for a missing type, so the switches never see null.
 */
package com.cyteto.main.model.microactivity;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;
import com.cyteto.main.model.plugin.PluginAttributeModel;

import java.io.Serializable;
import java.util.List;

public class MicroActivityModel extends TagIdModel implements Serializable
{

    public static final String ARGUMENT = "com.cyteto.main.model.microactivity.MicroActivityModel";

    /**
     * Pairs each constant with an int code, with Missing as -1. The dataType field itself stores a
     * plain int.
     */
    public enum ChallengeDataType
    {
        Missing(-1),
        String(0),
        Integer(1),
        Date(2),
        Boolean(3);
        protected int mIntValue;

        ChallengeDataType(int value)
        {
            mIntValue = value;
        }

        public int intValue()
        {
            return mIntValue;
        }
    }

    @SerializedName("dataType")
    private int mDefaultDataType;

    @SerializedName("data")
    private String mRawDefaultData;

    @SerializedName("activitiesCompleted")
    private int mHistoryActivitiesCompleted;

    @SerializedName("userChallenge")
    private UserChallenge mUserChallenge;

    @SerializedName("image")
    private AssetModel image;

    @SerializedName("challengeAnswers")
    private List<ChallengeOption> challengeAnswers;

    @SerializedName("locked")
    private boolean mIsLockedInPathway;

    private CategoryData category;
    private String title;
    private String description;
    private int duration;
    private int actionsMax;
    private ChallengeType type;

    private int pluginTypeId;

    private String reference;

    private String referenceUrl;

    @SerializedName("helpUrl")
    private String helpUrl;

    private Integer resources;
    private Integer points;

    private PluginAttributeModel pluginType;

    @SerializedName("challengeQuestions")
    private List<ChallengeQuestion> questions;

    /**
     * Package-private, so code outside this package cannot construct it directly.
     */
    MicroActivityModel()
    {
    }

    /**
     * Requires a category that allows skipping and no actions logged yet. A missing category
     * blocks skipping, while a missing user record counts as zero actions.
     */
    public boolean canSkipChallenges()
    {
        return (category != null) && category.canSkipChallenge() && (getUserChallengeActionsCompleted() == 0);
    }

    /**
     * Ids must match and the user challenges must both be null or equal, so a copy that has gained
     * a user record no longer equals one without it.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MicroActivityModel that = (MicroActivityModel) o;

        if (id != that.id) return false;
        return !(mUserChallenge != null ? !mUserChallenge.equals(that.mUserChallenge) : that.mUserChallenge != null);

    }

    public int getActionsMax()
    {
        return actionsMax;
    }

    public CategoryData getCategory()
    {
        return category;
    }

    public List<ChallengeOption> getChallengeAnswers()
    {
        return challengeAnswers;
    }

    public int getChallengeHistoryCompleted()
    {
        return mHistoryActivitiesCompleted;
    }

    /**
     * Only the three timer types get a subtitle, built from duration; all other types return null,
     * which callers must handle.
     */
    public String getChallengeSubtitle(Resources resources)
    {
        switch (getType())
        {
            case TimerCountDown:
            case LogTimerAndLog:
            case TimerCountDownAndInput:
                return resources.getString(R.string.challenge_subtitle_timer_count_down, duration);
            default:
                return null;
        }
    }

    /**
     * Both all-day types share one name. Types not listed, including the LogActivity kinds and
     * Unknown, fall back to the unknown name.
     */
    public int getChallengeTypeNameRes()
    {
        switch (getType())
        {
            case SingleClick:
                return R.string.challenge_type_name_single_click;
            case Pedometer:
                return R.string.challenge_type_name_pedometer;

            case Drink:
                return R.string.challenge_type_name_drink;

            case Camera:
                return R.string.challenge_type_name_camera;

            case LogAndLog:
                return R.string.challenge_type_name_log_and_log;

            case LogTimerAndLog:
                return R.string.challenge_type_name_log_timer_and_log;

            case CameraAndLog:
                return R.string.challenge_type_name_camera_and_log;

            case CameraWithMCQ:
                return R.string.challenge_type_name_camera_and_mcq;

            case Survey:
                return R.string.challenge_type_name_survey;

            case TimerCountDown:
                return R.string.challenge_type_name_count_down;

            case TimerCountDownAndInput:
                return R.string.challenge_type_name_count_down_and_input;

            case TimerCountUp:
                return R.string.challenge_type_name_timer_count_up;

            case AllDayLogWithLimit:
            case AllDayLogWithoutLimit:
                return R.string.challenge_type_name_all_day;

            case Log:
                return R.string.challenge_type_name_log;

            case Video:
                return R.string.challenge_type_name_video;

            case Photo:
                return R.string.challenge_type_name_photo;

            case PhotoWithLog:
                return R.string.challenge_type_name_photo_and_log;

            case PhotoWithMCQ:
                return R.string.challenge_type_name_photo_and_mcq;

            default:
                return R.string.challenge_type_name_unknown;

        }
    }

    public String getData()
    {
        return mRawDefaultData;
    }

    public int getDataType()
    {
        return mDefaultDataType;
    }

    public String getDescription()
    {
        return description;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getHelpUrl()
    {
        return helpUrl;
    }

    public AssetModel getImage()
    {
        return image;
    }

    public PluginAttributeModel getPluginType()
    {
        return pluginType;
    }

    public int getPluginTypeId()
    {
        return pluginTypeId;
    }

    /**
     * An absent value leaves the boxed field null, which this method and getResources report as 0.
     */
    public int getPoints() {
        return (points == null) ? 0 : points;
    }

    public List<ChallengeQuestion> getQuestions() {
        return questions;
    }

    public String getReference()
    {
        return reference;
    }

    public String getReferenceUrl()
    {
        return referenceUrl;
    }

    public int getResources()
    {
        return (resources == null) ? 0 : resources;
    }

    public String getTitle()
    {
        return title;
    }

    public ChallengeType getType()
    {

        return (type == null ? ChallengeType.Unknown : type);
    }

    public UserChallenge getUserChallenge()
    {
        return mUserChallenge;
    }

    public int getUserChallengeActionsCompleted()
    {
        return (mUserChallenge == null) ? 0 : mUserChallenge.getUserChallengeActionsCompleted();
    }

    @Override
    public int hashCode()
    {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (mUserChallenge != null ? mUserChallenge.hashCode() : 0);
        return result;
    }

    /**
     * With a user record present, either state 1 or completed reaching actionsMax is enough: state
     * 0 with 5 of 5 actions is complete, but 4 of 5 is not. A null record is never complete.
     */
    public boolean isCompleted()
    {
        // state 1 marks a completed user challenge
        return !(mUserChallenge == null ||
                        mUserChallenge.getUserChallengeState() != 1 &&
                                mUserChallenge.getUserChallengeActionsCompleted() < actionsMax
        );
    }

    /**
     * The three LogActivity types count as fully loaded only once their question list is
     * non-empty; every other type counts as full as delivered.
     */
    public boolean isFullModel()
    {
        boolean isLegacy = false;

        switch (getType())
        {
            case LogActivity:
            case LogActivityPhotoAfter:
            case LogActivityPhotoBefore:
                isLegacy = true;
                break;
        }

        if (isLegacy)
        {
            return getQuestions() != null && !getQuestions().isEmpty();
        }
        else
        {
            return true;
        }
    }

    public boolean isPathwayLocked() {
        return mIsLockedInPathway;
    }

    /**
     * Requires a type other than Unknown and every question reporting a supported type. A null
     * question list passes, while one unsupported question rejects the whole challenge.
     */
    public boolean isSupported() {
        ChallengeType type = getType();
        final boolean isSupportedType = type != null && type != ChallengeType.Unknown;
        List<ChallengeQuestion> questions = getQuestions();
        boolean supportedQuestions = true;
        if (this.questions != null) {
            for (ChallengeQuestion question : questions) {
                if (!question.isSupportedChallengeType()) {
                    supportedQuestions = false;
                    break;
                }
            }
        }

        return isSupportedType && supportedQuestions;
    }

    /**
     * Decided by the category's tag equalling "tutorial"; a challenge without a category is never
     * a tutorial.
     */
    public boolean isTutorialChallenge()
    {
        return (category != null) ? "tutorial".equals(category.getTag()) : false;
    }

    /**
     * Creates an empty UserChallenge on first use so a count can be stored before any user record
     * exists. Because equals and hashCode read that record, call this before placing the model in
     * a hash-based collection.
     */
    public void setActionsCompleted(int completed)
    {
        if (mUserChallenge == null)
        {
            mUserChallenge = new UserChallenge();
        }
        mUserChallenge.setUserChallengeActionsCompleted(completed);
    }

    /**
     * Replaces the record reference directly, which changes equality and hash in the same way.
     */
    public void updateUserChallenge(UserChallenge userChallenge)
    {
        mUserChallenge = userChallenge;
    }

}
