/*
 * Carries the server's answer after a survey is completed. Gson fills it with a page to refresh,
 * follow-up pages, the next survey, survey pages, an ad, progress and user challenges. Most
 * getters return the parsed value as is, so missing keys come back null. getProgress is the one
 * exception, substituting an empty ProgressModel so callers always receive an object.
 */
package com.cyteto.main.network.response.surveys;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.generic.UserAdModel;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;

public class CompleteSurveyResponse extends BaseResponse
{
    @SerializedName("page")
    private SurveyPageModel mRefreshPage;

    @SerializedName("pages")
    private List<SurveyPageModel> mFollowUpPages;

    @SerializedName("nextSurvey")
    private SurveyModel mNextSurvey;

    @SerializedName("surveyPages")
    private List<SurveyPageModel> surveyPages;

    @SerializedName("userAd")
    private UserAdModel mUserAd;

    @SerializedName("progress")
    private ProgressModel mProgress;

    @SerializedName("userChallenges")
    private List<UserChallenge> userChallenges;

    public List<SurveyPageModel> getFollowUpPages() {
        return this.mFollowUpPages;
    }

    public SurveyModel getNextSurvey() {
        return this.mNextSurvey;
    }

    public ProgressModel getProgress() {
        // A fresh ProgressModel is built on each call while the key is absent, so repeated calls
        // return different instances rather than one shared default.
        if(mProgress == null)
            return new ProgressModel();
        return mProgress;
    }

    public SurveyPageModel getRefreshPage() {
        return this.mRefreshPage;
    }

    public List<SurveyPageModel> getSurveyPages() {
        return this.surveyPages;
    }

    public UserAdModel getUserAd() {
        return this.mUserAd;
    }

    public List<UserChallenge> getUserChallenges() {
        return this.userChallenges;
    }
}
