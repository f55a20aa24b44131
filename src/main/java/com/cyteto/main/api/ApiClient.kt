/*
 * Builds one shared OkHttp client with header, optional logging and 307-redirect interceptors,
 * then two Retrofit services on it: one for the environment's server URL, and one for the company
 * instance URL when the stored profile has one. Results come back in three ways. ResponseCallback
 * posts the body, or a filled error payload, to the event bus; ListenerCallback posts successes to
 * the bus and hands every result to the caller's Callback; some calls return LiveData. Non-2xx
 * answers pass through handleErrorResponse and extractError, which turn the error body into an
 * ErrorResponse. The constructor stores itself in sInstance, which the static accessors and nested
 * callbacks read, and configureServices must run before any call that uses sharedService or
 * instanceService.
 */
package com.cyteto.main.api

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.cyteto.main.ads.AdState
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.network.HeaderInterceptor
import com.cyteto.main.network.LiveDataCallAdapterFactory
import com.cyteto.main.network.LoggingInterceptor
import com.cyteto.main.placeholder.HomeRequest
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.core.Api
import com.cyteto.main.core.EnvironmentManager
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload
import com.cyteto.main.model.reward.RewardModel
import com.cyteto.main.network.response.AdResponse
import com.cyteto.main.network.response.AppLinkResponse
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.FetchNavigationResponse
import com.cyteto.main.network.response.UserProfileErrorEvent
import com.cyteto.main.network.response.badge.FetchBadgeResponse
import com.cyteto.main.network.response.bonus.BonusCodeResponse
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse
import com.cyteto.main.network.response.challenge.FetchChallengeHistoryResponse
import com.cyteto.main.network.response.home.HomeResponse
import com.cyteto.main.network.response.news.FetchAnnouncementResponse
import com.cyteto.main.network.response.news.FetchAnnouncementsResponse
import com.cyteto.main.network.response.rewards.FetchGemHistoryResponse
import com.cyteto.main.network.response.rewards.FetchRewardActionResponse
import com.cyteto.main.network.response.rewards.FetchRewardCategoriesResponse
import com.cyteto.main.network.response.rewards.FetchRewardDetailResponse
import com.cyteto.main.network.response.rewards.FetchRewardHistoryResponse
import com.cyteto.main.network.response.rewards.FetchRewardsResponse
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse
import com.cyteto.main.network.response.rewards.RedeemRewardResponse
import com.cyteto.main.network.response.schedule.FetchRoutineResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.model.microactivity.CategoryData
import com.cyteto.main.model.microactivity.Objective
import com.cyteto.main.model.multiplayer.SeasonModel
import com.cyteto.main.model.plugin.PluginModel
import com.cyteto.main.model.plugin.UserPluginModel
import com.cyteto.main.model.social.FriendModel
import com.cyteto.main.model.user.UserProfileUpdateObject
import com.cyteto.main.network.response.UpdateUserRecordResponse
import com.cyteto.main.network.response.authentication.ForgotPasswordResponse
import com.cyteto.main.network.response.categories.FetchCategoriesResponse
import com.cyteto.main.network.response.categories.FetchCategoryResponse
import com.cyteto.main.network.response.categories.FetchObjectivesResponse
import com.cyteto.main.network.response.categories.UpdateCategoryActiveResponse
import com.cyteto.main.network.response.invitations.FetchFollowersResponse
import com.cyteto.main.network.response.multiplayer.FetchGameTypeResponse
import com.cyteto.main.network.response.multiplayer.FetchMultiplayerResponse
import com.cyteto.main.network.response.multiplayer.FetchMultiplayerV2Response
import com.cyteto.main.network.response.multiplayer.FetchSeasonResponse
import com.cyteto.main.network.response.multiplayer.FetchStepTogetherGameResponse
import com.cyteto.main.network.response.multiplayer.FetchStepTogetherGameV2Response
import com.cyteto.main.network.response.multiplayer.StepTogetherInvitesResponse
import com.cyteto.main.network.response.plugin.FetchAllPluginsResponse
import com.cyteto.main.network.response.plugin.FetchPluginSyncURLResponse
import com.cyteto.main.network.response.plugin.UpdateUserPluginResponse
import com.cyteto.main.network.response.steptogether.StepTogetherResponse
import com.cyteto.main.network.response.user.FetchCurrentUserResponse
import com.cyteto.main.network.response.user.PhoneVerificationResponse
import com.cyteto.main.ui.preauth.AccountCreationData
import com.cyteto.main.ui.activities.MicroActivityState
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services and delivers API results to listeners and the event bus.
 */
class ApiClient(val gson: Gson, val eventBus: EventBus) {


    /**
     * Built once in init and shared by both Retrofit builders, so both services get the same
     * interceptors and timeouts.
     */
    private val httpClient: OkHttpClient
    /**
     * Set only by configureServices; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedService: SharedService
        private set
    /**
     * Points at the company instanceUrl when the stored profile has one, else at the server URL;
     * each configureServices call replaces it.
     */
    lateinit var instanceService: InstanceService
        private set

    /**
     * Feature service objects, each constructed in init with this client; the companion getters
     * below hand them out through sInstance.
     */
    private var accountService: UserApi
    private val contentService: CategoryApi
    private val navigationService: ApiRequests
    private val challengeService: PluginApi
    private val badgeService: ProductService
    private val rewardsService: ProviderService
    private val analyticsService: LeaderboardApi
    private val userService: SocialService
    private val gamificationService: SurveyService
    private val profileService: UserService


    /**
     * Keeps the in-flight home request so the next fetchHome can cancel it and only the latest
     * answer is delivered.
     */
    private var homeCall: retrofit2.Call<HomeResponse>? = null

    /**
     * The payload is force-unwrapped, so callers must pass a non-null instance; it is marked
     * NetworkIoError and posted before the failure is reported to analytics.
     */
    private fun <T : BaseResponse?> handleFailure(response: T, call: retrofit2.Call<T>, t: Throwable) {
        t.printStackTrace()
        response!!.error = ErrorResponse.NetworkIoError

        eventBus.post(response)
        Analytics.reportNetworkError(call, t)
    }

    /**
     * Returns the parsed error to the caller and, for a code listed in retryErrorCodes, also posts
     * a UserProfileErrorEvent carrying it. For example, an error body with code 1006 posts the
     * event and returns that same ErrorResponse.
     */
    private fun <T : BaseResponse?> handleErrorResponse(response: retrofit2.Response<T>): ErrorResponse? {
        var errorResponse = extractError(response)

        if (errorResponse != null) {
            val code = errorResponse.code
            // The listed codes are distinct, so a given code posts at most one event.
            retryErrorCodes.forEach {
                if (it == code) {
                    val tokenErrorResponse = UserProfileErrorEvent()
                    tokenErrorResponse.error = errorResponse
                    eventBus.post(tokenErrorResponse)
                }
            }
        } else {
            Analytics.reportException(RuntimeException("Unable to obtain error in Api"))
            errorResponse = ErrorResponse.UnknownError
        }

        return errorResponse
    }

    /**
     * A 503 maps to ServiceDownError without reading the body. Any other status has its error body
     * parsed as JSON with the constructor's gson. A missing body (the !! throws) or malformed JSON
     * is caught and ends as UnknownError.
     */
    private fun extractError(response: retrofit2.Response<*>): ErrorResponse? {
        var errorResponse: ErrorResponse? = null

        if (response.code() == 503) {
            errorResponse = ErrorResponse.ServiceDownError
        } else {
            try {
                // string() consumes the error body, so it can only be read once per response.
                val errorBody = response.errorBody()!!.string()
                errorResponse = gson.fromJson(errorBody, ErrorResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (errorResponse == null) {
            errorResponse = ErrorResponse.UnknownError
        }

        return errorResponse
    }

    /**
     * Must run before any method that touches sharedService or instanceService. Calling it again
     * rebuilds both services, picking up a company instanceUrl stored since the last call.
     */
    fun configureServices(environmentManager: EnvironmentManager) {
        val url = environmentManager.getServerUrl()

        // Bodies are converted with Api.gson; the gson passed to the constructor is used only for
        // error bodies in extractError.
        val sharedBuilder = Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(Api.gson))

        // sharedService always targets the environment's server URL, whatever the company setting.
        sharedService = sharedBuilder.build().create(SharedService::class.java)

        // The company's own instance URL takes precedence over the environment's server URL
        val baseUrl = UserStore.getInstance().userProfile2?.company?.instanceUrl ?: url

        // Retrofit rejects a base URL whose path does not end in '/', so a stored instanceUrl must
        // meet that rule or build() throws.
        val builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(Api.gson))

        instanceService = builder.build().create(InstanceService::class.java)
    }

    /**
     * Sends {"recipient":{"seen":true}} for the message; the result arrives on the event bus as a
     * BaseResponse, or as an empty one carrying the error.
     */
    fun markMessageSeen(messageId: String?) {
        val params = buildParams(
                "recipient", buildParams("seen", true))
        instanceService.updateAnnouncementRecipient(messageId, buildRequestBody(params))!!.enqueue(ResponseCallback(BaseResponse()))
    }

    /**
     * The answer is posted on the bus; on an error status, an empty FetchAnnouncementResponse
     * carrying the error is posted instead.
     */
    fun fetchAnnouncement(id: Long) {
        instanceService.fetchAnnouncement(id)!!.enqueue(ResponseCallback(FetchAnnouncementResponse()))
    }


    /**
     * Nothing goes to the event bus here; the caller observes the returned LiveData.
     */
    fun fetchAnnouncements(type: String?, offset: Int): LiveData<ApiResponse<FetchAnnouncementsResponse>> {
        return instanceService.fetchAnnouncements(type, offset)
    }


    /**
     * The request body is {"url": <originalUrl>}, and the caller's Callback gets the result
     * through ListenerCallback.
     */
    fun fetchAppLink(appLink: AppLink, callback: Callback<AppLinkResponse>?) {
        val params = buildParams("url", appLink.originalUrl)
        instanceService.createAppLink(buildRequestBody(params))!!.enqueue(ListenerCallback(callback))
    }

    fun getNavigation(): LiveData<ApiResponse<FetchNavigationResponse>> {
        return instanceService.observeNavigation()
    }

    /**
     * Cancelling the previous homeCall first means a superseded request ends in onFailure with
     * isCanceled set and is dropped silently.
     */
    fun fetchHome(request: HomeRequest) {
        homeCall?.cancel()
        val includeCompanyParam = request.includeCompany
        val includeUserParam = request.includeUser

        homeCall = instanceService.fetchHome(
                includeCompanyParam,
                includeUserParam,
                request.includeRewards,
                request.includeGamification,
                request.includeBadges,
                request.includeNews,
                includeUserParam,
                includeUserParam,
                includeUserParam
        )

        // Only status 200 counts as success here, unlike ResponseCallback's isSuccessful check; a
        // 204, for example, takes the error path.
        homeCall!!.enqueue(object : retrofit2.Callback<HomeResponse> {
            override fun onResponse(call: retrofit2.Call<HomeResponse>, response: retrofit2.Response<HomeResponse>) {
                if (response.code() == 200) {
                    // A 200 with an empty body throws here.
                    val model = response.body()!!
                    model.success = true
                    // The originating HomeRequest travels with the answer so subscribers can tell
                    // which request it belongs to.
                    model.request = request
                    eventBus.post(model)
                } else {
                    val model = HomeResponse()
                    model.request = request
                    val err = handleErrorResponse(response)
                    if (err != null) {
                        model.error = err
                        eventBus.post(model)
                    }
                }
            }

            override fun onFailure(call: retrofit2.Call<HomeResponse>, t: Throwable) {
                // This is how the cancel at the top of fetchHome ends; returning avoids posting a
                // network error for a request that was replaced.
                if (call.isCanceled) {
                    return
                }

                val model = HomeResponse()
                model.request = request
                handleFailure(model, call, t)
            }
        })
    }

    /**
     * Sends {"code": code}; the local helper's ?. skips a null Call without error.
     */
    fun redeemBonusCode(code: String?, callback: Callback<BonusCodeResponse>?) {
        val params = buildParams("code", code)

        fun handleResponse(call: retrofit2.Call<BonusCodeResponse>?) {
            call?.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.redeemBonusCode(buildRequestBody(params)))
    }

    fun fetchChallengeHistory(type: String?, isPrivate: Boolean, isCompleted: Boolean, count: Int, paginateNext: Boolean, callback: Callback<FetchChallengeHistoryResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchChallengeHistoryResponse>?) {
            call?.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.fetchChallengeHistory(type, isPrivate, count, isCompleted, count, false))
    }


    fun fetchBadges(): LiveData<ApiResponse<FetchBadgeResponse>> {
        return instanceService.fetchBadges()
    }


    /**
     * Unlike redeemBonusCode's helper, this one uses !!, so a null Call from the service throws.
     */
    fun fetchRewards(callback: Callback<FetchRewardsResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchRewardsResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.fetchRewards())
    }

    /**
     * limit and offset go through unchanged for paging; the listener gets the page or the error.
     */
    fun fetchRewardHistory(limit: Int, offset: Int, callback: Callback<FetchRewardHistoryResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchRewardHistoryResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.fetchRewardHistory(limit, offset))
    }

    fun fetchRewardDetail(rewardType: String?, callback: Callback<FetchRewardDetailResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchRewardDetailResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.fetchRewardDetail(rewardType))
    }

    fun fetchRewardCategories(callback: Callback<FetchRewardCategoriesResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchRewardCategoriesResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.fetchRewardCategories())
    }

    /**
     * Builds the JSON payload from the activity state and request, then sends it; the request
     * object becomes the callTag of the posted result.
     */
    fun completeActivity(infoWrapper: MicroActivityState, request: CompleteActivityRequestPayload?) {
        val params = buildChallengePayload(infoWrapper, request)
        completeChallenge(request, params)
    }

    fun fetchRewardAction(rewardActionType: String?, callback: Callback<FetchRewardActionResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchRewardActionResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.fetchRewardAction(rewardActionType))
    }


    /**
     * Only the reward's id is sent; the result reaches the listener and, on success, the bus.
     */
    fun redeemReward(reward: RewardModel, callback: Callback<RedeemRewardResponse>?) {
        fun handleResponse(call: retrofit2.Call<RedeemRewardResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.redeemReward(reward.id))
    }

    /**
     * microActivity must be non-null (the !! throws otherwise). Optional announcement, season and
     * routine ids are added only when present. Inside userChallenge, the first non-null of data,
     * options or answers wins; with none of them the action is increment 1. Example: a request
     * with imageString64 and options gives
     * {"challengeId":id,"userChallenge":{"photo":{"base64":…},"challengeAnswers":[…]}}.
     */
    private fun buildChallengePayload(infoWrapper: MicroActivityState, request: CompleteActivityRequestPayload?): Map<String, Any?> {
        val activityId = infoWrapper.microActivity!!.id
        val params = buildParams("challengeId", activityId)
        if (infoWrapper.announcement != null) {
            params["companyAnnouncementId"] = infoWrapper.announcement!!.getID()
        }

        if (infoWrapper.season != null) {
            params["seasonId"] = infoWrapper.season!!.id
        }

        if (infoWrapper.userRoutineChallenge != null) {
            params["userRoutineChallengeId"] = infoWrapper.userRoutineChallenge!!.id
        }

        var answers: ArrayList<Map<*, *>?>? = null
        val userChallenge = hashMapOf<String, Any?>()

        if (request != null) {
            // The photo is added independently of the data/options/answers choice below, so it can
            // sit alongside any of them.
            if (request.imageString64 != null) {
                userChallenge.put("photo", buildParams("base64", request.imageString64!!))
            }

            if (request.data != null) {
                userChallenge.put("data", request.data)
                userChallenge.put("dataType", request.dataType)
            } else if (request.options != null) {
                answers = request.options!!.map {
                    it.toMap()
                } as ArrayList<Map<*, *>?>
                userChallenge.put("challengeAnswers", answers)
            } else if (request.answers != null) {
                answers = request.answers!!.map {
                    it.toMap()
                } as ArrayList<Map<*, *>?>
                userChallenge.put("challengeQuestions", answers)
            } else {
                // Fallback when the request carries no data, options or answers: the server is
                // asked to increment by 1.
                userChallenge.put("action", buildParams("increment", 1))
            }
        }

        // userChallenge is always present; it is an empty object when request is null.
        params["userChallenge"] = userChallenge
        return params
    }

    fun fetchRoutine(callback: Callback<FetchRoutineResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchRoutineResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }
        handleResponse(instanceService.fetchDailyQuest())
    }


    /**
     * limit is passed as a string and count as an int, both unchanged.
     */
    fun fetchGemHistory(limit: String?, count: Int, callback: Callback<FetchGemHistoryResponse>?) {
        fun handleResponse(call: retrofit2.Call<FetchGemHistoryResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }
        handleResponse(instanceService.fetchGemHistory(limit, count))
    }

    /**
     * Builds e.g. {"rewardActionId":5,"quantity":2}; rewardOptionId is added only when non-null,
     * so a null is left out of the body rather than sent.
     */
    fun claimReward(rewardActionId: Long, rewardOptionId: Long?, quantity: Int, listener: Callback<FetchUserRewardResponse>) {
        val params = buildParams("rewardActionId", rewardActionId,
                "quantity", quantity)

        if (rewardOptionId != null) {
            params["rewardOptionId"] = rewardOptionId
        }

        fun handleResponse(call: retrofit2.Call<FetchUserRewardResponse>?) {
            call!!.enqueue(ListenerCallback(listener))
        }

        handleResponse(instanceService.fetchUserReward(buildRequestBody(params)))
    }

    /**
     * userResponse is the callTag: on success the parsed body is posted with it; on an error
     * status the fresh CompleteChallengeResponse is posted with it and the error.
     */
    fun completeChallenge(userResponse: CompleteActivityRequestPayload?, args: kotlin.collections.Map<String, Any?>) {
        instanceService.completeChallenge(buildRequestBody(args))!!
                .enqueue(ResponseCallback(userResponse, CompleteChallengeResponse()))
    }


    /**
     * state is sent as its enum ordinal, so reordering AdState constants changes the numbers the
     * server receives; the first constant sends 0.
     */
    fun submitAdResult(userAdId: Long, forceReward: Boolean, state: AdState, callback: Callback<AdResponse>?) {
        val params = buildParams("userAdId", userAdId,
                "forceReward", forceReward,
                "state", state.ordinal)

        fun handleResponse(call: retrofit2.Call<AdResponse>?) {
            call!!.enqueue(ListenerCallback(callback))
        }

        handleResponse(instanceService.fetchAds(buildRequestBody(params)))
    }

    /**
     * Re-issues the request to the Location header when the server answers with a 307.
     */
    private class RedirectInterceptor : Interceptor {
        /**
         * Follows one hop only: a second 307 from the redirect target is returned as is. The
         * redirect reuses the original request's method, headers and body with the Location URL. A
         * missing Location throws via !!, and url(String) throws IllegalArgumentException unless
         * Location is an absolute http or https URL.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            var childResponse = chain.proceed(chain.request())
            if (childResponse.code == 307) {
                val redirectRequest = request.newBuilder()
                redirectRequest.url(childResponse.header("Location")!!)
                // OkHttp refuses a new proceed while the previous response is still open, so it is
                // closed first.
                childResponse.close()
                childResponse = chain.proceed(redirectRequest.build())
            }
            return childResponse
        }
    }

    /**
     * Posts the result of a call to the event bus, using [payload] to carry errors.
     */
    class ResponseCallback<T : BaseResponse> : retrofit2.Callback<T> {
        /**
         * Echoed onto whichever object is posted, so bus subscribers can match a result to the
         * call that made it.
         */
        private var callTag: Any? = null
        /**
         * Empty carrier object; it is posted with an error filled in whenever the call fails or
         * returns a non-2xx status.
         */
        private val payload: T

        constructor(payload: T) {
            this.payload = payload
        }

        constructor(callTag: Any?, payload: T) {
            this.callTag = callTag
            this.payload = payload
        }

        /**
         * isSuccessful covers 200–299. A successful response with no body throws at the !!.
         */
        override fun onResponse(call: retrofit2.Call<T>, response: retrofit2.Response<T>) {
            if (response.isSuccessful) {
                val model = response.body()!!
                model.success = true
                model.callTag = callTag

                instance.eventBus.post(model)
            } else {
                payload?.callTag = callTag
                // The HTTP status is copied onto the error, e.g. a 404 answer posts an error with
                // statusCode 404.
                val err = instance.handleErrorResponse(response)
                err!!.statusCode = response.code()
                payload?.error = err
                instance.eventBus.post(payload)
            }
        }

        /**
         * Posts two events: first the bare NetworkIoError, then, through handleFailure, the
         * payload marked NetworkIoError. Unlike ListenerCallback, every throwable type is reported
         * as NetworkIoError.
         */
        override fun onFailure(call: retrofit2.Call<T>, t: Throwable) {
            payload?.callTag = callTag
            instance.eventBus.post(ErrorResponse.NetworkIoError)
            instance.handleFailure(payload, call, t)
        }
    }

    /**
     * Posts successful results to the event bus and reports every result to [listener].
     */
    class ListenerCallback<T : BaseResponse>(private val listener: Callback<T>?) : retrofit2.Callback<T> {

        /**
         * On 2xx the body, possibly null, is posted on the bus and handed to the listener with a
         * null error; the listener gets either (model, null) or (null, error).
         */
        override fun onResponse(call: retrofit2.Call<T>, response: retrofit2.Response<T>) {
            if (response.isSuccessful) {
                val model = response.body()
                instance.eventBus.post(model)
                listener?.onResult(model, null)
            } else {
                // Error statuses are not posted on the bus, apart from the UserProfileErrorEvent
                // that handleErrorResponse posts for the retry codes.
                listener?.onResult(null, instance.handleErrorResponse(response))
            }
        }

        /**
         * IOException maps to NetworkIoError and anything else to UnknownError; analytics is told
         * even when no listener was given.
         */
        override fun onFailure(call: retrofit2.Call<T>, t: Throwable) {
            listener?.let { callback ->
                if (t is IOException) {
                    callback.onResult(null, ErrorResponse.NetworkIoError)

                } else {
                    callback.onResult(null, ErrorResponse.UnknownError)
                }
            }
            Analytics.reportNetworkError(call, t)
        }
    }

    /**
     * The name the api wrappers use for [ListenerCallback].
     */
    class CallbackAdapter<T : BaseResponse>(listener: Callback<T>?) : retrofit2.Callback<T> by ListenerCallback(listener)

    /**
     * The name the api wrappers use for [ResponseCallback].
     */
    class ResultCallback<T : BaseResponse> private constructor(callback: ResponseCallback<T>) : retrofit2.Callback<T> by callback {
        /**
         * Each constructor builds a ResponseCallback, and every retrofit2.Callback method is
         * delegated to it, so behaviour is identical.
         */
        constructor(payload: T) : this(ResponseCallback(payload))
        constructor(callTag: Any?, payload: T) : this(ResponseCallback(callTag, payload))
    }

    companion object {
        /**
         * Constant false, so LoggingInterceptor is never added in init as written.
         */
        private val loggingEnabled = false
        /**
         * Error codes that, besides being returned, trigger a UserProfileErrorEvent on the bus.
         */
        private val retryErrorCodes =  intArrayOf(1003, 1006, 1018)

        /**
         * Assigned at the end of each ApiClient construction, so a later client replaces the
         * earlier one for every static reader.
         */
        lateinit var sInstance: ApiClient

        /**
         * The nested callback classes have no outer reference and reach the event bus and error
         * handling through this.
         */
        @JvmStatic
        val instance: ApiClient
            get() = sInstance

        /**
         * Each getter reads through sInstance on every access, so it always returns the current
         * client's service.
         */
        val accountService: UserApi
            get() = sInstance.accountService

        val contentService: CategoryApi
            get() = sInstance.contentService

        val analyticsService: LeaderboardApi
            get() = sInstance.analyticsService

        val navigationService: ApiRequests
            get() = sInstance.navigationService

        val challengeService: PluginApi
            get() = sInstance.challengeService

        val badgeService: ProductService
            get() = sInstance.badgeService

        val rewardsService: ProviderService
            get() = sInstance.rewardsService

        val userService: SocialService
            get() = sInstance.userService

        val gamificationService: SurveyService
            get() = sInstance.gamificationService

        val profileService: UserService
            get() = sInstance.profileService

        /**
         * Builds a map from alternating key and value arguments.
         */
        fun buildParams(vararg args: Any?): MutableMap<String, Any?> {
            // Reads arguments as key, value pairs: buildParams("a",1,"b",true) walks indices 0..3
            // and yields {a=1, b=true}; no arguments give an empty map. Keys must be non-null
            // Strings: a null key throws at the !!, a non-String key at the cast. The HashMap
            // keeps no order, so JSON key order is not fixed.
            val p = args
            var i = p.indices.first
            val len = p.indices.last

            val map = HashMap<String, Any?>()
            while (i <= len) {
                val key = args[i] as String?
                val value = args[i + 1]
                map[key!!] = value
                i += 2
            }
            return map
        }

        /**
         * The map is serialised with org.json, which also wraps nested maps and lists, and sent as
         * application/json; OkHttp encodes the string as UTF-8.
         */
        fun buildRequestBody(map: Map<String, Any?>): RequestBody {
            return RequestBody.create("application/json".toMediaTypeOrNull(),
                    JSONObject(map).toString())
        }


        // The names callers across the app use for the client and its services (one-line
        // delegates to the services above).

        /**
         * Java callers reach the companion as `ApiClient.INSTANCE`.
         */
        @JvmField
        val INSTANCE: Companion = this

        /**
         * The JvmName keeps this Java static apart from the getInstance() generated for the
         * instance property; both return sInstance.
         */
        @JvmStatic
        @JvmName("instance")
        fun getInstance(): ApiClient = sInstance

        /**
         * The social service, read statically by the friends and announcements screens.
         */
        val sharedService: SocialService
            get() = sInstance.userService

        /**
         * Same object as the accountService property, under a distinct Java name.
         */
        @JvmStatic
        @JvmName("accountServiceFn")
        fun getAccountService(): UserApi = sInstance.accountService

        /**
         * Despite its name, this returns profileService (a UserService), not the userService
         * field, which is the SocialService.
         */
        @JvmStatic
        @JvmName("profileServiceFn")
        fun userService(): UserService = sInstance.profileService

        /**
         * The step-together calls, read as `ApiClient.api` from Kotlin.
         */
        val api: ApiRequests
            /**
             * Java sees this getter as getRequestsApi(); it returns navigationService.
             */
            @JvmName("getRequestsApi") get() = sInstance.navigationService

        /**
         * Java calls this as getApi(); it returns profileService.
         */
        @JvmStatic
        @JvmName("getApi")
        fun getUserAccountApi(): UserService = sInstance.profileService

        /**
         * The aliases from here down return shared objects: every CategoryApi getter gives
         * contentService, every UserService getter profileService, and so on; none creates a new
         * service.
         */
        @JvmStatic fun getCategoryApi(): CategoryApi = sInstance.contentService
        @JvmStatic fun getCategoryService(): CategoryApi = sInstance.contentService
        @JvmStatic fun getPathwayService(): CategoryApi = sInstance.contentService
        @JvmStatic fun getUserApi(): UserService = sInstance.profileService
        @JvmStatic fun getOrganizationService(): UserService = sInstance.profileService
        @JvmStatic fun getAuthRepository(): UserService = sInstance.profileService
        /** The session refresh on foreground: GET app/users/me, answered on the event bus. */
        val authRepository: UserApi
            /**
             * Unlike the static getAuthRepository(), which returns profileService, this property
             * returns accountService.
             */
            @JvmName("authRepository") get() = sInstance.accountService
        @JvmStatic fun getSessionApi(): UserApi = sInstance.accountService
        @JvmStatic fun getPremiumService(): ProductService = sInstance.badgeService
        @JvmStatic fun getProductService(): ProductService = sInstance.badgeService
        @JvmStatic fun getGoogleFitService(): PluginApi = sInstance.challengeService
        @JvmStatic fun getPluginApi(): PluginApi = sInstance.challengeService
        @JvmStatic fun getPluginManager(): PluginApi = sInstance.challengeService
        @JvmStatic fun getSocialService(): SocialService = sInstance.userService
        @JvmStatic fun getNewsApi(): SocialService = sInstance.userService
        @JvmStatic fun getRepository(): SurveyService = sInstance.gamificationService
        @JvmStatic fun getSurveyService(): SurveyService = sInstance.gamificationService
        @JvmStatic fun getSurveyManager(): SurveyService = sInstance.gamificationService
        @JvmStatic fun getSyncManager(): SurveyService = sInstance.gamificationService
        @JvmStatic fun getGameService(): ApiRequests = sInstance.navigationService
        @JvmStatic fun getGameRepository(): ApiRequests = sInstance.navigationService
        @JvmStatic fun getSeasonService(): ApiRequests = sInstance.navigationService
        @JvmStatic fun getService(): ApiRequests = sInstance.navigationService
        @JvmStatic fun getLeaderboardService(): LeaderboardApi = sInstance.analyticsService
        @JvmStatic fun getLeaderboards(): LeaderboardApi = sInstance.analyticsService
        @JvmStatic fun getProviderService(): ProviderService = sInstance.rewardsService
        @JvmStatic fun walletApi(): ProviderService = sInstance.rewardsService
        /**
         * These two return the client itself rather than a service.
         */
        @JvmStatic fun rewardService(): ApiClient = sInstance
        @JvmStatic fun getAppLinkService(): ApiClient = sInstance
    }


    /**
     * Services receive this before httpClient, sInstance and the Retrofit services exist, so their
     * constructors must not issue requests or read those fields.
     */
    init {
        accountService = UserApi(this)
        contentService = CategoryApi(this)
        // accountService is assigned a second UserApi here; that later instance is the one kept.
        accountService = UserApi(this)
        gamificationService = SurveyService(this)
        challengeService = PluginApi(this)
        profileService = UserService(this)
        userService = SocialService(this)
        analyticsService = LeaderboardApi(this)
        navigationService = ApiRequests(this)
        rewardsService = ProviderService(this)
        badgeService = ProductService(this)

        // Application interceptors run in the order added: headers, then optional logging, then
        // redirect handling.
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(HeaderInterceptor())

        if (loggingEnabled) {
            builder.addInterceptor(LoggingInterceptor())
        }

        builder.interceptors().add(RedirectInterceptor())

        // 10 s to connect, 60 s between reads and 30 s between writes before the call fails with
        // an IOException.
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        httpClient = builder.build()

        // Set last, so static readers see the client only once its services and httpClient are
        // built.
        sInstance = this
    }



    // Calls the screens make on the client itself, delegated to the services that hold them.
    // Callbacks typed with a nullable response are accepted as well; only the type differs.

    /**
     * NavigationRepository and BadgeRepository read these LiveData calls as properties.
     */
    @Suppress("UNCHECKED_CAST")
    val navigation: LiveData<ApiResponse<FetchNavigationResponse?>>
        /**
         * The cast only widens the type argument to nullable; it is erased at runtime, so this is
         * the same LiveData getNavigation returns. Java sees the getter as navigationCall().
         */
        @JvmName("navigationCall") get() = getNavigation() as LiveData<ApiResponse<FetchNavigationResponse?>>

    /**
     * Not cached: each read calls fetchBadges again and returns a new LiveData.
     */
    @Suppress("UNCHECKED_CAST")
    val badges: LiveData<ApiResponse<FetchBadgeResponse?>>
        get() = fetchBadges() as LiveData<ApiResponse<FetchBadgeResponse?>>

    /**
     * Passes the records straight to challengeService and returns its result.
     */
    fun updateUserPlugin(records: List<Map<String, Any>>): UpdateUserPluginResponse? = challengeService.syncSamsungHealth(records)

    /**
     * login, createAccount and signUp are thin pass-throughs; createAccount and signUp make the
     * identical call.
     */
    fun login(email: String?, password: String?) = accountService.loginWithEmail(email, password)
    fun createAccount(data: AccountCreationData?) = accountService.createAccount(data)
    fun signUp(data: AccountCreationData?) = accountService.createAccount(data)
    fun forgotPassword(email: String?, callback: Callback<ForgotPasswordResponse>?) = accountService.resetPassword(email, callback)

    fun fetchCurrentUser(features: Boolean, plugins: Boolean, categories: Boolean, health: Boolean, surveys: Boolean, callback: Callback<FetchCurrentUserResponse>?) =
            profileService.fetchCurrentUserDetails(features, plugins, categories, health, surveys, callback)
    /**
     * updateUser and updateUserProfile below both reach updateUserProfile on profileService.
     */
    fun fetchUserProfile(userProfileId: Long) = profileService.fetchOtherUser(userProfileId)
    fun updateUser(update: UserProfileUpdateObject?) = profileService.updateUserProfile(update)
    fun updateUserProfile(update: UserProfileUpdateObject?) = profileService.updateUserProfile(update)
    /**
     * The code request maps to requestPhoneVerification, and the call request to
     * resendPhoneVerification.
     */
    fun requestVerificationCode(phoneNumber: String?, callback: Callback<PhoneVerificationResponse>?) = profileService.requestPhoneVerification(phoneNumber, callback)
    fun requestVerificationCall(phoneNumber: String?, callback: Callback<PhoneVerificationResponse>?) = profileService.resendPhoneVerification(phoneNumber, callback)
    fun verifyPhoneCode(phoneNumber: String?, code: String?, callback: Callback<PhoneVerificationResponse>?) = profileService.verifyPhone(phoneNumber, code, callback)

    /**
     * "All" maps to the unsubscribed categories and "user" to the subscribed ones; pathways is
     * forwarded as given.
     */
    fun fetchAllCategories(pathways: Boolean?, callback: Callback<FetchCategoriesResponse>?) = contentService.fetchUnsubscribedCategories(pathways, callback)
    fun fetchUserCategories(pathways: Boolean?, callback: Callback<FetchCategoriesResponse>?) = contentService.fetchSubscribedCategories(pathways, callback)
    fun fetchCategoriesForObjective(objective: Objective?, pathways: Boolean?, callback: Callback<FetchCategoriesResponse>?) = contentService.fetchCategoriesForObjective(objective, pathways, callback)
    fun fetchObjectives(pathways: Boolean?, callback: Callback<FetchObjectivesResponse>?) = contentService.fetchObjectives(pathways, callback)
    fun fetchCategory(id: String?, includeChallenges: Boolean, callback: Callback<FetchCategoryResponse>?) = contentService.fetchCategory(id, includeChallenges, callback)
    /**
     * Activate subscribes and deactivate unsubscribes the category on contentService.
     */
    fun activateCategory(category: CategoryData?, callback: Callback<UpdateCategoryActiveResponse>?) = contentService.subscribeCategory(category, callback)
    fun deactivateCategory(category: CategoryData?, callback: Callback<UpdateCategoryActiveResponse>?) = contentService.unsubscribeCategory(category, callback)
    fun updateCategoryNotification(category: CategoryData?) = contentService.updateCategoryNotification(category)

    fun fetchAllPlugins(includeHidden: Boolean, callback: Callback<FetchAllPluginsResponse>?) = challengeService.fetchAllPlugins(includeHidden, callback)
    fun addPlugin(pluginId: String?) = challengeService.addPlugin(pluginId)
    fun addPluginWithToken(pluginId: String?, token: String?, metadata: Map<String, Any>?) = challengeService.addPluginWithCode(pluginId, token, metadata)
    fun removePlugin(userPlugin: UserPluginModel?, plugin: PluginModel?) = challengeService.removePlugin(userPlugin, plugin)
    fun fetchPluginSyncUrl(plugin: PluginModel?, callback: Callback<FetchPluginSyncURLResponse>?) = challengeService.fetchPluginSyncUrl(plugin, callback)
    /**
     * Delegates the URL to downloadPluginSync on challengeService.
     */
    fun unsyncPlugin(url: String?) = challengeService.downloadPluginSync(url)

    /**
     * Page number and size go through unchanged.
     */
    fun fetchFollowers(pageNumber: Int, pageSize: Int, callback: Callback<FetchFollowersResponse>?) = userService.fetchFollowers(pageNumber, pageSize, callback)
    fun respondToFriendRequest(friend: FriendModel?, isAccepted: Boolean, callback: Callback<FriendResponse>?) = userService.respondToFriendRequest(friend, isAccepted, callback)
    /**
     * Pending requests were seen: clears the friends badge.
     */
    fun onFollowersFetched() = userService.fetchFriendBadge()

    /**
     * Forwards the survey tag to fetchSurveyProvider on gamificationService.
     */
    fun requestSurveyProvider(surveyTag: String?) = gamificationService.fetchSurveyProvider(surveyTag)

    /**
     * These casts narrow an out-projected nullable callback to the exact type the service wants;
     * the check is erased, so the same object is passed on.
     */
    fun fetchMultiplayer(callback: Callback<out FetchMultiplayerResponse?>) = navigationService.fetchMultiplayerGames(callback as Callback<FetchMultiplayerResponse>)
    fun fetchMultiplayerV2(callback: Callback<out FetchMultiplayerV2Response?>) = navigationService.fetchMultiplayerV2(callback as Callback<FetchMultiplayerV2Response>)
    fun fetchSeason(idOrTag: String, callback: Callback<FetchSeasonResponse>) = navigationService.fetchSeason(idOrTag, callback)
    fun joinSeason(season: SeasonModel, callback: Callback<UpdateUserRecordResponse>) = navigationService.updateSeasonRecord(season, callback)
    /** Step Together v1: the user's games, friends and pending notification. */
    fun fetchStepTogether(callback: Callback<out StepTogetherResponse?>) = navigationService.fetchStepTogetherGames(callback as Callback<StepTogetherResponse>)
    /** Step Together v2: the friends that can be challenged. */
    fun fetchStepTogetherFriends(callback: Callback<out StepTogetherResponse?>) = navigationService.fetchStepTogether(callback as Callback<StepTogetherResponse>)
    fun fetchStepTogetherInvites(callback: Callback<out StepTogetherInvitesResponse?>) = navigationService.fetchStepTogetherInvites(callback as Callback<StepTogetherInvitesResponse>)
    fun fetchStepTogetherGame(idOrTag: String, callback: Callback<out FetchStepTogetherGameResponse?>) = navigationService.fetchStepTogetherGame(idOrTag, callback as Callback<FetchStepTogetherGameResponse>)
    /** Starts a Step Together v2 game with the given friends. */
    fun fetchStepTogetherGame(friendIds: List<Int>, callback: Callback<out FetchStepTogetherGameV2Response?>) = navigationService.createStepTogetherGame(friendIds, callback as Callback<FetchStepTogetherGameV2Response>)
    fun fetchGameTypes(callback: Callback<out FetchGameTypeResponse?>) = navigationService.fetchGameTypes(callback as Callback<FetchGameTypeResponse>)
    /**
     * friends is cast to List<Int> without checking its elements, so callers must pass Int ids.
     */
    fun sendChallengeInvite(friends: List<*>, gameTypeId: Long, gameTypeMetricId: Long, gameTypeMilestoneId: Long, callback: Callback<out BaseResponse?>) =
            navigationService.createGame(friends as List<Int>, gameTypeId, gameTypeMetricId, gameTypeMilestoneId, callback as Callback<BaseResponse>)

    /**
     * Cancels a game by deleting it.
     */
    fun cancelChallenge(gameId: String, callback: Callback<out BaseResponse?>) {
        // Goes straight to instanceService rather than a feature service; the result reaches the
        // callback through ListenerCallback.
        instanceService.deleteGame(gameId).enqueue(ListenerCallback(callback as Callback<BaseResponse>))
    }

    /**
     * Answers a Step Together v1 game notification by its recipient id.
     */
    @JvmName("notifyGameRecipient")
    fun fetchRewardAction(recipientId: String, callback: Callback<BaseResponse?>) = navigationService.notifyGameRecipient(recipientId, callback as Callback<BaseResponse>)

    /**
     * Marks the finished Step Together v2 game's result as seen by the requesting player.
     */
    fun notifyResultShown(playerId: Int, callback: Callback<out BaseResponse?>) {
        // Sends {"resultShown": true} for the player id.
        instanceService.updateStepTogetherPlayer(playerId, buildRequestBody(buildParams("resultShown", true)))
                .enqueue(ListenerCallback(callback as Callback<BaseResponse>))
    }

    /**
     * The nullable-callback overloads need their own JvmName because, after erasure, they share a
     * JVM signature with the originals; this one forwards to the original after a cast.
     */
    @JvmName("fetchRewardActionOfNullable")
    fun fetchRewardAction(rewardActionType: String?, callback: Callback<FetchRewardActionResponse?>) =
            fetchRewardAction(rewardActionType, callback as Callback<FetchRewardActionResponse>)

    /**
     * Forwards to the non-nullable fetchGemHistory above with the same arguments.
     */
    @JvmName("fetchGemHistoryOfNullable")
    fun fetchGemHistory(limit: String?, count: Int, callback: Callback<FetchGemHistoryResponse?>) =
            fetchGemHistory(limit, count, callback as Callback<FetchGemHistoryResponse>)

    /**
     * Forwards to the non-nullable redeemBonusCode above.
     */
    @JvmName("redeemBonusCodeOfNullable")
    fun redeemBonusCode(code: String?, callback: Callback<BonusCodeResponse?>) =
            redeemBonusCode(code, callback as Callback<BonusCodeResponse>)

    /**
     * Same call as forgotPassword, but also accepts an out-projected or null callback.
     */
    fun requestPasswordReset(email: String?, callback: Callback<out ForgotPasswordResponse?>?) =
            accountService.resetPassword(email, callback as Callback<ForgotPasswordResponse>?)
}
