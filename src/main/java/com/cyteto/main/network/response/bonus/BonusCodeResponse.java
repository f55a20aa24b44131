/*
 * Carries the bonus code parsed from the JSON key userBonusCode, with the shared response fields;
 * it is null when the key is absent.
 */
package com.cyteto.main.network.response.bonus;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.network.response.BaseResponse;

public class BonusCodeResponse extends BaseResponse {

    @SerializedName("userBonusCode")
    BonusCode bonusCode;

    public BonusCode getBonusCode() {
        return bonusCode;
    }

}
