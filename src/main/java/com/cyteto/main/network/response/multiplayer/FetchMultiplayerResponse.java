/*
 * Holds the lists parsed from a multiplayer fetch: competitions and games, both typed as timeline
 * cards, plus game types and invitations. The getters hand back the parsed lists directly, so a
 * missing key reaches callers as null. hasActiveStreaks scans only the games list and looks for a
 * streak game that has not expired.
 */
package com.cyteto.main.network.response.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.game.GameInvitationModel;
import com.cyteto.main.model.multiplayer.game.GameStreakModel;
import com.cyteto.main.model.multiplayer.game.GameTypeModel;
import com.cyteto.main.model.timeline.TimelineCard;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;

public class FetchMultiplayerResponse extends BaseResponse {
    @SerializedName("competitions")
    ArrayList<TimelineCard> competitions;

    @SerializedName("gameTypes")
    ArrayList<GameTypeModel> gameTypes;

    @SerializedName("games")
    ArrayList<TimelineCard> games;

    /**
     * The JSON key is invites, while the field and getter use invitations.
     */
    @SerializedName("invites")
    ArrayList<GameInvitationModel> invitations;

    public ArrayList<TimelineCard> getCompetitions() {
        return competitions;
    }

    public ArrayList<GameTypeModel> getGameTypes() {
        return gameTypes;
    }

    public ArrayList<TimelineCard> getGames() {
        return games;
    }

    public ArrayList<GameInvitationModel> getInvitations() {
        return invitations;
    }

    /**
     * Returns true at the first game card whose game is a GameStreakModel in any state other than
     * EXPIRED. Null or empty games gives false, and games of other types are skipped.
     */
    public boolean hasActiveStreaks() {
        if (games == null || games.isEmpty()) {
            return false;
        }

        for (TimelineCard card : games) {
            if (card.getGame() instanceof GameStreakModel &&
                    ((GameStreakModel) card.getGame()).determineState() != GameStreakModel.State.EXPIRED) {
                return true;
            }
        }

        return false;
    }
}
