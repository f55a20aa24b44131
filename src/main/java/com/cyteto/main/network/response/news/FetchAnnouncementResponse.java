/*
 * Gson reads the announcement key into the field named item; getItem() returns it, or null when
 * the key is absent.
 */
package com.cyteto.main.network.response.news;

import com.cyteto.main.model.misc.AnnouncementModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FetchAnnouncementResponse extends BaseResponse {
    @SerializedName("announcement")
    AnnouncementModel item;

    public AnnouncementModel getItem() {
        return item;
    }
}
