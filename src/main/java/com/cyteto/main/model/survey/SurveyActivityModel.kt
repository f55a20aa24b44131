/*
 * Serializable survey activity read by Gson, carrying an action type and a URL on top of the
 * fields from TagIdModel.
 */
package com.cyteto.main.model.survey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyteto.main.model.TagIdModel
import java.io.Serializable

class SurveyActivityModel : TagIdModel(), Serializable {

    @SerializedName("actionType")
    @Expose
    var actionType: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    companion object {
        /**
         * Fixes the version of the serialized form.
         */
        private const val serialVersionUID = 2855734157567466905L
    }

}
