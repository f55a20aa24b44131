/*
 * Holds one entry in a multiplayer list, read by Gson. It can carry a game, a game type, a season,
 * a label, a friends flag and a count, and a free-form type string tells callers which of these
 * the entry holds. Missing booleans and counts stay false and 0.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.model.multiplayer.game.GameTypeV2Model;
import com.cyteto.main.model.multiplayer.game.GameV2Model;

import java.io.Serializable;

public class MultiplayerUIItem implements Serializable {

    @SerializedName("stepTogether")
    GameV2Model game;

    @SerializedName("stepTogetherType")
    GameTypeV2Model gameType;

    @SerializedName("season")
    SeasonModel season;

    @SerializedName("hasFriends")
    boolean hasFriends;

    @SerializedName("label")
    StringModel title;

    @SerializedName("type")
    String type;

    @SerializedName("count")
    int count;

    /**
     * Builds a heading entry on the client, with a StringModel tagged "title" and the type
     * "title_item". Every other field stays null, false or 0, so display code must branch on the
     * type before reading game, gameType or season.
     */
    public static MultiplayerUIItem createDummyTitleItem(String text){
        MultiplayerUIItem item = new MultiplayerUIItem();
        item.setTitle(new StringModel("title",text));
        item.setType("title_item");
        return item;
    }

    public int getCount() {
        return count;
    }

    public GameV2Model getGame() {
        return game;
    }

    public GameTypeV2Model getGameType() {
        return gameType;
    }

    public SeasonModel getSeason() {
        return season;
    }

    public StringModel getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(StringModel title){
        this.title = title;
    }

    /**
     * Returns the same flag as isHasFriends.
     */
    public boolean hasFriends() {
        return hasFriends;
    }

    public boolean isHasFriends() {
        return hasFriends;
    }
}
