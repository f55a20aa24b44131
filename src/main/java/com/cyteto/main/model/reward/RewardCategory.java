/*
 * Groups reward actions under a titled category read by Gson, with an id, priority, tag and a
 * render type chosen from numeric codes. getRenderType() returns UNKNOWN when the JSON value is
 * missing or matches none of the codes 1, 2 or 3.
 */
package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RewardCategory implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("priority")
    private int priority;

    @SerializedName("tag")
    private String tag;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("renderType")
    private RenderType renderType;

    @SerializedName("rewardActions")
    private List<RewardAction> rewardActions;

    /**
     * The int mirrors each constant's numeric SerializedName; UNKNOWN holds 0 and serves only as
     * the fallback.
     */
    public enum RenderType {
        @SerializedName("1")
        LARGE(1),
        @SerializedName("2")
        MEDIUM(2),
        @SerializedName("3")
        SMALL(3),
        UNKNOWN(0);

        int type;

        RenderType(int value) {
            type = value;
        }

        public int getType() {
            return type;
        }
    }

    public long getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public RenderType getRenderType() {
        return renderType != null ? renderType : RenderType.UNKNOWN;
    }

    /**
     * Returns the parsed list itself, or null if the key was absent.
     */
    public List<RewardAction> getRewardActions() {
        return rewardActions;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
