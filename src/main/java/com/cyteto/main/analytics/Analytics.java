/*
 * Turns screen views and user actions into named events on one shared instance. Each event method
 * builds a parameter map and passes it to track. track starts from the stored user properties,
 * adds the event parameters over them and writes the result to the Timber log under the tag
 * "Analytics". When Crashlytics is reachable, track also adds the result as a Crashlytics log
 * line. Profile setters store user properties, which join every later event and also become
 * Crashlytics custom keys. The static methods log messages and record exceptions without touching
 * user properties.
 */
package com.cyteto.main.analytics;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.user.CompanyModel;
import com.cyteto.main.model.user.UserProfile;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import timber.log.Timber;

/**
 * The app's analytics. Every screen view and user action becomes a named event with parameters;
 * events are written to the log and left as breadcrumbs in Crashlytics, exceptions are recorded
 * there, and the signed-in user and the profile facts they entered are attached to reports.
 * Crashlytics is used only when Firebase is configured for the build.
 */
public class Analytics {

    /** Intent extra under which attachCategory stores the feature a screen is opened for. */
    public static final String EXTRA_FEATURE = "analyticsFeature";

    /**
     * Event parameters hold the constant itself, so the log line shows its name, e.g. STEPS;
     * attachCategory stores it as an intent extra.
     */
    public enum FEATURE {
        ACTIVITY,
        AD,
        ANNOUNCEMENTS,
        COMPETITION,
        DAILY_QUEST,
        DYNAMIC,
        FRIENDS,
        GOAL_MANAGEMENT,
        IGNORE,
        INTEGRATIONS,
        LOGS,
        MAIN,
        MINI_COURSE,
        MULTIPLAYER,
        ONBOARDING,
        PREMIUM,
        PRE_AUTHENTICATION,
        PROFILE,
        REWARDS,
        SHARE,
        SOCIAL_FEED,
        STEPS,
        STREAKS,
        SURVEY,
        WALLET,
        WATER
    }

    /**
     * Used by trackScreen and by the click, share, like and view-item events; like FEATURE, it is
     * stored as the constant and printed by name.
     */
    public enum SCREEN {
        ACCEPT_SUMMARY,
        ACTIVITY_PACK,
        CONGRATULATIONS_GEMS,
        CONGRATULATIONS_GENERIC,
        CONGRATULATIONS_HRA,
        CONGRATULATIONS_POINTS,
        CREATE_SUMMARY,
        DETAIL_VIEW,
        EDIT_HRA,
        EDIT_PROFILE_INFO,
        ENTER_GROUP_CODE,
        FEED_GLOBAL,
        FEED_PERSONAL,
        FORGET_PASSWORD,
        FRIEND_LIST,
        GROUP_SELECT,
        HISTORICAL,
        HOME,
        HUB,
        IGNORE,
        INTEGRATIONS,
        INVITATIONS,
        INVITE_SHARE,
        LAUNCH,
        LEADERBOARD_LIST,
        LIST_ACTIVITIES,
        LIST_ALL_GOALS,
        LIST_GOALS_BY_OBJECTIVE,
        LIST_OBJECTIVES,
        LIST_VIEW,
        LOGIN,
        LOG_ENTRY,
        MENU,
        MICRO_ACTIVITY,
        MY_ACTIVITY_PACKS,
        MY_MINICOURSE,
        PENDING_FRIENDS,
        POPUPDIALOG,
        PROFILE,
        PROMOTION,
        REPORT,
        REPORT_OTHER_REASON,
        REWARD_BLOCKING_POPUP,
        SETTINGS,
        SHARE,
        SIGN_UP,
        STEP_TOGETHER,
        SURVEY,
        SURVEY_SINGLE,
        TABS,
        TOUR,
        TRACK,
        TRENDS,
        TUTORIAL,
        VERIFY_EMAIL,
        VERIFY_PHONE,
        VRS,
        WALLET
    }

    /**
     * Names for logEvent and sendEvent; eventName lowercases each one, so PREMIUM_CLICK is tracked
     * as "premium_click".
     */
    public enum EVENT {
        ACCEPT_STEP_TOGETHER_CHALLENGE,
        CANCEL_STEP_TOGETHER_CHALLENGE,
        DECLINE_STEP_TOGETHER_CHALLENGE,
        PHONE_VERIFICATION_CODE_ENTERED_FAILED,
        PHONE_VERIFICATION_CODE_ENTERED_SUCCESS,
        PHONE_VERIFICATION_PHONE_ENTERED_FAILED,
        PHONE_VERIFICATION_PHONE_ENTERED_SUCCESS,
        PHONE_VERIFICATION_SEND_CODE_BY_CALL_FAILED,
        PHONE_VERIFICATION_SEND_CODE_BY_CALL_SUCCESS,
        PREMIUM_CLICK,
        PREMIUM_USERINFO_CONFIRMED,
        REWARD_BLOCKING_POPUP_SHOWN,
        SHARE_STEP_TOGETHER_CHALLENGE_RESULTS,
        START_STEP_TOGETHER_CHALLENGE,
        STEP_TOGETHER_DETAIL_VIEWED,
        STEP_TOGETHER_FAILED,
        STEP_TOGETHER_INVITE_ITEM_CLICKED,
        STEP_TOGETHER_PRE_CHALLENGE_VIEWED,
        STEP_TOGETHER_PROGRESS_ITEM_CLICKED,
        STEP_TOGETHER_START_ANOTHER_ITEM_CLICKED,
        STEP_TOGETHER_START_ITEM_CLICKED,
        STEP_TOGETHER_SUCCEEDED,
        TUTORIAL_CHALLENGES_TOOLTIP,
        TUTORIAL_GEM_TOOLTIP,
        TUTORIAL_QUIZZES_TOOLTIP,
        TUTORIAL_STEPS_TOOLTIP
    }

    /**
     * Set on the first getInstance call and not replaced afterwards.
     */
    private static Analytics instance;

    /** Properties of the signed-in user, sent with every event. */
    private final Map<String, Object> userProperties = new LinkedHashMap<>();

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private Analytics() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Returns null when the application instance is not yet available or Firebase has no
     * initialized app. Every caller checks for null and skips only the Crashlytics step; the
     * Timber line is written in either case.
     */
    private static FirebaseCrashlytics crashlytics() {
        Application app = Application.getInstanceOrNull();
        if (app == null || FirebaseApp.getApps(app).isEmpty()) {
            return null;
        }
        return FirebaseCrashlytics.getInstance();
    }

    /** A short description of a model for event parameters: its id or tag when it has one. */
    private static Object describe(Object model) {
        // A null model stays null, so the parameter is kept with a null value rather than dropped.
        if (model == null) {
            return null;
        }
        // Models that have an id or a tag are reported by it, which keeps the parameter short.
        if (model instanceof TagIdModel) {
            return ((TagIdModel) model).getIdOrTag();
        }
        // Links are reported only by their class name, not by what they point to.
        if (model instanceof AppLink) {
            return model.getClass().getSimpleName();
        }
        // Any other object, including strings and numbers, is described by its toString.
        return model.toString();
    }

    private static String eventName(Enum<?> value) {
        // Locale.US keeps event names independent of the device language; in a Turkish locale, for
        // example, "I" would lowercase to a dotless i and change the name.
        return value.name().toLowerCase(Locale.US);
    }

    /**
     * Synchronized together with setUserProperty, so the copy below never sees a map that is being
     * updated.
     */
    private synchronized void track(String event, Map<String, ?> params) {
        // Works on a copy, so the stored properties come first and are never changed by event
        // parameters.
        Map<String, Object> all = new LinkedHashMap<>(userProperties);
        if (params != null) {
            // An event parameter with the same name as a user property replaces it for this event
            // only; a "user_id" parameter, for example, would hide the stored id in this line
            // alone.
            all.putAll(params);
        }
        // The merged map prints in insertion order: user properties in the order they were first
        // set, then the event parameters in the order of the caller's HashMap.
        Timber.tag("Analytics").i("%s %s", event, all);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            // A Crashlytics log line is not sent on its own; it appears with the next crash or
            // non-fatal report.
            crashlytics.log(event + " " + all);
        }
    }

    private synchronized void setUserProperty(String name, Object value) {
        // Putting an existing name replaces its value but keeps its first position in the
        // insertion order.
        userProperties.put(name, value);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            // Crashlytics keys take strings, so the value goes through String.valueOf; a null
            // value becomes "null".
            crashlytics.setCustomKey(name, String.valueOf(value));
        }
    }

    /** Adds a line to the log that goes with the next crash or problem report. */
    public static void log(String message) {
        // Static and unsynchronized, because it touches no instance state; the message is logged
        // at debug level.
        Timber.tag("Analytics").d(message);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.log(message);
        }
    }

    /** Records a non-fatal problem (an unexpected state, not necessarily an exception). */
    public static void recordCrashlytics(Throwable throwable) {
        // Logged at warning level; in Crashlytics the throwable is recorded as a non-fatal
        // exception, the same as in reportException.
        Timber.tag("Analytics").w(throwable);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.recordException(throwable);
        }
    }

    /** Records a caught exception. */
    public static void reportException(Throwable throwable) {
        // Logged at error level; otherwise it does the same as recordCrashlytics.
        Timber.tag("Analytics").e(throwable);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.recordException(throwable);
        }
    }

    public static void logException(Throwable throwable) {
        // Delegates entirely to reportException, so both names give the same log line and
        // Crashlytics record.
        reportException(throwable);
    }

    /** Records a failed API call with the request it was made for. */
    public static void reportNetworkError(Call<?> call, Throwable throwable) {
        // The request is described as its HTTP method, a space and its URL; a null call gives
        // "unknown request" instead.
        String request = call != null ? call.request().method() + " " + call.request().url() : "unknown request";
        Timber.tag("Analytics").w(throwable, "network error: %s", request);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            // The request line is logged before the exception is recorded, so it is part of that
            // report's log.
            crashlytics.log("network error: " + request);
            crashlytics.recordException(throwable);
        }
    }

    /** Marks the feature a screen is opened for, so the screen can report it. */
    public static void attachCategory(Intent intent, FEATURE feature) {
        // FEATURE is an enum and therefore Serializable, which selects the Serializable overload
        // of putExtra; the opened screen reads the value back under EXTRA_FEATURE.
        intent.putExtra(EXTRA_FEATURE, feature);
    }

    public void identifyUser(UserProfile profile) {
        // A null profile changes nothing: no property, no Crashlytics user id and no event.
        if (profile == null) {
            return;
        }
        // The profile id becomes a string used both as the "user_id" property and as the
        // Crashlytics user id.
        String userId = String.valueOf(profile.getProfileID());
        setUserProperty("user_id", userId);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.setUserId(userId);
        }
        // Since user_id is stored just before, this "identify" event already carries it.
        track("identify", null);
    }

    public void setProfileDetails(String firstName, String lastName, boolean entered) {
        // Each flag is true only when entered is true and that name is non-null and non-empty. For
        // example, entered with first name "A" and an empty last name gives has_first_name true
        // and has_last_name false.
        setUserProperty("has_first_name", entered && firstName != null && !firstName.isEmpty());
        setUserProperty("has_last_name", entered && lastName != null && !lastName.isEmpty());
    }

    public void setBirthdate(boolean entered) {
        // Like the next three setters, this stores only whether a value was entered, never the
        // value itself.
        setUserProperty("has_birthdate", entered);
    }

    public void setHeight(boolean entered) {
        setUserProperty("has_height", entered);
    }

    public void setWaist(boolean entered) {
        setUserProperty("has_waist", entered);
    }

    public void setWeight(boolean entered) {
        setUserProperty("has_weight", entered);
    }

    public void setWalletCardAdded(boolean noCards) {
        // The argument is stored unchanged under "wallet_empty".
        setUserProperty("wallet_empty", noCards);
    }

    public void trackScreen(Activity activity, FEATURE feature, SCREEN screen) {
        Map<String, Object> params = new HashMap<>();
        // A null feature or screen is kept as a null parameter.
        params.put("feature", feature);
        params.put("screen", screen);
        // Only the activity's simple class name is sent; a null activity gives a null value.
        params.put("activity", activity != null ? activity.getClass().getSimpleName() : null);
        track("screen_view", params);
    }

    public void logEvent(EVENT event) {
        // Without parameters, the event carries only the user properties.
        track(eventName(event), null);
    }

    public void sendEvent(EVENT event, Map<String, ?> params) {
        // The caller's map may override user properties of the same name, as in track.
        track(eventName(event), params);
    }

    public void logAcceptFriendRequest() {
        // logAcceptFriendRequest and trackFriendRequestAccept send the same event name, so their
        // events look identical.
        track("friend_request_accepted", null);
    }

    public void logDenyFriendRequest() {
        // The same holds for this method and trackFriendRequestDeny.
        track("friend_request_denied", null);
    }

    public void trackFriendRequestAccept() {
        track("friend_request_accepted", null);
    }

    public void trackFriendRequestDeny() {
        track("friend_request_denied", null);
    }

    public void logLoginCompleted() {
        // This method and the fixed-name methods after it send a constant event name whose only
        // parameters are the user properties.
        track("login_completed", null);
    }

    public void logOnboardingStart() {
        track("onboarding_started", null);
    }

    public void logPasswordForgotTapped() {
        track("password_forgot_tapped", null);
    }

    public void logProfileBirthDateEntered() {
        track("profile_birth_date_entered", null);
    }

    public void logProfileBuildStart() {
        track("profile_build_started", null);
    }

    public void logProfileNameFirstSkipped() {
        track("profile_name_first_skipped", null);
    }

    public void logProfileNameFirstUpdated() {
        track("profile_name_first_updated", null);
    }

    public void logProfileNameLastSkipped() {
        track("profile_name_last_skipped", null);
    }

    public void logProfileNameLastUpdated() {
        track("profile_name_last_updated", null);
    }

    public void logProfilePhotoSkipped() {
        track("profile_photo_skipped", null);
    }

    public void logProfilePhotoUpdated() {
        track("profile_photo_updated", null);
    }

    public void logProfilePostalZipEntered() {
        track("profile_postal_zip_entered", null);
    }

    public void logRewardEmailResent() {
        track("reward_email_resent", null);
    }

    public void logRewardEmailSent() {
        track("reward_email_sent", null);
    }

    public void logRewardsAboutTapped() {
        track("rewards_about_tapped", null);
    }

    public void logRewardsHistoryViewed() {
        track("rewards_history_viewed", null);
    }

    public void logRewardsPulled() {
        track("rewards_pulled", null);
    }

    public void logSignUpAttempted() {
        track("sign_up_attempted", null);
    }

    public void logSignUpButtonTapped() {
        track("sign_up_button_tapped", null);
    }

    public void logSignUpCodeEntered() {
        track("sign_up_code_entered", null);
    }

    public void logSignUpViewed() {
        track("sign_up_viewed", null);
    }

    public void logSignup() {
        track("sign_up", null);
    }

    public void logStartQuest() {
        track("quest_started", null);
    }

    public void logStepTogetherChallengesAuto() {
        track("step_together_challenges_auto", null);
    }

    public void logTransactionHistoryViewed() {
        track("transaction_history_viewed", null);
    }

    public void logWalletMenuViewed() {
        track("wallet_menu_viewed", null);
    }

    public void logWelcomeScreenViewed() {
        track("welcome_screen_viewed", null);
    }

    public void logAppBackground() {
        // Paired with app_foreground, so the log shows when the app leaves and returns to the
        // foreground.
        track("app_background", null);
    }

    public void logAppForeground() {
        track("app_foreground", null);
    }

    public void logActivityEnded(FEATURE feature, Object activity, Object points, Object cash) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        // The activity goes through describe; points and cash are passed on unchanged, so their
        // type is the caller's.
        params.put("activity", describe(activity));
        params.put("points", points);
        params.put("cash", cash);
        track("activity_ended", params);
    }

    public void logActivityListItemViewed(FEATURE feature, Object activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        params.put("activity", describe(activity));
        track("activity_list_item_viewed", params);
    }

    public void logActivityViewed(FEATURE feature, Object activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        params.put("activity", describe(activity));
        track("activity_viewed", params);
    }

    public void logStartActivity(FEATURE feature, Object activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        params.put("activity", describe(activity));
        track("activity_started", params);
    }

    public void logAddIntegration(FEATURE feature, Object plugin) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        // The plugin goes through describe, so a model is reported by its id or tag.
        params.put("plugin", describe(plugin));
        track("integration_added", params);
    }

    public void logRemoveIntegration(FEATURE feature, Object plugin) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        params.put("plugin", describe(plugin));
        track("integration_removed", params);
    }

    public void logAddWater(String date, Object amount, Object dailyMaximum) {
        Map<String, Object> params = new HashMap<>();
        // The date is stored as the string given; amount and daily maximum are stored unchanged.
        params.put("date", date);
        params.put("amount", amount);
        params.put("daily_maximum", dailyMaximum);
        track("water_added", params);
    }

    public void logAnnouncementViewed(Object announcement) {
        Map<String, Object> params = new HashMap<>();
        params.put("announcement", describe(announcement));
        track("announcement_viewed", params);
    }

    public void logAnswerSurveyPage(Object survey, Object page, boolean answered) {
        Map<String, Object> params = new HashMap<>();
        params.put("survey", describe(survey));
        params.put("page", describe(page));
        // The page goes through describe; answered is stored as a boolean.
        params.put("answered", answered);
        track("survey_page_answered", params);
    }

    public void logChallengesViewed(String source, Object active, Object pending, Object completed, boolean empty) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("active", active);
        params.put("pending", pending);
        params.put("completed", completed);
        // empty is stored as passed in; it is not derived from the counts above.
        params.put("empty", empty);
        track("challenges_viewed", params);
    }

    public void logCompetitionViewed(Object competition) {
        Map<String, Object> params = new HashMap<>();
        // The competition goes through describe, as in logJoinCompetition.
        params.put("competition", describe(competition));
        track("competition_viewed", params);
    }

    public void logJoinCompetition(Object competition) {
        Map<String, Object> params = new HashMap<>();
        params.put("competition", describe(competition));
        track("competition_joined", params);
    }

    public void logEndQuest(Object resourcesAwarded) {
        Map<String, Object> params = new HashMap<>();
        // The awarded resources are stored unchanged, without describe.
        params.put("resources_awarded", resourcesAwarded);
        track("quest_ended", params);
    }

    public void logFriendConnectAddTapped(String result, String source, Object count) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("source", source);
        // count is stored unchanged alongside the free-text result and source.
        params.put("count", count);
        track("friend_connect_add_tapped", params);
    }

    public void logFriendConnectShareTapped(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        track("friend_connect_share_tapped", params);
    }

    public void logGameInviteAccepted(Object gameType) {
        Map<String, Object> params = new HashMap<>();
        // The game type goes through describe, so an enum or string becomes its toString.
        params.put("game_type", describe(gameType));
        track("game_invite_accepted", params);
    }

    public void logGameInviteSent(Object gameType) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_type", describe(gameType));
        track("game_invite_sent", params);
    }

    public void logLikePost(SCREEN screen, FEATURE feature) {
        Map<String, Object> params = new HashMap<>();
        // Like the share and view-item events, this stores screen and feature as enum constants.
        params.put("screen", screen);
        params.put("feature", feature);
        track("post_liked", params);
    }

    public void logLogin(String method) {
        Map<String, Object> params = new HashMap<>();
        // The method is stored as a free string.
        params.put("method", method);
        track("login", params);
    }

    public void logLoginFailed(Object statusCode, Object errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("status_code", statusCode);
        // Both codes are stored unchanged, so they may be numbers or strings; logSignUpFailed uses
        // the same two keys.
        params.put("error_code", errorCode);
        track("login_failed", params);
    }

    public void logSignUpFailed(Object statusCode, Object errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("status_code", statusCode);
        params.put("error_code", errorCode);
        track("sign_up_failed", params);
    }

    public void logSignUpCountrySelected(String country) {
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        track("sign_up_country_selected", params);
    }

    public void logNotificationClicked(AppLink link) {
        Map<String, Object> params = new HashMap<>();
        // describe turns the link into its class name.
        params.put("link", describe(link));
        track("notification_clicked", params);
    }

    public void logOnClick(FEATURE feature, SCREEN screen, AppLink link) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        params.put("screen", screen);
        // The link goes through describe, while feature and screen stay enum constants.
        params.put("link", describe(link));
        track("click", params);
    }

    public void logOnboardingPage(Object page, boolean firstPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", describe(page));
        // first_page is stored as passed in.
        params.put("first_page", firstPage);
        track("onboarding_page", params);
    }

    public void logPopupViewed(Object popup) {
        Map<String, Object> params = new HashMap<>();
        // The popup and the promotion below go through describe.
        params.put("popup", describe(popup));
        track("popup_viewed", params);
    }

    public void logPromotionViewed(Object promotion) {
        Map<String, Object> params = new HashMap<>();
        params.put("promotion", describe(promotion));
        track("promotion_viewed", params);
    }

    public void logProfileHeightEntered(String unitSystem) {
        Map<String, Object> params = new HashMap<>();
        // The unit system is stored as a free string; the waist and weight events below do the
        // same.
        params.put("unit_system", unitSystem);
        track("profile_height_entered", params);
    }

    public void logProfileWaistEntered(String unitSystem) {
        Map<String, Object> params = new HashMap<>();
        params.put("unit_system", unitSystem);
        track("profile_waist_entered", params);
    }

    public void logProfileWeightEntered(String unitSystem) {
        Map<String, Object> params = new HashMap<>();
        params.put("unit_system", unitSystem);
        track("profile_weight_entered", params);
    }

    public void logRedeemReward(Object reward, Object rewardAction) {
        Map<String, Object> params = new HashMap<>();
        params.put("reward", describe(reward));
        // Both the reward and the reward action go through describe.
        params.put("reward_action", describe(rewardAction));
        track("reward_redeemed", params);
    }

    public void logRewardViewed(Object reward) {
        Map<String, Object> params = new HashMap<>();
        params.put("reward", describe(reward));
        track("reward_viewed", params);
    }

    public void logRewardClaim(Object rewardId, String brand, Object gemValue, Object userGems, Object expiresAt) {
        // The five reward methods differ only in event name; each passes the same five values
        // through trackReward.
        trackReward("reward_claim", rewardId, brand, gemValue, userGems, expiresAt);
    }

    public void logRewardRedeemAbandoned(Object rewardId, String brand, Object gemValue, Object userGems, Object expiresAt) {
        trackReward("reward_redeem_abandoned", rewardId, brand, gemValue, userGems, expiresAt);
    }

    public void logRewardRedeemClaimTapped(Object rewardId, String brand, Object gemValue, Object userGems, Object expiresAt) {
        trackReward("reward_redeem_claim_tapped", rewardId, brand, gemValue, userGems, expiresAt);
    }

    public void logRewardRedeemListItemTapped(Object rewardId, String brand, Object gemValue, Object userGems, Object expiresAt) {
        trackReward("reward_redeem_list_item_tapped", rewardId, brand, gemValue, userGems, expiresAt);
    }

    public void logRewardsClaimed(Object rewardId, String brand, Object gemValue, Object userGems, Object expiresAt) {
        trackReward("rewards_claimed", rewardId, brand, gemValue, userGems, expiresAt);
    }

    /**
     * Shared parameter set for reward events, keyed reward_id, brand, gem_value, user_gems and
     * expires_at; each value is stored unchanged.
     */
    private void trackReward(String event, Object rewardId, String brand, Object gemValue, Object userGems, Object expiresAt) {
        Map<String, Object> params = new HashMap<>();
        params.put("reward_id", rewardId);
        params.put("brand", brand);
        params.put("gem_value", gemValue);
        params.put("user_gems", userGems);
        params.put("expires_at", expiresAt);
        track(event, params);
    }

    public void logRewardsRedeemActionListItemTapped(Object rewardActionId, String title, Object type, Object resources, Object userGems, Object endsAt) {
        Map<String, Object> params = new HashMap<>();
        // Unlike the reward events, these values, including the id, are stored as given without
        // describe.
        params.put("reward_action_id", rewardActionId);
        params.put("title", title);
        params.put("type", type);
        params.put("resources", resources);
        params.put("user_gems", userGems);
        params.put("ends_at", endsAt);
        track("rewards_redeem_action_list_item_tapped", params);
    }

    public void logRewardsViewed(Object categoryCount, Object userGems) {
        Map<String, Object> params = new HashMap<>();
        // Both counts are stored unchanged.
        params.put("category_count", categoryCount);
        params.put("user_gems", userGems);
        track("rewards_viewed", params);
    }

    public void logShare(FEATURE feature, SCREEN screen, String method) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        params.put("screen", screen);
        params.put("method", method);
        // method is a free string naming how the item was shared.
        track("share", params);
    }

    public void logStartSurvey(Object survey) {
        Map<String, Object> params = new HashMap<>();
        // The survey goes through describe in this and the next three survey events.
        params.put("survey", describe(survey));
        track("survey_started", params);
    }

    public void logSurveyAbandoned(Object survey) {
        Map<String, Object> params = new HashMap<>();
        params.put("survey", describe(survey));
        track("survey_abandoned", params);
    }

    public void logSurveyEnded(Object survey, Object points, Object answers, Object pages) {
        Map<String, Object> params = new HashMap<>();
        params.put("survey", describe(survey));
        // points, answers and pages are stored unchanged.
        params.put("points", points);
        params.put("answers", answers);
        params.put("pages", pages);
        track("survey_ended", params);
    }

    public void logSurveyLinkOutTapped(Object survey) {
        Map<String, Object> params = new HashMap<>();
        params.put("survey", describe(survey));
        track("survey_link_out_tapped", params);
    }

    public void logSwitchCompany(FEATURE feature, CompanyModel company) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        // Only the company id is sent; a null company gives a null value.
        params.put("company", company != null ? company.getCompanyID() : null);
        track("company_switched", params);
    }

    public void logToggle(FEATURE feature, String setting, boolean enabled) {
        Map<String, Object> params = new HashMap<>();
        params.put("feature", feature);
        // setting is a caller-chosen string, so the toggle's name comes from the call site.
        params.put("setting", setting);
        params.put("enabled", enabled);
        track("toggle", params);
    }

    public void logTrackerConnected(String tracker) {
        Map<String, Object> params = new HashMap<>();
        // The tracker name is stored as given, in both this event and tracker_disconnected.
        params.put("tracker", tracker);
        track("tracker_connected", params);
    }

    public void logTrackerDisconnected(String tracker) {
        Map<String, Object> params = new HashMap<>();
        params.put("tracker", tracker);
        track("tracker_disconnected", params);
    }

    public void logTrackerMenuViewed(String source, String menu, Object origin) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("menu", menu);
        // origin is stored unchanged next to the two string parameters.
        params.put("origin", origin);
        track("tracker_menu_viewed", params);
    }

    public void logViewGame(Object state, FEATURE feature) {
        Map<String, Object> params = new HashMap<>();
        // The state is stored unchanged, not through describe.
        params.put("state", state);
        params.put("feature", feature);
        track("game_viewed", params);
    }

    public void logViewItem10Seconds(SCREEN screen, FEATURE feature) {
        Map<String, Object> params = new HashMap<>();
        params.put("screen", screen);
        params.put("feature", feature);
        track("view_item_10_seconds", params);
    }

    public void logVrsButtonTapped(boolean afterIntro) {
        Map<String, Object> params = new HashMap<>();
        // after_intro is stored as passed in.
        params.put("after_intro", afterIntro);
        track("vrs_button_tapped", params);
    }

    public void logWalletCardAddButton(Object position, String card) {
        Map<String, Object> params = new HashMap<>();
        // position is stored unchanged; card is a free string, as in the two card events below.
        params.put("position", position);
        params.put("card", card);
        track("wallet_card_add_tapped", params);
    }

    public void logWalletCardAddSuccess(String card) {
        Map<String, Object> params = new HashMap<>();
        params.put("card", card);
        track("wallet_card_added", params);
    }

    public void logWalletCardRemoved(String card) {
        Map<String, Object> params = new HashMap<>();
        params.put("card", card);
        track("wallet_card_removed", params);
    }

    public void trackActivityPackActiveToggled(Object activityPack, boolean active) {
        Map<String, Object> params = new HashMap<>();
        // The activity pack goes through describe, both here and in trackActivityPackViewed.
        params.put("activity_pack", describe(activityPack));
        params.put("active", active);
        track("activity_pack_active_toggled", params);
    }

    public void trackActivityPackViewed(Object activityPack) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity_pack", describe(activityPack));
        track("activity_pack_viewed", params);
    }
}
