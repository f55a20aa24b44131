/*
 * Wraps one SurveyModel that Gson reads from the survey key; getSurvey() returns it, or null if
 * the key is absent.
 */
package com.cyteto.main.network.response.surveys;

import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchSurveyDetailResponse extends BaseResponse {
    @SerializedName("survey")
    SurveyModel survey;

    public SurveyModel getSurvey() {
        return survey;
    }
}
