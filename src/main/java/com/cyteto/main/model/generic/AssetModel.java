/*
 * Describes an image asset given either by url or by a tag naming a local drawable, with optional
 * size and color read from JSON; tag and id come from TagIdModel. The Builder sets only the tag
 * and leaves url and the rest null. Equality and hashing both use id, url and tag and both ignore
 * height, width and color, so the two stay consistent.
 */
package com.cyteto.main.model.generic;

import android.content.Context;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.util.JsonColor;
import com.cyteto.main.model.TagIdModel;

import java.io.Serializable;
import java.util.Objects;

public class AssetModel extends TagIdModel implements Serializable {

    @SerializedName("url")
    protected String url;

    @SerializedName("height")
    protected Integer height;

    @SerializedName("width")
    protected Integer width;

    @SerializedName("color")
    protected JsonColor color;

    public AssetModel(){
        ;
    }

    public static class Builder{
        String tag = null;
        public Builder setTag(String tag){
            this.tag = tag;
            return this;
        }
        public AssetModel build(){
            AssetModel model = new AssetModel();
            model.tag = tag;
            return model;
        }
    }

    public AssetModel( String url) {
        this.url = url;
    }


    public JsonColor getColor() {
        return color;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Looks the tag up as a drawable in the app's own package; it returns -1 when there is no tag
     * and 0, as Android getIdentifier does, when no drawable has that name.
     */
    public int getLocalAsset(Context context){
        if(tag == null) return -1;
        return context.getResources().getIdentifier(tag, "drawable", context.getPackageName());
    }

    /**
     * A null url gives a null Uri instead of a parse attempt.
     */
    public Uri getUri(){
        return url != null ? Uri.parse(url) : null;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return width;
    }


    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AssetModel other = (AssetModel) o;

        if (id != other.id) return false;
        if (!Objects.equals(url, other.url)) return false;
        return Objects.equals(tag, other.tag);
    }
}
