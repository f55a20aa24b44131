/*
 * Turns each app-level request into a Retrofit call on the service returned by
 * api.getInstanceService(). Most methods build a parameter map with ApiClient.buildParams, wrap it
 * with buildRequestBody, and enqueue the call with a ListenerCallback around the caller's
 * Callback. A few methods hand the work to ApiClient methods instead. The fetchCategories and
 * fetchSeasonStatistics methods take no callback and enqueue a ResponseCallback built around a new
 * response object. Every call is asynchronous, so methods return at once and results reach the
 * callback later. Each `!!` throws NullPointerException if the service returns a null call.
 */
package com.cyteto.main.api

import com.cyteto.main.network.response.challenge.FetchChallengeHistoryResponse
import com.cyteto.main.api.ApiClient.ListenerCallback
import com.cyteto.main.api.ApiClient.ResponseCallback
import com.cyteto.main.model.multiplayer.SeasonModel
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.UpdateUserRecordResponse
import com.cyteto.main.network.response.categories.FetchCategoriesResponse
import com.cyteto.main.network.response.invitations.FetchFriendsResponse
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
import com.cyteto.main.network.response.steptogether.StepTogetherResponse

/**
 * The ApiRequests class is a helper class for the ApiClient class. The ApiRequests class is used to
 * abstract the details of building parameters and creating a call object to the ApiService.
 */
class ApiRequests constructor(private val api: ApiClient) {
    /**
     * The body is built from {"accepted": true}, so this method always accepts.
     * respondToGameInvitationV2 takes the flag from the caller instead.
     */
    fun acceptInvitation(invitationId: String, callback: Callback<BaseResponse>) {
        val params = ApiClient.buildParams("accepted", true)
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().acceptInvitation(invitationId, ApiClient.buildRequestBody(params))
        call!!.enqueue(listenerCallback)
    }

    /**
     * Sends only the invitation id in the call, with no request body.
     */
    fun declineInvitation(invitationId: String, callback: Callback<BaseResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().declineInvitation(invitationId)
        call!!.enqueue(listenerCallback)
    }

    /**
     * Takes a Long id, while closeGame takes an Int id.
     */
    fun deleteGame(gameId: Long, callback: Callback<BaseResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().deleteGame(gameId)
        call!!.enqueue(listenerCallback)
    }

    fun closeGame(gameId: Int, callback: Callback<BaseResponse>) {
        // The body is {"close": true} for the given game id.
        val params = ApiClient.buildParams("close", true)
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().closeGame(gameId, ApiClient.buildRequestBody(params))
        call!!.enqueue(listenerCallback)
    }

    fun createGame(friends: List<Int>, gameTypeId: Long, gameTypeMetricId: Long, gameTypeMilestoneId: Long, callback: Callback<BaseResponse>) {
        // The body is one flat map holding friendIds plus the three game type ids, for example
        // friendIds=[3,7] and gameTypeId=2.
        val params = ApiClient.buildParams("friendIds", friends, "gameTypeId", gameTypeId, "gameTypeMetricId", gameTypeMetricId, "gameTypeMilestoneId", gameTypeMilestoneId)
        ApiClient.buildParams("game", params)
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().createGame(ApiClient.buildRequestBody(params))
        call!!.enqueue(listenerCallback)
    }

    fun createStepTogetherGame(friendIds: List<Int>, callback: Callback<FetchStepTogetherGameV2Response>) {
        // Only the friend ids are sent. The callback receives the V2 game response.
        val params = ApiClient.buildParams("friendIds", friendIds)
        val listenerCallback: ListenerCallback<FetchStepTogetherGameV2Response> = ListenerCallback(callback)

        val call = api.getInstanceService().createStepTogetherGame(ApiClient.buildRequestBody(params))
        call!!.enqueue(listenerCallback)
    }

    fun fetchMultiplayerGames(callback: Callback<FetchMultiplayerResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchMultiplayerGames()
        call!!.enqueue(listenerCallback)
    }

    /**
     * Query, page and pageSize are passed to the service exactly as given.
     */
    fun fetchFriends(query: String, page: Int, pageSize: Int, callback: Callback<FetchFriendsResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchFriends(query, page, pageSize)
        call!!.enqueue(listenerCallback)
    }

    fun fetchSeason(idOrTag: String, callback: Callback<FetchSeasonResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchSeason(idOrTag)
        call!!.enqueue(listenerCallback)
    }

    /**
     * Unlike most methods here, this takes no callback. The call is enqueued with a
     * ResponseCallback wrapping a new FetchCategoriesResponse.
     */
    fun fetchCategories(idOrTag: String) {
        var listenerCallback = ResponseCallback(FetchCategoriesResponse())

        var call = api.getInstanceService().fetchCategories(idOrTag)
        call!!.enqueue(listenerCallback)
    }

    /**
     * Like fetchCategories, this has no callback parameter. It wraps a new
     * FetchSeasonStatisticsResponse instead.
     */
    fun fetchSeasonStatistics(idOrTag: String) {
        var listenerCallback = ResponseCallback(FetchSeasonStatisticsResponse())

        var call = api.getInstanceService().fetchSeasonStatistics(idOrTag)
        call!!.enqueue(listenerCallback)
    }

    /**
     * The name is singular, but the callback is typed for the V2 game type response.
     */
    fun fetchGameType(idOrTag: String, callback: Callback<FetchGameTypeV2Response>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchGameType(idOrTag)
        call!!.enqueue(listenerCallback)
    }

    fun fetchMultiplayerV2(callback: Callback<FetchMultiplayerV2Response>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchMultiplayerV2()
        call!!.enqueue(listenerCallback)
    }

    /**
     * Takes no arguments, while fetchStepTogether below returns the same response type with extra
     * arguments.
     */
    fun fetchStepTogetherGames(callback: Callback<StepTogetherResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchStepTogetherGames()
        call!!.enqueue(listenerCallback)
    }

    fun fetchStepTogetherInvite(inviteId: Int, callback: Callback<StepTogetherInviteResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchStepTogetherInvite(inviteId)
        call!!.enqueue(listenerCallback)
    }

    fun fetchStepTogetherInvites(callback: Callback<StepTogetherInvitesResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchStepTogetherInvites()
        call!!.enqueue(listenerCallback)
    }

    fun fetchStepTogether(callback: Callback<StepTogetherResponse>) {
        val listenerCallback = ListenerCallback(callback)

        // Passes the fixed arguments 0 and 100 rather than taking them from the caller.
        val call = api.getInstanceService().fetchStepTogether(0, 100)
        call!!.enqueue(listenerCallback)
    }

    fun fetchGame(idOrTag: String, callback: Callback<FetchGameResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchGame(idOrTag)
        call!!.enqueue(listenerCallback)
    }

    fun fetchGameInvitation(invitationId: String, callback: Callback<FetchGameInvitationResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchGameInvitation(invitationId)
        call!!.enqueue(listenerCallback)
    }

    fun fetchGameTypes(callback: Callback<FetchGameTypeResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchGameTypes()
        call!!.enqueue(listenerCallback)
    }

    fun fetchStepTogetherGame(idOrTag: String, callback: Callback<FetchStepTogetherGameResponse>) {
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().fetchStepTogetherGame(idOrTag)
        call!!.enqueue(listenerCallback)
    }

    fun notifyGameRecipient(recipientId: String, callback: Callback<BaseResponse>) {
        // The body is {"gameNotificationRecipientId": recipientId}.
        val params = ApiClient.buildParams("gameNotificationRecipientId", recipientId)
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().notifyGameRecipient(ApiClient.buildRequestBody(params))
        call!!.enqueue(listenerCallback)
    }

    fun updateSeasonRecord(season: SeasonModel, callback: Callback<UpdateUserRecordResponse>) {
        // The record map is always {"active": true}. The path uses season.idOrTag while the body
        // uses season.id, so both must be set on the model.
        val record = HashMap<String, Any>()
        record["active"] = true

        val params = ApiClient.buildParams("seasonId", season.id, "record", record)
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().updateSeasonRecord(season.idOrTag, ApiClient.buildRequestBody(params))
        call!!.enqueue(listenerCallback)
    }

    /**
     * The V2 invitation takes a Long id and an explicit accepted flag, so it serves both accepting
     * and declining.
     */
    fun respondToGameInvitationV2(invitationId: Long, isAccepted: Boolean, callback: Callback<FetchGameInvitationV2Response>) {
        val params = ApiClient.buildParams("accepted", isAccepted)
        val listenerCallback = ListenerCallback(callback)

        val call = api.getInstanceService().respondToGameInvitationV2(invitationId, ApiClient.buildRequestBody(params))
        call!!.enqueue(listenerCallback)
    }

    /**
     * Hands off to ApiClient with every argument unchanged, including a possibly null callback.
     */
    fun fetchChallengeHistory(type: String?, isPrivate: Boolean, isCompleted: Boolean, count: Int, paginateNext: Boolean, callback: Callback<FetchChallengeHistoryResponse>?) =
            api.fetchChallengeHistory(type, isPrivate, isCompleted, count, paginateNext, callback)

    /**
     * Sends exactly the request that createGame sends.
     */
    fun inviteFriends(friends: List<Int>, gameTypeId: Long, gameTypeMetricId: Long, gameTypeMilestoneId: Long, callback: Callback<BaseResponse>) =
            createGame(friends, gameTypeId, gameTypeMetricId, gameTypeMilestoneId, callback)

    /**
     * Hands off to ApiClient.cancelChallenge using idOrTag. This class's own cancelChallenge
     * instead deletes a step-together game by numeric id.
     */
    fun cancelGame(idOrTag: String, callback: Callback<BaseResponse>) = api.cancelChallenge(idOrTag, callback)

    /**
     * Has no `!!`, so the service's deleteStepTogetherGame must return a non-null Call.
     */
    fun cancelChallenge(gameId: Long, callback: Callback<BaseResponse>) =
            api.getInstanceService().deleteStepTogetherGame(gameId).enqueue(ListenerCallback(callback))

    /**
     * An active season lists its categories; an expired one its statistics.
     */
    fun fetchActiveSeason(idOrTag: String) = fetchCategories(idOrTag)

    /**
     * Like fetchActiveSeason, this takes no callback.
     */
    fun fetchExpiredSeason(idOrTag: String) = fetchSeasonStatistics(idOrTag)
}
