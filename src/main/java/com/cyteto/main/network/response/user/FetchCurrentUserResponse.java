/*
 * Describes the signed-in user as Gson parses it, including a phone number, categories, plugins,
 * feature flags, health data and a map of survey references. Every getter returns its field
 * unchanged, so any key missing from the JSON reads as null. No field is validated or defaulted.
 */
package com.cyteto.main.network.response.user;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.Feature;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.plugin.PluginModel;
import com.cyteto.main.model.survey.SurveyRef;
import com.cyteto.main.model.user.UserProfileHealthObject;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;
import java.util.Map;

public class FetchCurrentUserResponse extends BaseResponse
{
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("categories")
    private List<CategoryData> categories;

    @SerializedName("plugins")
    private List<PluginModel> plugins;

    @SerializedName("features")
    private List<Feature> features;

    @SerializedName("health")
    private UserProfileHealthObject health;

    /**
     * Survey references are keyed by string, so lookups need the exact JSON key the server used.
     */
    @SerializedName("surveys")
    private Map<String, SurveyRef> surveys;

    // Getters
    public List<CategoryData> getCategories() {
        return categories;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    /**
     * Returns the object parsed from the "health" key.
     */
    public UserProfileHealthObject getHealthObject() {
        return health;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<PluginModel> getPlugins() {
        return plugins;
    }

    public Map<String, SurveyRef> getSurveys() {
        return surveys;
    }
}
