/*
 * Wraps one SurveyPageModel that Gson reads from the page key; getPage() returns it, or null if
 * the key is absent.
 */
package com.cyteto.main.network.response.surveys;

import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchSurveyPageResponse extends BaseResponse {
    @SerializedName("page")
    SurveyPageModel page;

    public SurveyPageModel getPage() {
        return page;
    }
}
