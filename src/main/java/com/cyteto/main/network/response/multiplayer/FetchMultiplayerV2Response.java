/*
 * Wraps a list of multiplayer content items from the content key. The constructor lets code build
 * a response from an existing list instead of parsing one.
 */
package com.cyteto.main.network.response.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.MultiplayerContentModel;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;

public class FetchMultiplayerV2Response extends BaseResponse {
    @SerializedName("content")
    ArrayList<MultiplayerContentModel> content;

    public FetchMultiplayerV2Response(ArrayList<MultiplayerContentModel> content) {
        this.content = content;
    }

    public ArrayList<MultiplayerContentModel> getContent() {
        return content;
    }
}
