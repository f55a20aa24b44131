/*
 * Holds one home-screen card as read by Gson: a title, an action run when the card is pressed, the
 * list of item models it contains, a card type and a separator flag. The Type enum pairs each JSON
 * "type" string with a display name read through getName. A JSON type string that matches none of
 * the annotated names maps to none of the listed constants.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeContentModel implements Serializable {
    public enum Type {
        @SerializedName("steps")
        STEPS("Steps"),
        @SerializedName("steps_history")
        STEPS_HISTORY("Steps History"),
        @SerializedName("promos")
        PROMOS("Promotions"),
        @SerializedName("pinned")
        PINNED("Pinned"),
        @SerializedName("assessments")
        ASSESSMENTS("Assessments"),
        /**
         * The JSON string "earn" maps to LEARNANDEARN.
         */
        @SerializedName("earn")
        LEARNANDEARN("Learn And Earn"),
        @SerializedName("activities")
        ACTIVITIES("Activities"),
        /**
         * The JSON string "pathways" maps to MINICOURSES.
         */
        @SerializedName("pathways")
        MINICOURSES("Mini courses"),
        /**
         * UNKNOWN has no SerializedName, so Gson can match it only by its constant name "UNKNOWN".
         */
        UNKNOWN("Unknown");

        private String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @SerializedName("title")
    StringModel title;

    @SerializedName("action")
    ActionModel action;

    @SerializedName("items")
    ArrayList<HomeItemModel> items;

    @SerializedName("type")
    Type type;

    /**
     * When the key is absent, the field keeps false.
     */
    @SerializedName("separator")
    boolean separator = false;

    /**
     * Action that happens when the card is pressed
     */
    public ActionModel getAction() {
        return action;
    }

    /**
     * Items that are contained in a card
     */
    public ArrayList<HomeItemModel> getItems() {
        return items;
    }

    public boolean getSeparator() {
        return separator;
    }

    /**
     * Title of the card
     */
    public StringModel getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }
}
