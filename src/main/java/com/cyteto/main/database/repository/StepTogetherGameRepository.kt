/*
 * Forwards step game requests to the instance service and exposes two fixed values: a retry limit
 * of 7 and a page limit of 10.
 */
package com.cyteto.main.database.repository

import com.cyteto.main.api.ApiClient
import com.cyteto.main.network.response.multiplayer.FetchStepTogetherGameV2Response

class StepTogetherGameRepository(private val api: ApiClient) {
  suspend fun fetchStepGame(id: String?): FetchStepTogetherGameV2Response? {
    return api.instanceService.fetchStepTogetherGameV2Suspend(id)
  }

  val retryLimit: Int
    get() = 7

  val pageLimit: Int
    get() = 10
}
