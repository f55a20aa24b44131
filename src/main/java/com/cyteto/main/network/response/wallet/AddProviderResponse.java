package com.cyteto.main.network.response.wallet;

import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.wallet.Provider;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The provider after adding it, or the fields still to fill in.
 */
public class AddProviderResponse extends BaseResponse {
    @SerializedName("provider")
    Provider provider;
    @SerializedName("fields")
    List<FieldModel> fields;

    public Provider getProvider() {
        return provider;
    }

    public List<FieldModel> getFields() {
        return fields;
    }
}
