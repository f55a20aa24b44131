package com.cyteto.main.model.misc;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.microactivity.MicroActivityModel;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A section of a pathway: its title, how many of its activities are done out of those required,
 * an optional extra message, and its activities unless the section is collapsed. Sections with
 * the same content are equal.
 */
public class PathwaySectionModel implements Serializable {

    /**
     * A line shown under the section title with an icon of the icon font.
     */
    public static class ExtraMessage implements Serializable {
        @SerializedName("iconName")
        public String iconName;

        @SerializedName("title")
        public String title;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExtraMessage that = (ExtraMessage) o;
            return Objects.equals(iconName, that.iconName) && Objects.equals(title, that.title);
        }

        @Override
        public int hashCode() {
            return Objects.hash(iconName, title);
        }
    }

    @SerializedName("title")
    private String title;

    @SerializedName("numCompleted")
    private int numCompleted;

    @SerializedName("numRequired")
    private int numRequired;

    @SerializedName("extraMessage")
    private ExtraMessage extraMessage;

    @SerializedName("collapse")
    private boolean collapse;

    @SerializedName("challenges")
    private List<MicroActivityModel> challenges;

    public String getTitle() {
        return title;
    }

    public int getNumCompleted() {
        return numCompleted;
    }

    public int getNumRequired() {
        return numRequired;
    }

    public ExtraMessage getExtraMessage() {
        return extraMessage;
    }

    public boolean shouldCollapse() {
        return collapse;
    }

    public List<MicroActivityModel> getChallenges() {
        return challenges;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PathwaySectionModel that = (PathwaySectionModel) o;
        return numCompleted == that.numCompleted && numRequired == that.numRequired
                && collapse == that.collapse && Objects.equals(title, that.title)
                && Objects.equals(extraMessage, that.extraMessage)
                && Objects.equals(challenges, that.challenges);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, numCompleted, numRequired, extraMessage, collapse, challenges);
    }
}
