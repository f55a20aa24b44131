/*
 * Holds a home screen response: content models, popups, a navigation menu, a gems info link and
 * two display flags. The request that produced it is attached afterwards through setRequest.
 */
package com.cyteto.main.network.response.home;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.placeholder.HomeRequest;
import com.cyteto.main.database.navigation.NavigationItem;
import com.cyteto.main.model.generic.HomeContentModel;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeResponse extends BaseResponse {

    /**
     * Has no SerializedName and is set in code through setRequest.
     */
    private HomeRequest request;
    @SerializedName("aboutGemsUrl") String aboutGemsUrl;
    @SerializedName("content") ArrayList<HomeContentModel> content;
    @SerializedName("menu") NavigationItem menu;
    @SerializedName("popups") List<PopupCard> popups;
    /**
     * Primitive booleans, so a missing showFab or showStars key reads as false.
     */
    @SerializedName("showFab") boolean showFab;
    @SerializedName("showStars") boolean showStars;

    public String getAboutGemsUrl() { return aboutGemsUrl; }
    public ArrayList<HomeContentModel> getContent() { return content; }
    public NavigationItem getMenu() { return menu; }
    public List<PopupCard> getPopups() { return popups; }
    public HomeRequest getRequest() { return request; }
    public boolean getShowFab() { return showFab; }
    public boolean getShowStars() { return showStars; }

    public void setRequest(HomeRequest value) {
        this.request = value;
    }

}
