package com.cyteto.main.model.plugin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's connection to a plugin (device or service) and whether it is switched on.
 */
public class UserPluginModel implements Serializable {

    @SerializedName("enabled")
    private boolean mEnabled;

    @SerializedName("plugin")
    private PluginModel mPlugin;

    public boolean isEnabled() {
        return mEnabled;
    }

    public PluginModel getPlugin() {
        return mPlugin;
    }
}
