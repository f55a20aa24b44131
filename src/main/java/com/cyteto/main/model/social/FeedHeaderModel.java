package com.cyteto.main.model.social;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.generic.FieldModel;

import java.io.Serializable;

/**
 * Header of a feed item: the author's avatar, a title and a subtitle line.
 */
public class FeedHeaderModel implements Serializable {

    @SerializedName("avatar")
    private AssetModel avatar;

    @SerializedName("title")
    private FieldModel title;

    @SerializedName("subtitle")
    private FieldModel subtitle;

    public AssetModel getAvatar() {
        return avatar;
    }

    public FieldModel getTitle() {
        return title;
    }

    public FieldModel getSubtitle() {
        return subtitle;
    }
}
