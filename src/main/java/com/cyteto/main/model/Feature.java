package com.cyteto.main.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * A feature the user's company has switched on (tag "friends", "rewards", "categories"...), with
 * its settings as sent by the server.
 */
public class Feature extends TagIdModel implements Serializable {

    /**
     * The setting keys the app reads.
     */
    public enum Settings {
        CLAIMSLIMIT("claimsLimit"),
        QUARTERLYCLAIMLIMIT("quarterlyClaimLimit"),
        YEARLYCLAIMLIMIT("yearlyClaimLimit"),
        INVITATIONPOINTS("invitationPoints"),
        PATHWAYLIMIT("pathwayLimit"),
        USERLIMIT("userLimit"),
        TABSCONTACT("tabsContact"),
        TABSHARE("tabsShare"),
        TABSMEMBERS("tabsMembers");

        private final String key;

        Settings(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    @SerializedName("settings")
    private Map<String, Object> settings;

    /**
     * False when the setting is missing.
     */
    public boolean boolForSetting(Settings setting) {
        Object value = settings != null ? settings.get(setting.getKey()) : null;
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return false;
    }

    /**
     * Null when the setting is missing or not a number.
     */
    public Integer integerForSetting(Settings setting) {
        Object value = settings != null ? settings.get(setting.getKey()) : null;
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
