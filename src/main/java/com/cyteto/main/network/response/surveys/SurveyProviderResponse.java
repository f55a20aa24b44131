/*
 * Gson reads the userProviderActivity key into surveyActivity; getSurveyActivity() returns it, or
 * null when the key is absent.
 */
package com.cyteto.main.network.response.surveys;

import com.cyteto.main.model.survey.SurveyActivityModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class SurveyProviderResponse extends BaseResponse {
    @SerializedName("userProviderActivity")
    SurveyActivityModel surveyActivity;

    public SurveyActivityModel getSurveyActivity() {
        return surveyActivity;
    }
}
