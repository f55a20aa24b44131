/*
 * Holds six separate include flags, each read and written only through its own get-prefixed getter
 * and setter. Nothing ties one flag to another, so any mix of sections can be set, including none.
 */
package com.cyteto.main.placeholder;

/**
 * Which sections GET app/home/v2 should include. ApiClient.fetchHome turns the flags into query
 * parameters, and the response keeps the request it answers. All flags start false.
 */
public class HomeRequest {
    /**
     * Each setter simply overwrites its flag, so the setters may be called in any order and the
     * last value set for a flag is the one its getter reports.
     */
    private boolean includeCompany;
    private boolean includeUser;
    private boolean includeRewards;
    private boolean includeGamification;
    private boolean includeBadges;
    private boolean includeNews;

    public boolean getIncludeCompany() {
        return includeCompany;
    }

    public void setIncludeCompany(boolean includeCompany) {
        this.includeCompany = includeCompany;
    }

    public boolean getIncludeUser() {
        return includeUser;
    }

    public void setIncludeUser(boolean includeUser) {
        this.includeUser = includeUser;
    }

    public boolean getIncludeRewards() {
        return includeRewards;
    }

    public void setIncludeRewards(boolean includeRewards) {
        this.includeRewards = includeRewards;
    }

    public boolean getIncludeGamification() {
        return includeGamification;
    }

    public void setIncludeGamification(boolean includeGamification) {
        this.includeGamification = includeGamification;
    }

    public boolean getIncludeBadges() {
        return includeBadges;
    }

    public void setIncludeBadges(boolean includeBadges) {
        this.includeBadges = includeBadges;
    }

    public boolean getIncludeNews() {
        return includeNews;
    }

    public void setIncludeNews(boolean includeNews) {
        this.includeNews = includeNews;
    }
}
