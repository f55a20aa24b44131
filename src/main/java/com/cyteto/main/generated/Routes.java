/*
 * Holds route paths as public string constants, each a slash followed by a single path segment,
 * with no methods and no other state.
 */
package com.cyteto.main.generated;

/**
 * List of paths for apps.
 */
public final class Routes {
    /**
     * Constants are listed in character order of their names, underscore sorting after letters,
     * which is why GAMES comes before GAME_INVITES.
     */
    public static final String ACTIVITIES = "/activities";
    public static final String ADS = "/ads";
    public static final String ANNOUNCEMENTS = "/announcements";
    public static final String BONUS = "/bonus";
    public static final String CARROT_DRAWER = "/carrot-drawer";
    public static final String CARROT_HOME = "/carrot-home";
    public static final String CARROT_REWARDS = "/carrot-rewards";
    public static final String CATEGORIES = "/categories";
    public static final String CONNECTIONS = "/connections";
    public static final String DISMISS = "/dismiss";
    public static final String DRAWER = "/drawer";
    public static final String EDIT_PROFILE = "/edit-profile";
    public static final String FEED = "/feed";
    public static final String FEEDBACK = "/feedback";
    public static final String FOLLOWERS = "/followers";
    public static final String FRIENDS = "/friends";
    public static final String GAMES = "/games";
    /**
     * Unlike most values here, this one joins words with an underscore rather than a hyphen, and a
     * path must match character for character wherever it is compared.
     */
    public static final String GAME_INVITES = "/game_invites";
    public static final String HOME = "/home";
    public static final String INVITATIONS = "/invitations";
    public static final String LEADERBOARDS = "/leaderboards";
    public static final String LOGS = "/logs";
    public static final String MULTIPLAYER = "/multiplayer";
    public static final String MULTIPLAYER_V2 = "/multiplayer-v2";
    public static final String NEXT = "/next";
    public static final String OBJECTIVES = "/objectives";
    public static final String PATHWAYS = "/pathways";
    /**
     * The constant name does not follow the path text: the value is the camelCase segment
     * phoneNumber.
     */
    public static final String PHONE_VERIFICATION = "/phoneNumber";
    public static final String PREMIUM = "/premium";
    public static final String PREMIUM_ACTIONS = "/premium-actions";
    public static final String PREVIOUS = "/previous";
    public static final String PROFILE = "/profile";
    public static final String PROMO = "/promo";
    public static final String RATING = "/rating";
    public static final String REGISTER = "/register";
    public static final String REWARDS = "/rewards";
    public static final String REWARDS_HISTORY = "/rewards-history";
    /**
     * Uses an underscore separator like GAME_INVITES, while REWARDS_HISTORY just above uses a
     * hyphen.
     */
    public static final String REWARD_ACTION = "/reward_action";
    public static final String ROUTINES = "/routines";
    public static final String SEASONS = "/seasons";
    public static final String SETTINGS = "/settings";
    public static final String SHARE = "/share";
    /**
     * The two step-together paths are spelled differently, one without a separator and with a -v2
     * suffix, so one is not the other plus a suffix the way MULTIPLAYER_V2 extends MULTIPLAYER.
     */
    public static final String STEPTOGETHER_V2 = "/steptogether-v2";
    public static final String STEP_TOGETHER = "/step-together";
    public static final String SURVEYS = "/surveys";
    public static final String TRANSACTION_HISTORY = "/transaction-history";
    public static final String URL = "/url";
}
