/*
 * Describes web content given as a URL or as inline HTML, plus string-keyed maps of image and
 * Lottie file entries. The type is a plain integer that this class does not interpret. The fields
 * are protected, so subclasses can reach them directly.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class WebModel implements Serializable {

    @SerializedName("url")
    protected String url;

    @SerializedName("html")
    protected String htmlData;

    @SerializedName("type")
    protected int type;

    @SerializedName("images")
    protected Map<String, String> images;

    @SerializedName("lottieFiles")
    protected Map<String, String> lottieFiles;



    /**
     * Stores every argument as given, and the maps are kept by reference rather than copied.
     */
    public WebModel(String url, String htmlData, int type, Map<String, String> images, Map<String, String> lottieFiles) {
        this.url = url;
        this.htmlData = htmlData;
        this.type = type;
        this.images = images;
        this.lottieFiles = lottieFiles;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public Map<String, String> getLottieFiles() {
        return lottieFiles;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
