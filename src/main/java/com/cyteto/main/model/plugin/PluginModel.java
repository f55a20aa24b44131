/*
 * Describes one plugin read from JSON by Gson, with its tag, type, logo, platform flags and the
 * user's link to it in userPlugin. Callers identify a plugin by comparing its tag with the TAG_
 * constants through isByTag. A plugin counts as chosen only when userPlugin exists and is enabled.
 * getSyncMode returns the boolean read from the clientSyncUrl key, and the two SYNC_MODE constants
 * name its values.
 */
package com.cyteto.main.model.plugin;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;

public class PluginModel implements Serializable {


    /**
     * Names for the two values getSyncMode can return.
     */
    public static final boolean SYNC_MODE_MANUAL = false;
    public static final boolean SYNC_MODE_VALIDIC = true;

    /**
     * Tag values matched against mPluginTag by isByTag, which compares exactly and
     * case-sensitively.
     */
    public static final String TAG_TEAM_CHALLENGE = "optimity_team_challenge";
    public static final String TAG_CATEGORIES = "categories";
    public static final String TAG_FRIENDS = "friends";
    public static final String TAG_REWARD = "rewards";

    public static final String TAG_GOOGLE_FIT = "google_fit_android";
    public static final String TAG_GOOGLE_CALENDAR = "google_calendar";
    public static final String TAG_GOOGLE_CALENDAR_V2 = "google_calendar_v2";
    public static final String TAG_SAMSUNG_HEALTH = "samsung_health_android";
    public static final String TAG_OPTIMITY = "optimity";

    @SerializedName("id")
    private long mPluginID;

    @SerializedName("name")
    private String mPluginName;

    @SerializedName("description")
    private String mPluginDescription;

    @SerializedName("tag")
    private String mPluginTag;

    @SerializedName("pluginType")
    private PluginAttributeModel mPluginType;

    @SerializedName("logo")
    private AssetModel mLogo;

    @SerializedName("clientSyncUrl")
    private boolean mSyncMode;

    @SerializedName("forWeb")
    private boolean mForWeb;

    @SerializedName("forAndroid")
    private boolean mForAndroid;

    @SerializedName("forIos")
    private boolean mForiOS;

    @SerializedName("userPlugin")
    private UserPluginModel mUserPlugin;

    /**
     * Returns null rather than throwing when the plugin has no logo.
     */
    public String getLogoURL() {
        return mLogo == null ? null : mLogo.getUrl();
    }

    public String getPluginDescription() {
        return mPluginDescription;
    }

    public long getPluginID() {
        return mPluginID;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public String getPluginTag() {
        return mPluginTag;
    }

    public PluginAttributeModel getPluginType() {
        return mPluginType;
    }

    public boolean isByTag(String pluginTag) {
        // Returns false when either tag is null, so a null argument never matches a plugin without
        // a tag.
        return (mPluginTag != null && pluginTag != null) && (mPluginTag.equals(pluginTag));
    }

    public boolean getSyncMode() {
        return mSyncMode;
    }

    public UserPluginModel getUserPlugin() {
        return mUserPlugin;
    }

    public boolean isForAndroid() {
        return mForAndroid;
    }

    public boolean isForWeb() {
        return mForWeb;
    }

    public boolean isForiOS() {
        return mForiOS;
    }

    /*
    *Checks if the plugin is selected
    *@return boolean plugin is selected or not
     */
    public boolean isSelected() {
        // A null userPlugin counts as not selected, the same as a disabled one.
        return ((getUserPlugin() != null) && (getUserPlugin().isEnabled()));
    }

    /*
    *Checks if the pluginType matches with the plugin type
    *@return boolean plugin has the same type
     */
    public boolean isUsingTypeId(int id) {
        // Requires pluginType to be present, since its id is read with no null check.
        return mPluginType.getId() == id;
    }
}
