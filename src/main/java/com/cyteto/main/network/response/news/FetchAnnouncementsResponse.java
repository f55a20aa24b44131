package com.cyteto.main.network.response.news;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.misc.AnnouncementModel;
import com.cyteto.main.network.response.BasePaginatedResponse;

import java.util.List;

/**
 * One page of the user's announcements; the next page starts at getNextDate().
 */
public class FetchAnnouncementsResponse extends BasePaginatedResponse<AnnouncementModel> {
    @SerializedName("announcements")
    List<AnnouncementModel> announcements;

    @Override
    public List<AnnouncementModel> getItems() {
        return announcements;
    }
}
