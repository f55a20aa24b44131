/*
 * Serializable welcome data parsed by Gson, holding a company name and privacy policy fields.
 */
package com.cyteto.main.model.user

import com.google.gson.annotations.SerializedName
import com.cyteto.main.model.TagIdModel
import com.cyteto.main.model.generic.FieldModel
import java.io.Serializable

class WelcomeModel : TagIdModel(), Serializable {

    @SerializedName("companyName")
    var companyName: String? = null

    @SerializedName("privacyPolicyName")
    var privacyPolicyName: String? = null

    @SerializedName("privacyPolicy")
    var privacyPolicy: FieldModel? = null

    @SerializedName("privacyPolicySettings")
    var privacyPolicySettings: FieldModel? = null

    /**
     * Prefers privacyPolicyName; otherwise it joins the company name, or sponsorText when that is
     * null, with policyText, so a null name and null company with "Sponsor" and "Privacy" give
     * "Sponsor Privacy".
     */
    fun getPrivacyTitle(policyText: String, sponsorText: String): String? {
        return privacyPolicyName ?:
                "${companyName ?: sponsorText} $policyText"
    }

    companion object {
        private const val serialVersionUID = 2855734157567466905L
    }
}
