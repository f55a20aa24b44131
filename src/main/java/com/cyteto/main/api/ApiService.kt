/*
 * Declares the app's REST backend as a Retrofit interface: each abstract method pairs an HTTP verb
 * and a path relative to the base URL with a typed response, and Retrofit generates the
 * implementation at runtime. Most methods return a Call, which sends nothing until the caller
 * executes or enqueues it. One suspend method runs inside a coroutine and returns the parsed body
 * directly, and several return LiveData wrapping ApiResponse, which Retrofit accepts only when a
 * matching call adapter is registered on its instance. Most request bodies are OkHttp RequestBody
 * values built by callers, so the JSON shape lives with them. Many endpoints are declared twice
 * under different names, and each pair sends identical requests.
 */
package com.cyteto.main.api

import androidx.lifecycle.LiveData

import com.cyteto.main.core.Installation
import com.cyteto.main.network.response.AdResponse
import com.cyteto.main.network.response.AppLinkResponse
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.FetchInviteCodeResponse
import com.cyteto.main.network.response.FetchNavigationResponse
import com.cyteto.main.network.response.UpdateUserRecordResponse
import com.cyteto.main.network.response.authentication.InstallationAssociationResponse
import com.cyteto.main.network.response.authentication.MakeSureInstallationResponse
import com.cyteto.main.network.response.badge.FetchBadgeResponse
import com.cyteto.main.network.response.bonus.BonusCodeResponse
import com.cyteto.main.network.response.categories.FetchCategoriesResponse
import com.cyteto.main.network.response.categories.FetchCategoryResponse
import com.cyteto.main.network.response.categories.FetchObjectivesResponse
import com.cyteto.main.network.response.categories.UpdateCategoryActiveResponse
import com.cyteto.main.network.response.categories.UpdateCategoryLevelResponse
import com.cyteto.main.network.response.categories.UpdateCategoryNotificationResponse
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse
import com.cyteto.main.network.response.challenge.FetchChallengeHistoryResponse
import com.cyteto.main.network.response.home.HomeResponse
import com.cyteto.main.network.response.invitations.FetchEmployeeListResponse
import com.cyteto.main.network.response.invitations.FetchFollowersResponse
import com.cyteto.main.network.response.invitations.FetchFriendsResponse
import com.cyteto.main.network.response.invitations.InviteEmployeeResponse
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardIdResponse
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardRecordsResponse
import com.cyteto.main.network.response.leaderboard.FetchLeaderboardsResponse
import com.cyteto.main.network.response.multiplayer.FetchGameInvitationResponse
import com.cyteto.main.network.response.multiplayer.FetchGameInvitationV2Response
import com.cyteto.main.network.response.multiplayer.FetchGameResponse
import com.cyteto.main.network.response.multiplayer.FetchGameTypeResponse
import com.cyteto.main.network.response.multiplayer.FetchGameTypeV2Response
import com.cyteto.main.network.response.multiplayer.FetchMultiplayerResponse
import com.cyteto.main.network.response.multiplayer.FetchMultiplayerV2Response
import com.cyteto.main.network.response.multiplayer.FetchSeasonResponse
import com.cyteto.main.network.response.multiplayer.FetchSeasonStatisticsResponse
import com.cyteto.main.network.response.multiplayer.FetchStepTogetherGameResponse
import com.cyteto.main.network.response.multiplayer.FetchStepTogetherGameV2Response
import com.cyteto.main.network.response.multiplayer.StepTogetherInviteResponse
import com.cyteto.main.network.response.multiplayer.StepTogetherInvitesResponse
import com.cyteto.main.network.response.news.AddReactionResponse
import com.cyteto.main.network.response.news.AddReportResponse
import com.cyteto.main.network.response.news.FetchAnnouncementResponse
import com.cyteto.main.network.response.news.FetchAnnouncementsResponse
import com.cyteto.main.network.response.news.FetchNewsActivitiesResponse
import com.cyteto.main.network.response.news.RemoveReactionResponse
import com.cyteto.main.network.response.pathway.FetchPathwayResponse
import com.cyteto.main.network.response.plugin.AddPluginResponse
import com.cyteto.main.network.response.plugin.FetchAllPluginsResponse
import com.cyteto.main.network.response.plugin.FetchPluginSyncURLResponse
import com.cyteto.main.network.response.plugin.RemovePluginResponse
import com.cyteto.main.network.response.plugin.UpdateUserPluginResponse
import com.cyteto.main.network.response.premium.ProductCheckoutResponse
import com.cyteto.main.network.response.premium.ProductsResponse
import com.cyteto.main.network.response.rewards.FetchGemHistoryResponse
import com.cyteto.main.network.response.rewards.FetchRewardActionResponse
import com.cyteto.main.network.response.rewards.FetchRewardCategoriesResponse
import com.cyteto.main.network.response.rewards.FetchRewardDetailResponse
import com.cyteto.main.network.response.rewards.FetchRewardHistoryResponse
import com.cyteto.main.network.response.rewards.FetchRewardsResponse
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse
import com.cyteto.main.network.response.rewards.RedeemRewardResponse
import com.cyteto.main.network.response.schedule.FetchRoutineResponse
import com.cyteto.main.network.response.steptogether.StepTogetherResponse
import com.cyteto.main.network.response.surveys.CompleteSurveyResponse
import com.cyteto.main.network.response.surveys.FetchSurveyDetailResponse
import com.cyteto.main.network.response.surveys.FetchSurveyPageResponse
import com.cyteto.main.network.response.surveys.PostalCodeResponse
import com.cyteto.main.network.response.surveys.SurveyProviderResponse
import com.cyteto.main.network.response.sync.SyncContactsResponse
import com.cyteto.main.network.response.user.FetchCurrentUserResponse
import com.cyteto.main.network.response.user.FetchOtherUserResponse
import com.cyteto.main.network.response.user.PhoneVerificationResponse
import com.cyteto.main.network.response.user.UpdateUserResponse
import com.cyteto.main.network.response.user.WelcomeResponse
import com.cyteto.main.network.response.wallet.AddProviderResponse
import com.cyteto.main.network.response.wallet.DeleteProviderResponse
import com.cyteto.main.network.response.wallet.FetchProvidersResponse

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit checks each method's annotations when the method is first used, or up front when
 * validateEagerly is set. A malformed path template or an unannotated parameter therefore fails
 * with an IllegalArgumentException at that point, not at compile time. Overloaded names such as
 * deleteGame, fetchCategories and updateCategoryActive are legal because Retrofit works per Java
 * method, not per name.
 */
interface ApiService {
    //region Installations
    @PUT("app/installations/{deviceId}")
    fun associateInstallation(@Path("deviceId") deviceId: String, @Body requestBody: RequestBody): Call<InstallationAssociationResponse>

    /**
     * Posts the Installation object itself as the body, so the converter on the Retrofit instance
     * serializes it, unlike the prebuilt RequestBody parameters used elsewhere.
     */
    @POST("app/installations")
    fun registerInstallation(@Body installation: Installation): Call<MakeSureInstallationResponse>

    /**
     * This is the only method here that takes a header argument, so the session token passed in is
     * attached to this request alone. The device id goes only into the path, where Retrofit
     * percent-encodes reserved characters such as a slash.
     */
    @DELETE("app/installations/{deviceId}")
    fun deleteInstallation(@Header("X-Optimity-Session-Token") token: String, @Path("deviceId") id: String): Call<InstallationAssociationResponse>
    //endregion

    //region User preferences
    @PATCH("app/profiles/me/user_ads")
    fun fetchAds(@Body params: RequestBody): Call<AdResponse>
    //endregion

    //region User
    @GET("app/members")
    fun fetchEmployees(@Query("keywords") keywords: String, @Query("start") start: Int, @Query("limit") limit: Int): Call<FetchEmployeeListResponse>

    /**
     * POSTs to the friends collection that fetchFriends, fetchFriendList and fetchFriendRequests
     * read with GET, so only the verb tells inviting apart from listing.
     */
    @POST("app/friends")
    fun inviteEmployee(@Body params: RequestBody): Call<InviteEmployeeResponse>
    //endregion

    //region Objectives
    @GET("app/objectives")
    fun fetchObjectives(@Query("pathways") pathways: Boolean?): Call<FetchObjectivesResponse>

    /**
     * Retrofit drops a query whose value is null, so a null pathways sends no pathways parameter,
     * while true or false is sent as text; objectiveId 7 with pathways null requests
     * app/objectives/7/categories.
     */
    @GET("app/objectives/{objectiveID}/categories")
    fun fetchObjectiveCategories(@Path("objectiveID") objectiveId: Long, @Query("pathways") pathways: Boolean?): Call<FetchCategoriesResponse>
    //endregion

    //region Profile
    @GET("app/profiles/{userProfileId}")
    fun fetchOtherUser(@Path("userProfileId") userProfileId: Long): Call<FetchOtherUserResponse>
    //endregion

    //region Categories
    @GET("app/categories/{id}/sections")
    fun fetchPathway(@Path("id") pathwayId: String): Call<FetchPathwayResponse>

    /**
     * POSTs to the collection itself; subscribeCategories is the same declaration, while
     * updateCategoryStatus, updateCategoryLevel and the other updateCategoryActive post to a
     * single category.
     */
    @POST("app/categories")
    fun updateCategoryActive(@Body params: RequestBody): Call<UpdateCategoryActiveResponse>

    /**
     * The category id is a Long here while fetchCategory takes a String; both are written into the
     * path as their text form.
     */
    @PATCH("app/categories/{categoryID}/notifications")
    fun updateCategoryNotification(@Path("categoryID") categoryId: Long, @Body params: RequestBody): Call<UpdateCategoryNotificationResponse>

    /**
     * subscribed is non-null, so it is always sent, whereas pathways is dropped when null;
     * pathways null with subscribed true gives just subscribed=true. The fetchCategories overload
     * taking seasonId reads a different endpoint.
     */
    @GET("app/categories")
    fun fetchCategories(@Query("pathways") pathways: Boolean?, @Query("subscribed") subscribed: Boolean): Call<FetchCategoriesResponse>

    /**
     * The fixed all=true is part of the path string, which Retrofit allows because that query
     * holds no placeholder; getAllCategories sends the same request.
     */
    @GET("app/objectives/logs/categories?all=true")
    fun fetchCategoryLogs(): Call<FetchCategoriesResponse>
    //endregion

    //region Followers
    @PATCH("app/followers/{id}")
    fun updateFollower(@Path("id") followerId: Int, @Body params: RequestBody): Call<FriendResponse>
    //endregion

    //region Welcome
    @GET("app/welcome")
    fun fetchWelcome(): Call<WelcomeResponse>
    //endregion

    //region Home
    @GET("app/home/v2")
    fun fetchHome(@Query("steps") steps: Boolean, @Query("surveys") surveys: Boolean, @Query("promo") promo: Boolean, @Query("popups") popups: Boolean, @Query("streaks") streaks: Boolean, @Query("menu") menu: Boolean, @Query("quests") quests: Boolean, @Query("ads") ads: Boolean, @Query("bonuses") bonuses: Boolean): Call<HomeResponse>
    //endregion

    //region Friends
    @GET("app/friends")
    fun fetchFriends(@Query("availability") scope: String, @Query("start") start: Int, @Query("limit") limit: Int): Call<FetchFriendsResponse>

    /**
     * Same endpoint as fetchFriends but without availability, so only the paging pair is sent;
     * start 20 with limit 10 gives app/friends?start=20&limit=10.
     */
    @GET("app/friends")
    fun fetchFriendList(@Query("start") start: Int, @Query("limit") limit: Int): Call<FetchFriendsResponse>
    //endregion

    //region Categories
    @POST("app/categories/{categoryID}")
    fun updateCategoryStatus(@Path("categoryID") categoryId: Long, @Body params: RequestBody): Call<UpdateCategoryActiveResponse>

    /**
     * Posts to the same URL as updateCategoryStatus and the Long overload of updateCategoryActive.
     * Only the caller's body and the response class used for parsing differ, so any difference in
     * effect must come from the body.
     */
    @POST("app/categories/{categoryID}")
    fun updateCategoryLevel(@Path("categoryID") categoryId: Long, @Body params: RequestBody): Call<UpdateCategoryLevelResponse>

    /**
     * The challenges flag is non-null and always sent; getCategory is an identical declaration.
     */
    @GET("app/categories/{categoryID}")
    fun fetchCategory(@Path("categoryID") categoryId: String, @Query("challenges") challenges: Boolean): Call<FetchCategoryResponse>
    //endregion

    // region Surveys
    @GET("app/surveys/{surveyID}")
    fun fetchSurveyDetail(@Path("surveyID") surveyId: String, @Query("micro") micro: Boolean, @Query("questions") questions: Boolean, @Query("answers") answers: Boolean): Call<FetchSurveyDetailResponse>

    /**
     * Shares the activities endpoint with completeChallenge; the two differ only in the class the
     * reply is parsed into.
     */
    @POST("app/activities")
    fun completeSurvey(@Body body: RequestBody): Call<CompleteSurveyResponse>

    /**
     * The postal code travels in the body, not in the URL.
     */
    @POST("app/surveys/postalcode/verify")
    fun verifyPostalCode(@Body params: RequestBody): Call<PostalCodeResponse>

    /**
     * The survey id fills one path segment and is percent-encoded, so a slash in it stays inside
     * that segment.
     */
    @GET("app/surveys/{surveyId}/user_provider_activity")
    fun fetchSurveyProviderActivity(@Path("surveyId") surveyId: String): Call<SurveyProviderResponse>

    /**
     * Parsed as CompleteSurveyResponse, the same type completeSurvey and submitNestedSurveyPage
     * use, so page submissions and survey completion share one response shape.
     */
    @POST("app/surveys/{surveyID}/pages/{pageID}")
    fun submitSurveyPage(@Path("surveyID") surveyId: String, @Path("pageID") pageId: String, @Body body: RequestBody): Call<CompleteSurveyResponse>

    /**
     * Adds a further pages segment after the page; survey s1 and page p2 give
     * app/surveys/s1/pages/p2/pages.
     */
    @POST("app/surveys/{surveyID}/pages/{pageID}/pages")
    fun submitNestedSurveyPage(@Path("surveyID") surveyId: String, @Path("pageID") pageId: String, @Body body: RequestBody): Call<CompleteSurveyResponse>

    @GET
    fun fetchSurveyPage(@Url url: String): Call<FetchSurveyPageResponse>

    // endregion

    // region Premium
    @GET("app/premium")
    fun fetchProducts(): Call<ProductsResponse>

    /**
     * checkout and fetchPaymentPortal both parse into ProductCheckoutResponse, so one model covers
     * both replies.
     */
    @POST("app/payments/checkout")
    fun checkout(@Body params: RequestBody): Call<ProductCheckoutResponse>
    //endregion

    // region Phone verification
    @POST("app/profiles/me/phone/send")
    fun sendPhoneVerification(@Body params: RequestBody): Call<PhoneVerificationResponse>

    /**
     * All three phone endpoints under profiles/me/phone, including sendPhoneCall, parse into
     * PhoneVerificationResponse.
     */
    @POST("app/profiles/me/phone/verify")
    fun verifyPhoneNumber(@Body body: RequestBody): Call<PhoneVerificationResponse>
    //endregion

    //region Daily quest
    @GET("app/routines/daily-quest")
    fun fetchDailyQuest(): Call<FetchRoutineResponse>
    //endregion

    @POST("app/activities")
    fun completeChallenge(@Body params: RequestBody): Call<CompleteChallengeResponse>

    /**
     * All five flags are non-null and always sent; with every flag false the query is
     * features=false&plugins=false&categories=false&health=false&surveys=false. phoneNumber cannot
     * be requested here; only fetchCurrentUserSummary asks for it.
     */
    @GET("app/profiles/me")
    fun fetchCurrentUser(@Query("features") features: Boolean, @Query("plugins") plugins: Boolean, @Query("categories") categories: Boolean, @Query("health") health: Boolean, @Query("surveys") surveys: Boolean): Call<FetchCurrentUserResponse>

    /**
     * challengeId fills a path segment, and Retrofit rejects a null path value with an
     * IllegalArgumentException when the request is built, so callers must pass an id. The other
     * five parameters are always sent; history true with historyLimit 5 adds
     * history=true&historyLimit=5.
     */
    @GET("app/challenges/{challengeID}")
    fun fetchChallengeHistory(@Path("challengeID") challengeId: String?, @Query("history") history: Boolean, @Query("historyLimit") historyLimit: Int, @Query("average") average: Boolean, @Query("averageLimit") averageLimit: Int, @Query("rank") rank: Boolean): Call<FetchChallengeHistoryResponse>

    /**
     * The query is fixed in the path string, so this always asks for surveys, features, plugins
     * and phoneNumber and takes no arguments.
     */
    @GET("app/profiles/me?surveys=true&features=true&plugins=true&phoneNumber=true")
    fun fetchCurrentUserSummary(): Call<FetchCurrentUserResponse>

    /**
     * Has no body parameter, so Retrofit sends the POST with an empty body.
     */
    @POST("app/profiles/me/invitation")
    fun createInviteCode(): Call<FetchInviteCodeResponse>

    /**
     * Unversioned path; fetchRewardCategories and fetchRewardAction read the v2 paths.
     */
    @GET("app/rewards")
    fun fetchRewards(): Call<FetchRewardsResponse>

    @GET("app/rewards/v2/reward_categories")
    fun fetchRewardCategories(): Call<FetchRewardCategoriesResponse>

    /**
     * The placeholder is named for an id or a tag and the parameter is a String, so either goes
     * into the same segment; a null value is rejected when the call is built.
     */
    @GET("app/rewards/{rewardIdOrTag}")
    fun fetchRewardDetail(@Path("rewardIdOrTag") rewardId: String?): Call<FetchRewardDetailResponse>

    /**
     * Same id-or-tag segment as fetchRewardDetail, under the v2 reward_actions path.
     */
    @GET("app/rewards/v2/reward_actions/{rewardIdOrTag}")
    fun fetchRewardAction(@Path("rewardIdOrTag") rewardId: String?): Call<FetchRewardActionResponse>

    /**
     * Takes a Long id, while fetchRewardAction takes a String under the same reward_actions path.
     * Parsed into FetchInviteCodeResponse, the model createInviteCode also returns.
     */
    @GET("app/rewards/v2/reward_actions/{id}/invitation")
    fun fetchRewardInviteCode(@Path("id") id: Long): Call<FetchInviteCodeResponse>

    /**
     * Paged with start and limit, like the friend, follower and step together lists.
     */
    @GET("app/orders")
    fun fetchRewardHistory(@Query("start") start: Int, @Query("limit") limit: Int): Call<FetchRewardHistoryResponse>

    /**
     * A bodiless POST, so the reward id in the path is the only input.
     */
    @POST("app/rewards/{id_redeem}/redeem")
    fun redeemReward(@Path("id_redeem") id: Long): Call<RedeemRewardResponse>

    /**
     * Uses POST with a body, so the lookup criteria travel in params rather than in the query
     * string.
     */
    @POST("app/rewards/v2/user_reward")
    fun fetchUserReward(@Body params: RequestBody): Call<FetchUserRewardResponse>

    /**
     * Parsed as BaseResponse, so only the shared response fields are read.
     */
    @DELETE("app/friends/{id}")
    fun removeFriend(@Path("id") id: Int): Call<BaseResponse>

    /**
     * A null contextId drops that parameter, leaving only limit; contextId abc with limit 20 gives
     * app/transactions?contextId=abc&limit=20.
     */
    @GET("app/transactions")
    fun fetchGemHistory(@Query("contextId") contextId: String?, @Query("limit") limit: Int): Call<FetchGemHistoryResponse>

    // region Wallet
    @GET("app/providers/me")
    fun fetchProviders(): Call<FetchProvidersResponse>

    /**
     * The provider id is percent-encoded into the path; any other details go in params.
     */
    @POST("app/providers/{providerId}")
    fun addProvider(@Path("providerId") providerId: String, @Body params: RequestBody): Call<AddProviderResponse>

    /**
     * DELETE with no body; the provider id in the path is the only input.
     */
    @DELETE("app/providers/{providerId}")
    fun deleteProvider(@Path("providerId") providerId: String): Call<DeleteProviderResponse>
    //endregion

    // region Leaderboards
    @GET("app/leaderboards")
    fun fetchLeaderboards(): Call<FetchLeaderboardsResponse>

    /**
     * The value passed as categoryId fills the leaderboardId segment; getLeaderboardId sends the
     * same request.
     */
    @GET("app/leaderboards/{leaderboardId}")
    fun fetchLeaderboardById(@Path("leaderboardId") categoryId: String): Call<FetchLeaderboardIdResponse>

    /**
     * Each nullable id is left out of the query when null, so the set of non-null ids decides
     * which filters reach the server; type, start and limit are always sent. Type team with teamId
     * 4, the other ids null, start 0 and limit 50 gives type=team&teamId=4&start=0&limit=50.
     */
    @GET("app/records")
    fun fetchLeaderboardRecords(@Query("type") type: String, @Query("challengeId") challengeId: Long?, @Query("seasonId") seasonId: Long?, @Query("categoryId") categoryId: Long?, @Query("teamId") teamId: Long?, @Query("start") start: Int, @Query("limit") limit: Int): Call<FetchLeaderboardRecordsResponse>
    //endregion

    //region Step Together
    @GET("app/step_together")
    fun fetchStepTogether(): Call<StepTogetherResponse>

    /**
     * v2 invitations list, parsed into its own plural model.
     */
    @GET("app/step_together/v2/invitations")
    fun fetchStepTogetherInvites(): Call<StepTogetherInvitesResponse>

    /**
     * The id is an Int here, while updateGameInvitationV2 takes a Long for the same invitations
     * path.
     */
    @GET("app/step_together/v2/invitations/{id}")
    fun fetchStepTogetherInvite(@Path("id") id: Int): Call<StepTogetherInviteResponse>

    /**
     * Reads the v2 friends path but parses into StepTogetherResponse, the model of the unversioned
     * fetchStepTogether; the fetchStepTogether(start, limit) overload sends an identical request.
     */
    @GET("app/step_together/v2/friends")
    fun fetchStepTogetherFriends(@Query("start") start: Int, @Query("limit") limit: Int): Call<StepTogetherResponse>
    // endregion

    //region Multiplayer
    @GET("app/multiplayer")
    fun fetchMultiplayer(): Call<FetchMultiplayerResponse>

    /**
     * Separate v2 path and model; fetchMultiplayer and fetchMultiplayerGames still read the
     * unversioned path.
     */
    @GET("app/multiplayer/v2")
    fun fetchMultiplayerV2(): Call<FetchMultiplayerV2Response>
    //endregion

    //region Game Present
    @GET("app/game_players/{id}")
    fun fetchGameInvitation(@Path("id") id: String): Call<FetchGameInvitationResponse>
    //endregion

    //region Game
    @POST("app/games")
    fun createGame(@Body params: RequestBody): Call<BaseResponse>

    /**
     * String overload of deleteGame; the Long overload hits the same path, and both write the id
     * as decimal text, so 42 and "42" produce identical requests.
     */
    @DELETE("app/games/{id}")
    fun deleteGame(@Path("id") id: String): Call<BaseResponse>

    /**
     * Same URL as fetchStepTogetherGame; only the response class differs.
     */
    @GET("app/games/{id}")
    fun fetchGame(@Path("id") id: String): Call<FetchGameResponse>

    /**
     * Identical request to fetchGame, so choosing this method only changes which model the same
     * JSON is parsed into.
     */
    @GET("app/games/{id}")
    fun fetchStepTogetherGame(@Path("id") id: String): Call<FetchStepTogetherGameResponse>

    /**
     * PATCH on a game player; acceptInvitation and closeGame use the same verb and path with their
     * own bodies.
     */
    @PATCH("app/game_players/{id}")
    fun updateGamePlayer(@Path("id") id: String, @Body params: RequestBody): Call<BaseResponse>

    /**
     * Bodied POST parsed as BaseResponse; notifyGameRecipient is the same declaration.
     */
    @POST("app/game_notification_recipients")
    fun notifyGameRecipients(@Body params: RequestBody): Call<BaseResponse>
    //endregion

    //region Step Together V2
    @POST("app/step_together/v2/games")
    fun createStepTogetherGameV2(@Body params: RequestBody): Call<FetchStepTogetherGameV2Response>

    /**
     * Takes a Long id, while fetchStepTogetherGameV2Suspend takes a String for the same games
     * path.
     */
    @DELETE("app/step_together/v2/games/{id}")
    fun deleteStepTogetherGame(@Path("id") id: Long): Call<BaseResponse>

    /**
     * The only suspend method: Retrofit runs the request when the coroutine calls it and returns
     * the parsed body, throwing HttpException for a non-2xx status and rethrowing I/O failures
     * instead of handing back a Call. A null id is rejected as a path value before any request is
     * sent.
     */
    @GET("app/step_together/v2/games/{id}")
    suspend fun fetchStepTogetherGameV2Suspend(@Path("id") id: String?): FetchStepTogetherGameV2Response

    /**
     * Targets the v2 players path, distinct from the unversioned game_players path that
     * updateGamePlayer patches.
     */
    @PATCH("app/step_together/v2/players/{id}")
    fun updateStepTogetherPlayer(@Path("id") id: Int, @Body params: RequestBody): Call<BaseResponse>
    //endregion

    //region Game Present V2
    @PATCH("app/step_together/v2/invitations/{id}")
    fun updateGameInvitationV2(@Path("id") id: Long, @Body params: RequestBody): Call<FetchGameInvitationV2Response>
    //endregion

    //region Game Types
    @GET("app/game_types")
    fun fetchGameTypes(): Call<FetchGameTypeResponse>
    //endregion

    //region Game Types V2
    @GET("app/step_together/v2/types/{id}")
    fun fetchGameTypeV2(@Path("id") id: String): Call<FetchGameTypeV2Response>
    //endregion

    //region Update User
    @PUT("app/profiles/me")
    fun updateUser(@Body params: RequestBody): Call<UpdateUserResponse>
    //endregion

    //region Badge and announcements
    @PUT("app/badge")
    fun refreshBadge(@Body params: RequestBody): Call<FetchBadgeResponse>

    /**
     * Returns LiveData of ApiResponse, so the registered adapter that builds that LiveData runs
     * the request, not an execute or enqueue call. A null cursor drops the date parameter;
     * otherwise the cursor is sent as date.
     */
    @GET("app/announcements")
    fun fetchAnnouncements(@Query("date") cursor: String?, @Query("limit") limit: Int): LiveData<ApiResponse<FetchAnnouncementsResponse>>

    /**
     * Numeric id here, while updateAnnouncementRecipient takes a nullable String that must still
     * be non-null when the call is built.
     */
    @GET("app/announcements/{id}")
    fun fetchAnnouncement(@Path("id") id: Long): Call<FetchAnnouncementResponse>

    /**
     * The me segment is fixed in the path, so only the announcement id varies.
     */
    @PATCH("app/announcements/{id}/recipients/me")
    fun updateAnnouncementRecipient(@Path("id") id: String?, @Body params: RequestBody): Call<BaseResponse>
    //endregion

    //region Seasons
    @GET("app/seasons/{seasonId}")
    fun fetchSeason(@Path("seasonId") categoryId: String): Call<FetchSeasonResponse>

    /**
     * The statistics and records paths share the seasons/{id} prefix, with the id passed as a
     * String.
     */
    @GET("app/seasons/{id}/statistics")
    fun fetchSeasonStatistics(@Path("id") id: String): Call<FetchSeasonStatisticsResponse>

    /**
     * Posts to the same path as updateSeasonRecord.
     */
    @POST("app/seasons/{id}/records/me")
    fun updateUserRecord(@Path("id") id: String, @Body params: RequestBody): Call<UpdateUserRecordResponse>

    /**
     * A literal challenges=true follows a path placeholder; the fetchCategories(seasonId) overload
     * sends the same request.
     */
    @GET("app/seasons/{seasonId}/categories?challenges=true")
    fun fetchSeasonCategories(@Path("seasonId") seasonId: String): Call<FetchCategoriesResponse>
    //endregion

    //region Feeds
    @GET("app/feeds/{feedId}?challengeReactions=true&challengeReportReasons=true")
    fun fetchNewsFeed(@Path("feedId") feedId: String, @Query("postIds") postIds: List<Int>, @Query("date") date: String?, @Query("limit") limit: Int): Call<FetchNewsActivitiesResponse>
    //endregion

    //region Actions
    @POST("app/actions/{feedActionId}/reaction")
    fun addReaction(@Path("feedActionId") feedActionId: Long, @Body params: RequestBody): Call<AddReactionResponse>

    /**
     * DELETE on the reaction subresource that addReaction posts to, so the same feedActionId
     * addresses both.
     */
    @DELETE("app/actions/{feedActionId}/reaction")
    fun removeReaction(@Path("feedActionId") feedActionId: Long): Call<RemoveReactionResponse>

    /**
     * The report details go in the body; the action is named only by feedActionId in the path.
     */
    @POST("app/actions/{feedActionId}/report")
    fun reportAction(@Path("feedActionId") feedActionId: Long, @Body body: RequestBody): Call<AddReportResponse>
    //endregion

    //region Links
    @POST("app/links")
    fun createAppLink(@Body body: RequestBody): Call<AppLinkResponse>
    //endregion

    //region Common
    @GET("app/settings")
    fun observeNavigation(): LiveData<ApiResponse<FetchNavigationResponse>>

    /**
     * Same app/badge GET as fetchBadges, also wrapped in LiveData; refreshBadge sends a PUT with a
     * body to this path.
     */
    @GET("app/badge")
    fun observeBadge(): LiveData<ApiResponse<FetchBadgeResponse>>

    /**
     * The bonus code travels in the body, not in the URL.
     */
    @POST("app/user_bonus_codes")
    fun redeemBonusCode(@Body body: RequestBody): Call<BonusCodeResponse>

    /**
     * GET with no parameters, parsed into the checkout model.
     */
    @GET("app/payments/portal")
    fun fetchPaymentPortal(): Call<ProductCheckoutResponse>

    /**
     * Posts to phone/sendCall with the same response model as sendPhoneVerification.
     */
    @POST("app/profiles/me/phone/sendCall")
    fun sendPhoneCall(@Body params: RequestBody): Call<PhoneVerificationResponse>
    //endregion

    //region Contacts
    @POST("app/contacts")
    fun syncContacts(@Body body: RequestBody): Call<SyncContactsResponse>
    //endregion

    //region Plugins
    @GET("app/connections")
    fun fetchAllPlugins(@Query("sync") sync: Boolean, @Query("recommended") recommended: Boolean): Call<FetchAllPluginsResponse>

    /**
     * Plugins are addressed here by a String reference, while fetchPluginSyncUrl uses a Long id.
     */
    @POST("app/connections/{pluginReference}/add")
    fun addPlugin(@Path("pluginReference") pluginReference: String, @Body body: RequestBody): Call<AddPluginResponse>

    /**
     * The dash is a literal path segment, not a placeholder, so this always posts to
     * app/connections/-/data; syncPlugin is the same declaration.
     */
    @POST("app/connections/-/data")
    fun updateUserPlugin(@Body params: RequestBody): Call<UpdateUserPluginResponse>

    /**
     * DELETE by reference; removeUserPlugin sends the same request.
     */
    @DELETE("app/connections/{pluginReference}/remove")
    fun removePlugin(@Path("pluginReference") pluginReference: String): Call<RemovePluginResponse>

    /**
     * Long id in the path; getSyncUrl is the same declaration.
     */
    @GET("app/connections/{pluginID}/sync")
    fun fetchPluginSyncUrl(@Path("pluginID") pluginId: Long): Call<FetchPluginSyncURLResponse>
    //endregion

    //region Follower Invites
    @GET("app/followers?pending=true")
    fun fetchPendingFollowers(@Query("start") start: Int, @Query("limit") limit: Int): Call<FetchFollowersResponse>
    //endregion

    //region Names the instance service is called by (ApiClient, ApiRequests and the api wrappers)
    @GET("app/badge")
    fun fetchBadges(): LiveData<ApiResponse<FetchBadgeResponse>>

    /**
     * Same request as fetchObjectives.
     */
    @GET("app/objectives")
    fun getObjectives(@Query("pathways") pathways: Boolean?): Call<FetchObjectivesResponse>

    /**
     * Same as fetchObjectiveCategories; a null pathways is dropped from the query.
     */
    @GET("app/objectives/{objectiveID}/categories")
    fun getCategoriesForObjective(@Path("objectiveID") objectiveId: Long, @Query("pathways") pathways: Boolean?): Call<FetchCategoriesResponse>

    /**
     * Same request as fetchCategoryLogs.
     */
    @GET("app/objectives/logs/categories?all=true")
    fun getAllCategories(): Call<FetchCategoriesResponse>

    /**
     * Same as fetchCategories(pathways, subscribed).
     */
    @GET("app/categories")
    fun getCategories(@Query("pathways") pathways: Boolean?, @Query("subscribed") subscribed: Boolean): Call<FetchCategoriesResponse>

    /**
     * Same as fetchCategory.
     */
    @GET("app/categories/{categoryID}")
    fun getCategory(@Path("categoryID") categoryId: String, @Query("challenges") challenges: Boolean): Call<FetchCategoryResponse>

    /**
     * Same as fetchPathway.
     */
    @GET("app/categories/{id}/sections")
    fun getPathway(@Path("id") pathwayId: String): Call<FetchPathwayResponse>

    /**
     * Same POST to the collection as the single-argument updateCategoryActive.
     */
    @POST("app/categories")
    fun subscribeCategories(@Body params: RequestBody): Call<UpdateCategoryActiveResponse>

    /**
     * Overload of updateCategoryActive that posts to one category, the path updateCategoryStatus
     * and updateCategoryLevel also use.
     */
    @POST("app/categories/{categoryID}")
    fun updateCategoryActive(@Path("categoryID") categoryId: Long, @Body params: RequestBody): Call<UpdateCategoryActiveResponse>

    /**
     * Overload that shares only its name with fetchCategories(pathways, subscribed); it reads
     * season categories, like fetchSeasonCategories.
     */
    @GET("app/seasons/{seasonId}/categories?challenges=true")
    fun fetchCategories(@Path("seasonId") seasonId: String): Call<FetchCategoriesResponse>

    /**
     * Same request as updateUserRecord.
     */
    @POST("app/seasons/{id}/records/me")
    fun updateSeasonRecord(@Path("id") id: String, @Body params: RequestBody): Call<UpdateUserRecordResponse>

    /**
     * Same request as fetchFriendList.
     */
    @GET("app/friends")
    fun fetchFriendRequests(@Query("start") start: Int, @Query("limit") limit: Int): Call<FetchFriendsResponse>

    /**
     * Same as fetchLeaderboards.
     */
    @GET("app/leaderboards")
    fun getLeaderboards(): Call<FetchLeaderboardsResponse>

    /**
     * Same as fetchLeaderboardById.
     */
    @GET("app/leaderboards/{leaderboardId}")
    fun getLeaderboardId(@Path("leaderboardId") leaderboardId: String): Call<FetchLeaderboardIdResponse>

    /**
     * Same as fetchLeaderboardRecords; null ids are left out of the query.
     */
    @GET("app/records")
    fun getLeaderboardRecords(@Query("type") type: String, @Query("challengeId") challengeId: Long?, @Query("seasonId") seasonId: Long?, @Query("categoryId") categoryId: Long?, @Query("teamId") teamId: Long?, @Query("start") start: Int, @Query("limit") limit: Int): Call<FetchLeaderboardRecordsResponse>

    /**
     * Same as fetchAllPlugins; both flags are always sent.
     */
    @GET("app/connections")
    fun getAllPlugins(@Query("sync") sync: Boolean, @Query("recommended") recommended: Boolean): Call<FetchAllPluginsResponse>

    /**
     * Same as fetchPluginSyncUrl.
     */
    @GET("app/connections/{pluginID}/sync")
    fun getSyncUrl(@Path("pluginID") pluginId: Long): Call<FetchPluginSyncURLResponse>

    /**
     * Same as removePlugin.
     */
    @DELETE("app/connections/{pluginReference}/remove")
    fun removeUserPlugin(@Path("pluginReference") pluginReference: String): Call<RemovePluginResponse>

    /**
     * Same as updateUserPlugin.
     */
    @POST("app/connections/-/data")
    fun syncPlugin(@Body params: RequestBody): Call<UpdateUserPluginResponse>

    /**
     * Same as fetchMultiplayer.
     */
    @GET("app/multiplayer")
    fun fetchMultiplayerGames(): Call<FetchMultiplayerResponse>

    /**
     * Same PATCH as updateGamePlayer.
     */
    @PATCH("app/game_players/{id}")
    fun acceptInvitation(@Path("id") id: String, @Body params: RequestBody): Call<BaseResponse>

    /**
     * DELETE on the game_players path that acceptInvitation patches.
     */
    @DELETE("app/game_players/{id}")
    fun declineInvitation(@Path("id") id: String): Call<BaseResponse>

    /**
     * Takes an Int id where updateGamePlayer and acceptInvitation take a String; all three PATCH
     * the same path.
     */
    @PATCH("app/game_players/{id}")
    fun closeGame(@Path("id") id: Int, @Body params: RequestBody): Call<BaseResponse>

    /**
     * Long overload of deleteGame.
     */
    @DELETE("app/games/{id}")
    fun deleteGame(@Path("id") id: Long): Call<BaseResponse>

    /**
     * Same as notifyGameRecipients.
     */
    @POST("app/game_notification_recipients")
    fun notifyGameRecipient(@Body params: RequestBody): Call<BaseResponse>

    /**
     * Same request as fetchStepTogether().
     */
    @GET("app/step_together")
    fun fetchStepTogetherGames(): Call<StepTogetherResponse>

    /**
     * Overload of fetchStepTogether that reads the v2 friends list, identical to
     * fetchStepTogetherFriends.
     */
    @GET("app/step_together/v2/friends")
    fun fetchStepTogether(@Query("start") start: Int, @Query("limit") limit: Int): Call<StepTogetherResponse>

    /**
     * Same as createStepTogetherGameV2.
     */
    @POST("app/step_together/v2/games")
    fun createStepTogetherGame(@Body params: RequestBody): Call<FetchStepTogetherGameV2Response>

    /**
     * Same as fetchGameTypeV2.
     */
    @GET("app/step_together/v2/types/{id}")
    fun fetchGameType(@Path("id") id: String): Call<FetchGameTypeV2Response>

    /**
     * Same as updateGameInvitationV2.
     */
    @PATCH("app/step_together/v2/invitations/{id}")
    fun respondToGameInvitationV2(@Path("id") id: Long, @Body params: RequestBody): Call<FetchGameInvitationV2Response>
    //endregion
}
