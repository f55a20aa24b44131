/*
 * Central store for the signed-in user. The profile, tokens, surveys, features and plugins live in
 * one StoredUserData object, serialized as JSON under the init key in the prefUserStoreV4 file.
 * Tour, popup and country flags are separate keys in that same file. init builds the singleton,
 * loads the JSON and subscribes to EventBus responses, whose handlers merge or replace profile
 * data, save, and post UserObjectUpdatedEvent. requestUserObject throttles fetches of the current
 * user. logout clears session data and persists the emptied object.
 */
package com.cyteto.main.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iterable.iterableapi.f_2;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.samsung.SamsungHealthHelper;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.core.Api;
import com.cyteto.main.core.Application;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.core.Installation;
import com.cyteto.main.model.Feature;
import com.cyteto.main.model.event.UserObjectUpdatedEvent;
import com.cyteto.main.model.plugin.PluginModel;
import com.cyteto.main.model.survey.SurveyRef;
import com.cyteto.main.model.user.CompanyModel;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.authentication.AuthenticationResponse;
import com.cyteto.main.network.response.authentication.Country;
import com.cyteto.main.network.response.badge.FetchBadgeResponse;
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse;
import com.cyteto.main.network.response.plugin.FetchAllPluginsResponse;
import com.cyteto.main.network.response.rewards.FetchRewardsResponse;
import com.cyteto.main.network.response.rewards.RedeemRewardResponse;
import com.cyteto.main.network.response.schedule.FetchTimelineResponse;
import com.cyteto.main.network.response.surveys.CompleteSurveyResponse;
import com.cyteto.main.network.response.user.FetchCurrentUserResponse;
import com.cyteto.main.network.response.user.FetchOtherUserResponse;
import com.cyteto.main.network.response.user.UpdateUserResponse;
import com.cyteto.main.network.response.user.UserSurveys;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStore {
    /**
     * getInstance returns null until init has run.
     */
    private static UserStore instance;

    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms between non-forced user fetches.
     */
    private static long minUpdateIntervalMs = 60 * 60 * 1000;

    /**
     * Everything in here is written as one JSON string by save(). The SerializedName keys are the
     * stored format, so changing one makes earlier saved values unreadable under the new name.
     */
    private static class StoredUserData {
        @SerializedName("features")
        private List<Feature> features = new ArrayList<>();

        @SerializedName("lastBadgeResponse")
        private FetchBadgeResponse lastBadgeResponse;

        @SerializedName("lastUpdateTime")
        private long lastUpdateTime;

        @SerializedName("plugins")
        private List<PluginModel> plugins = new ArrayList<>();

        @SerializedName("sessionToken")
        private String sessionToken;

        @SerializedName("authToken")
        private String authToken;

        @SerializedName("userProfile")
        private UserProfile profile;

        @SerializedName("surveys")
        private Map<String, SurveyRef> surveys = new HashMap<>();

        @SerializedName("userPref")
        private UserPreferences preferences;

        @SerializedName("phoneNumber")
        private String phoneNumber = null;
    }

    /**
     * Non-null after construction, because the constructor falls back to an empty object when
     * nothing is stored or the JSON is malformed.
     */
    private StoredUserData data;

    /**
     * Key of the JSON entry, which lets different init keys keep separate stored users in the same
     * file.
     */
    private String storeKey;

    private List<io.reactivex.disposables.Disposable> subscriptions;

    private MutableLiveData<CompanyModel> companyLiveData;
    /**
     * Mirrors data.sessionToken for observers; setSessionToken and logout update both.
     */
    private MutableLiveData<String> sessionTokenLiveData;

    /**
     * Set by requestUserObject and cleared by onCurrentUserFetched or logout. While it is set, a
     * second non-forced request is dropped.
     */
    private boolean userRequestInProgress;

    /**
     * Empty input and malformed JSON both yield null, the latter after reporting the exception, so
     * callers must handle null.
     */
    private <T> T fromJson(String value, Class<T> clazz) {
        if (value.length() > 0) {
            try {
                return Api.getInstance().fromJson(value, clazz);
            } catch (JsonSyntaxException e) {
                Analytics.reportException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Stored as JSON under CACHED_COUNTRIES for getCachedCountries to read back later.
     */
    private void cacheCountries(List<Country> countryList) {
        String cachedCountriesString = Api.getInstance().toJson(countryList);
        getEditor().putString("CACHED_COUNTRIES", cachedCountriesString).commit();
    }

    /**
     * Serializes the whole data object and commits synchronously. Fields changed without a later
     * save are gone once the process ends.
     */
    private void save() {
        String serialized = Api.getInstance().toJson(this.data);
        getEditor().putString(storeKey, serialized).commit();
    }

    private void setUserProfile(UserProfile userProfile) {
        data.profile = userProfile;
        // requestUserObject compares against this timestamp to throttle refetches.
        data.lastUpdateTime = System.currentTimeMillis();
        save();
    }

    private UserStore(String key) {
        System.currentTimeMillis();
        // prefUserStoreV4 holds both this JSON entry and the separate flag keys written through
        // getEditor.
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        storeKey = key;
        // The empty default makes fromJson return null on a first run.
        data = fromJson(prefs.getString(key, ""), StoredUserData.class);

        if (data == null) {
            data = new StoredUserData();
        }

        sessionTokenLiveData = new MutableLiveData<>();
        // Seeding the LiveData from stored data lets isLoggedIn and observers see a restored
        // session right after start.
        sessionTokenLiveData.setValue(data.sessionToken);

        companyLiveData = new MutableLiveData<>();
        if (data.profile != null)   {
            companyLiveData.setValue(data.profile.getCompany());
        }

        userRequestInProgress = false;
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        subscriptions = new ArrayList<>();

        subscriptions.add(EventBus.getInstance().listen(AuthenticationResponse.class).subscribe(authenticationResponse -> {
            onAuthenticated(authenticationResponse);
        }));

        // Responses about another user are filtered out, so they never replace the signed-in
        // profile.
        subscriptions.add(EventBus.getInstance().listen(FetchCurrentUserResponse.class).filter(r -> !(r instanceof FetchOtherUserResponse)).subscribe(fetchCurrentUserResponse -> {
            onCurrentUserFetched(fetchCurrentUserResponse);
        }));

        subscriptions.add(EventBus.getInstance().listen(FetchAllPluginsResponse.class).subscribe(fetchAllPluginsResponse -> {
            onPluginsFetched(fetchAllPluginsResponse);
        }));

        // These responses carry an updated profile, which onUserResponse merges rather than
        // replaces.
        subscriptions.add(EventBus.getInstance().listen(UpdateUserResponse.class).subscribe(updateUserResponse -> {
            onUserResponse(updateUserResponse);
        }));

        subscriptions.add(EventBus.getInstance().listen(CompleteChallengeResponse.class).subscribe(completeChallengeResponse -> {
            onUserResponse(completeChallengeResponse);
        }));

        subscriptions.add(EventBus.getInstance().listen(CompleteSurveyResponse.class).subscribe(completeSurveyResponse -> {
            onUserResponse(completeSurveyResponse);
        }));

        subscriptions.add(EventBus.getInstance().listen(FetchRewardsResponse.class).subscribe(fetchRewardsResponse -> {
            onUserResponse(fetchRewardsResponse);
        }));

        subscriptions.add(EventBus.getInstance().listen(FetchTimelineResponse.class).subscribe(response -> {
            onUserResponse(response);
        }));

        subscriptions.add(EventBus.getInstance().listen(RedeemRewardResponse.class).subscribe(response -> {
            onRewardRedeemed(response);
        }));
    }

    private void setSurveys(Map<String, SurveyRef> surveys) {
        data.surveys = surveys;
        save();
    }

    public static UserStore getInstance(){
        return instance;
    }

    /**
     * Each call opens a fresh editor, and callers commit right away, so each setter writes
     * synchronously.
     */
    private SharedPreferences.Editor getEditor() {
        return Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE).edit();
    }

    /**
     * A successful sign-in caches the country list and replaces the whole profile, then notifies
     * listeners.
     */
    private void onAuthenticated(AuthenticationResponse authenticationResponse) {
        if (authenticationResponse.isSuccess()) {
            cacheCountries(authenticationResponse.getCountries());
            UserProfile user = authenticationResponse.getAuthenticatedUser().getUserProfile();
            if (user != null) {
                setUserProfileAndNotify(user);
            }
        }
    }

    /**
     * Shared by several response types; failures and responses without a profile change nothing.
     */
    private void onUserResponse(BaseResponse response) {
        if (response.isSuccess()) {
            if (response.getUserProfile() != null) {
                updateUserProfile(response.getUserProfile());
            }
        }
    }

    private void onPluginsFetched(FetchAllPluginsResponse fetchAllPluginsResponse) {
        if (fetchAllPluginsResponse.isSuccess()) {
            setPlugins(fetchAllPluginsResponse.getSelected());
        }
    }

    /**
     * Updates memory and posts the event but does not save; the plugins reach disk with the next
     * save.
     */
    private void setPlugins(List<PluginModel> plugins) {
        Log.d("Optimity", "Update User PluginApi objects");
        data.plugins = plugins;
        UserObjectUpdatedEvent event = new UserObjectUpdatedEvent();
        event.setPluginsChanged();
        EventBus.getInstance().post(event);
    }

    /**
     * Requires an existing profile, so partial updates that arrive before the first full profile
     * are dropped. updateProfile merges into the current object and reports what changed. Saving
     * and the event happen only when something changed, while analytics identification runs on
     * every merge.
     */
    private void updateUserProfile(UserProfile newProfile) {
        if (data.profile == null || newProfile == null) {
            return;
        }

        UserObjectUpdatedEvent result = data.profile.updateProfile(newProfile);

        if (result.isAnythingChanged()) {
            setUserProfile(data.profile);
            EventBus.getInstance().post(result);
        }

        Analytics.getInstance().identifyUser(data.profile);
    }

    /**
     * Uses the profile captured after the order, merged like any other partial update.
     */
    private void onRewardRedeemed(RedeemRewardResponse response) {
        if (response.getRewardOrder() != null) {
            if (response.getRewardOrder().getAfterUserProfile() != null) {
                updateUserProfile(response.getRewardOrder().getAfterUserProfile());
            }
        }
    }

    /**
     * Each call builds a new instance that loads its own data and adds its own bus subscriptions.
     * getInstance returns null until the first call.
     */
    public static void init(String key) {
        instance = new UserStore(key);
    }

    /**
     * Reads the LiveData, not data.sessionToken. A postValue from setSessionToken lands later on
     * the main thread, so a check made right after it may still see the old value.
     */
    public boolean isLoggedIn() {
        boolean hasSessionToken = sessionTokenLiveData.getValue() != null;
        boolean hasUserFirebase = FirebaseAuth.getInstance().c() != null;
        return (hasSessionToken || hasUserFirebase);
    }

    public boolean isPhoneVerificationRequired() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getBoolean("PREF_IS_PHONE_VERIFICATION_REQUIRED", false);
    }

    /**
     * Checks each plugin with isUsingTypeId. Returns false after logout, when the list is null.
     */
    public boolean hasPluginType(int type) {
        if (data.plugins == null) {
            return false;
        }
        for (PluginModel plugin : data.plugins) {
            if (plugin.isUsingTypeId(type)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPedometerPlugin() {
        if (data.plugins == null) {
            return false;
        }
        for (PluginModel plugin : data.plugins) {
            // Exact, case-sensitive match on the type tag.
            if (plugin.getPluginType().getTag().equals("pedometer")) {
                return true;
            }
        }
        return false;
    }

    public synchronized void onUserRequestFinished() {
    }

    /**
     * Dropped when there is no session. A non-forced call is also dropped when a request is
     * pending, or when it comes within an hour of the last profile update while a profile exists.
     * Example: an update 40 minutes ago gives 2,400,000 ms elapsed, under 3,600,000, so the call
     * logs a wait of 1200 seconds and returns. force skips both the pending check and the time
     * check.
     */
    public synchronized void requestUserObject(boolean force) {
        if (data.sessionToken == null) {
            Log.d("UserStore", "No current session, ignore");
            return;
        }

        if (!force && userRequestInProgress) {
            Log.d("UserStore", "User object request already in progress, ignore");
            return;
        }

        long timeElapsed = System.currentTimeMillis() - data.lastUpdateTime;
        Log.d("UserStore", String.format("Last Updated Time: %d, curr: %d, is force:%s, delta: %d delay: %d", data.lastUpdateTime, System.currentTimeMillis(), String.valueOf(force), timeElapsed, minUpdateIntervalMs));
        if (!force && timeElapsed < minUpdateIntervalMs && data.profile != null) {
            Log.d("UserStore", "To soon to request another user object, wait for " + (minUpdateIntervalMs - timeElapsed) / 1000 + " more second(s)");
            return;
        }

        userRequestInProgress = true;
        Log.d("UserStore", "Start requesting current user object");
        // Passes no callback. The in-progress flag is cleared only by onCurrentUserFetched,
        // through the FetchCurrentUserResponse subscription, or by logout.
        ApiClient.Companion.getUserApi().fetchCurrentUser(null);

        UserStore.getInstance().onUserRequestFinished();
    }

    public void setGoogleAdUnitId(String value) {
        getEditor().putString("PREF_GOOGLE_AD_UNIT_ID", value).commit();
    }

    public void setGoogleFitSyncStatus(int value) {
        // Only 1 and 2 are kept. Any other value, such as 5 or -1, is stored as 0, which is also
        // the default when reading.
        if (value == 1 || value == 2) {
            getEditor().putInt("PREF_GOOGLE_FIT_SYNC_STATUS", value).commit();
        } else {
            getEditor().putInt("PREF_GOOGLE_FIT_SYNC_STATUS", 0).commit();
        }
    }

    public void setLaunchedBefore() {
        getEditor().putBoolean("PREF_HAS_LAUNCHED_BEFORE", true).commit();
    }

    public void setHasShownRatingPopup(boolean shown) {
        getEditor().putBoolean("PREF_HAS_SHOWN_RATING_POPUP", shown).commit();
    }

    public void setHomeTourCompleted(boolean shown) {
        getEditor().putBoolean("PREF_HOME_TOUR_COMPLETED", shown).commit();
    }

    public void setLastForegroundEventTime(long time) {
        getEditor().putLong("PREF_LAST_FOREGROUND_EVENT_TIME", time).commit();
    }

    /**
     * Stores today's formatted date, and shouldShowOverachievedPopup then returns false until the
     * formatted date changes. Passing null to putString removes the key.
     */
    public void setHomeOverachievedPopupShown(boolean shown) {
        if (shown) {
            String date = AppDateUtils.formatDate(new Date());
            getEditor().putString("PREF_HOME_OVERACHIEVED_POPUP_SHOWN", date).commit();
        } else {
            getEditor().putString("PREF_HOME_OVERACHIEVED_POPUP_SHOWN", null).commit();
        }
    }

    public void setPhoneVerificationRequired(boolean value) {
        getEditor().putBoolean("PREF_IS_PHONE_VERIFICATION_REQUIRED", value).commit();
    }

    public void setReferralCode(String referralCode) {
        getEditor().putString("PREF_REFERRAL_CODE", referralCode).commit();
    }

    public void setSurveyToAnimate(String surveyKey) {
        getEditor().putString("PREF_SURVEY_TO_ANIMATE", surveyKey).commit();
    }

    /**
     * Public entry for save(), used by UserPreferences after its fields change.
     */
    public void flush() { save(); }

    public void removeSurvey(UserSurveys survey) {
        // After logout the surveys map is null, so removal is skipped.
        if (data.surveys == null) {
            return;
        }
        data.surveys.remove(survey.getKey());
        save();
    }

    public boolean shouldShowHomeTour() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        // Defaults to completed, so the tour shows only after setHomeTourCompleted(false) has been
        // stored.
        return !prefs.getBoolean("PREF_HOME_TOUR_COMPLETED", true);
    }

    public Feature getFeatureByTag(String tag) {
        if (data.features != null) {
            for (Feature feature : data.features) {
                // The first case-insensitive tag match wins.
                if (feature.getTag().equalsIgnoreCase(tag)) {
                    return feature;
                }
            }
        }
        return null;
    }

    public boolean shouldShowOverachievedPopup() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        String homeOverachievedPopupShown = prefs.getString("PREF_HOME_OVERACHIEVED_POPUP_SHOWN", "");
        String dateStr = AppDateUtils.formatDate(new Date());
        // True unless the stored date equals today's formatted date; when nothing is stored, the
        // default is an empty string.
        return !(dateStr.compareTo(homeOverachievedPopupShown) == 0);
    }

    public List<Country> getCachedCountries() {
        // TypeToken keeps the ArrayList<Country> element type, which a plain class literal loses
        // to erasure.
        Type countryListTypeToken = new TypeToken<ArrayList<Country>>() {}.getType();
        String cachedCountries = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE).getString("CACHED_COUNTRIES", null);
        return Api.getInstance().fromJson(cachedCountries, countryListTypeToken);
    }

    public void logout() {
        SamsungHealthHelper helper = SamsungHealthHelper.Companion.getInstance(Application.getInstance().getApplicationContext());
        if (helper.isSamsungHealthInstalled()) {
            helper.disconnect();
        }

        // The session API logout and the Installation reset run only when a token exists, and
        // before the token is cleared below.
        if (data.sessionToken != null) {
            Installation.reset();
            ApiClient.Companion.getSessionApi().logout();
        }

        // setHomeTourCompleted(true) makes shouldShowHomeTour return false until it is set back to
        // false.
        setHasShownRatingPopup(false);
        setHomeTourCompleted(true);
        setHomeOverachievedPopupShown(false);
        setSurveyToAnimate(null);
        setReferralCode(null);
        setGoogleAdUnitId(null);

        userRequestInProgress = false;
        data.profile = null;
        data.sessionToken = null;
        data.authToken = null;
        data.lastUpdateTime = 0;
        data.surveys = null;
        data.lastBadgeResponse = null;
        data.plugins = null;
        data.features = null;

        // postValue lets logout run off the main thread; observers see null once it is dispatched.
        sessionTokenLiveData.postValue(null);

        save();

        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.clearLoggingBehaviors();
        f_2 instanceIterable = f_2.u();
        instanceIterable.k();

        FirebaseAuth.getInstance().g();
    }


    public String getGoogleAdUnitId() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getString("PREF_GOOGLE_AD_UNIT_ID", null);
    }

    public SurveyRef getSurveyRef(UserSurveys survey) {
        // Null after logout, when the surveys map is cleared.
        if (data.surveys == null) {
            return null;
        }
        return data.surveys.get(survey.getKey());
    }

    public int getGoogleFitSyncStatus() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getInt("PREF_GOOGLE_FIT_SYNC_STATUS", 0);
    }

    /**
     * Keeps data, LiveData and disk in step; a null token ends the session as far as isLoggedIn's
     * token check goes.
     */
    public void setSessionToken(String token) {
        data.sessionToken = token;
        sessionTokenLiveData.postValue(token);
        save();
    }

    public long getLastForegroundEventTime() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getLong("PREF_LAST_FOREGROUND_EVENT_TIME", 0);
    }

    /**
     * Saves before posting, so listeners that read the store on the event see the new profile. An
     * exception thrown while posting is printed and swallowed.
     */
    public void setUserProfileAndNotify(UserProfile userProfile) {
       setUserProfile(userProfile);

        try {
            EventBus.getInstance().post(new UserObjectUpdatedEvent(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  String getPhoneNumber() {
        return data.phoneNumber;
    }

    /**
     * Returns the first plugin for which isByTag matches, or null when none does or after logout.
     */
    public PluginModel getPluginByTag(String pluginTag) {
        if (data.plugins != null) {
            for (PluginModel plugin : data.plugins) {
                if (plugin.isByTag(pluginTag)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    public String getReferralCode() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getString("PREF_REFERRAL_CODE", null);
    }

    public LiveData<String> getSessionTokenLiveData() {
        return sessionTokenLiveData;
    }


    public String getSurveyToAnimate() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getString("PREF_SURVEY_TO_ANIMATE", null);
    }

    /**
     * Created lazily with locale defaults; the new object reaches disk only when something calls
     * flush.
     */
    public UserPreferences getUserPreferences() {
        if (data.preferences == null) {
            data.preferences = new UserPreferences();
        }

        return data.preferences;
    }

    public final UserProfile getUserProfile2() {
        StoredUserData userData = this.data;
        // Null after logout or before the first profile arrives.
        return userData != null ? userData.profile : null;
    }

    /**
     * Only non-null parts replace stored ones, so a response without surveys keeps the previous
     * map. The profile and surveys are saved as they are set. Features, plugins and the phone
     * number are assigned afterwards and reach disk with the next save.
     */
    public void onCurrentUserFetched(FetchCurrentUserResponse response) {

        if (response.getUserProfile() != null) {
            setUserProfileAndNotify(response.getUserProfile());
        }

        if (response.getSurveys() != null) {
            setSurveys(response.getSurveys());
        }

        if (response.getFeatures() != null) {
            data.features = response.getFeatures();
        }

        if (response.getPlugins() != null) {
            data.plugins = response.getPlugins();
        }

        if (response.getPhoneNumber() != null) {
            data.phoneNumber = response.getPhoneNumber();
        }

        // Clearing the flag here lets the next non-forced requestUserObject go ahead.
        userRequestInProgress = false;
    }
    public boolean hasShownRatingPopup() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getBoolean("PREF_HAS_SHOWN_RATING_POPUP", false);
    }

    /**
     * Null when no feature has the tag; otherwise whatever the feature holds for that setting.
     */
    public Integer getFeatureSettingValue(String featureTag, Feature.Settings settings) {
        Feature feature = getFeatureByTag(featureTag);
        if (feature != null) {
            return feature.integerForSetting(settings);
        }
        return null;
    }

    public boolean hasLaunchedBefore() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("prefUserStoreV4", Context.MODE_PRIVATE);
        return prefs.getBoolean("PREF_HAS_LAUNCHED_BEFORE", false);
    }


    /**
     * This method, getCurrentUserProfile and getCurrentProfile all forward to getUserProfile2 and
     * return the same object.
     */
    public UserProfile getUserProfile() {
        return getUserProfile2();
    }

    /** Stores the profile without posting an update event. */
    public void setUserProfile2(UserProfile userProfile) {
        setUserProfile(userProfile);
    }

    public UserProfile getCurrentUserProfile() {
        return getUserProfile2();
    }

    public UserProfile getCurrentProfile() {
        return getUserProfile2();
    }

    /** The session token as LiveData; null while signed out. */
    public LiveData<String> getSessionToken() {
        return getSessionTokenLiveData();
    }

    public void setIsHomeTourCompleted(boolean completed) {
        setHomeTourCompleted(completed);
    }

    /** Keeps the link the user arrived with until sign-up or sign-in has finished. */
    public void setPendingLinkUrl(String url) {
        getEditor().putString("PREF_PENDING_LINK_URL", url).commit();
    }

}
