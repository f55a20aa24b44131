/*
 * Gson fills three separate parts from the games, friends and notification keys. Each getter
 * returns its part unchanged, without copying.
 */
package com.cyteto.main.network.response.steptogether;

import com.cyteto.main.model.multiplayer.GameNotificationModel;
import com.cyteto.main.model.multiplayer.StepTogetherGamesModel;
import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Step-together home: the user's games, friends to challenge and a pending notification.
 */
public class StepTogetherResponse extends BaseResponse {
    @SerializedName("games")
    ArrayList<StepTogetherGamesModel> games;
    @SerializedName("friends")
    ArrayList<FriendModel> friends;
    /**
     * Null whenever the JSON carries no notification key, so callers must check it before use. The
     * two lists are likewise null, not empty, when their keys are absent.
     */
    @SerializedName("notification")
    GameNotificationModel notificationModel;

    public ArrayList<StepTogetherGamesModel> getGames() {
        return games;
    }

    public ArrayList<FriendModel> getFriends() {
        return friends;
    }

    public GameNotificationModel getNotificationModel() {
        return notificationModel;
    }
}
