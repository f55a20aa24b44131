/*
 * Turns the unread counters from a badge fetch into values the app can display or store. Four int
 * counts are parsed from JSON. They can be read one by one through getters, or together as
 * BadgeEntity rows.
 */
package com.cyteto.main.network.response.badge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.database.navigation.BadgeEntity;
import com.cyteto.main.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class FetchBadgeResponse extends BaseResponse {

    /**
     * Primitive ints, so any missing key reads as 0.
     */
    @SerializedName("friendsBadge") @Expose int friendsBadge;
    @SerializedName("badge") @Expose int badge;
    @SerializedName("companyAnnouncementsBadge") @Expose int companyAnnouncementsBadge;
    @SerializedName("gamesBadge") @Expose int gamesBadge;

    public int getBadgeCount() {
        return badge;
    }

    /**
     * Builds a new list on each call, with four rows in a fixed order: badge, announcements,
     * friends, games. The announcements and friends rows use keys that differ from their JSON
     * names. Each row takes its own now() timestamp, so the four times can differ slightly.
     */
    public List<BadgeEntity> getBadges() {
        List<BadgeEntity> badgeEntities = new ArrayList<>();
        badgeEntities.add(new BadgeEntity("badge", badge, ZonedDateTime.now()));
        badgeEntities.add(new BadgeEntity("announcements", companyAnnouncementsBadge, ZonedDateTime.now()));
        badgeEntities.add(new BadgeEntity("friends", friendsBadge, ZonedDateTime.now()));
        badgeEntities.add(new BadgeEntity("games", gamesBadge, ZonedDateTime.now()));
        return badgeEntities;
    }

    public int getFriendCount() {
        return friendsBadge;
    }

    public int getGamesBadge() {
        return gamesBadge;
    }

    public int getUnreadAnnouncementCount() {
        return companyAnnouncementsBadge;
    }

}
