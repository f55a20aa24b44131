/*
 * Parses the full and recommended plugin lists and filters them for display. getPlugins and
 * getRecommended both run filterList. It keeps plugins that match an optional type and drops
 * plugins needing unavailable Google services, plugins tagged optimity, and unselected plugins not
 * for Android. getSelected skips those filters and returns every selected plugin.
 */
package com.cyteto.main.network.response.plugin;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.google.GoogleApiStatus;
import com.cyteto.main.model.plugin.PluginModel;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class FetchAllPluginsResponse extends BaseResponse {
    @SerializedName("plugins")
    List<PluginModel> plugins;

    @SerializedName("recommended")
    List<PluginModel> recommended;


    /**
     * Builds a new list on each call and leaves the parsed list untouched; null input yields an
     * empty list.
     */
    private List<PluginModel> filterList(List<PluginModel> plugins, int typeId) {
        boolean isTrackerAvailable = GoogleApiStatus.isAvailable();
        List<PluginModel> filteredPlugins = new ArrayList<>();
        if (plugins != null) {
            filteredPlugins = new ArrayList<>();
            for (PluginModel plugin : plugins) {
                boolean isBlacklisted = false;

                // A typeId of 0 means no type filter. Any other value drops plugins for which
                // isUsingTypeId is false.
                if (typeId != 0) {
                    isBlacklisted = !plugin.isUsingTypeId(typeId);
                }

                // Plugins of another type are skipped before any further checks
                if (isBlacklisted) {
                    continue;
                }

                // For example, with Google services unavailable, a plugin tagged google_calendar
                // is dropped. With them available it moves on to the optimity and Android checks.
                if ((plugin.isByTag("google_fit_android")
                        || plugin.isByTag("google_calendar"))
                && !isTrackerAvailable) {
                    isBlacklisted = true;
                } else if (plugin.isByTag("optimity")) {
                    isBlacklisted = true;
                } else if (!plugin.isForAndroid() && !plugin.isSelected()) {
                    Log.d("Devices", "Extra plugin found!");
                    isBlacklisted = true;
                }

                if (!isBlacklisted) {
                    filteredPlugins.add(plugin);
                }
            }
        }

        return filteredPlugins;
    }

    public List<PluginModel> getPlugins(int typeId) {
        return filterList(plugins, typeId);
    }

    public List<PluginModel> getRecommended(int typeId) {
        return filterList(recommended, typeId);
    }

    public List<PluginModel> getSelected() {
        GoogleApiStatus.isAvailable();
        List<PluginModel> models = new ArrayList<>();
        if (plugins != null) {
            for (PluginModel pluginModel : plugins) {
                if (pluginModel.isSelected()) {
                    models.add(pluginModel);
                }
            }
        }

        return models;
    }
}
