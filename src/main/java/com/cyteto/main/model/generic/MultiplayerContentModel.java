/*
 * Pairs a card title with its list of multiplayer items, filled by Gson from "title" and "items"
 * or through the constructor. The getters return the stored references, so changes to the returned
 * list change this model.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiplayerContentModel implements Serializable {
    @SerializedName("title")
    StringModel title;

    @SerializedName("items")
    ArrayList<MultiplayerUIItem> items;

    public MultiplayerContentModel(StringModel title, ArrayList<MultiplayerUIItem> items) {
        this.title = title;
        this.items = items;
    }


    /**
     * Items that are contained in a card
     */
    public ArrayList<MultiplayerUIItem> getItems() {
        return items;
    }


    /**
     * Title of the card
     */
    public StringModel getTitle() {
        return title;
    }
}
