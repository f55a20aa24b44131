/*
 * Defines the sealed result type for API calls: ApiSuccessResponse, EmptyResponse or
 * ApiErrorResponse. The companion maps a Retrofit Response or a Throwable onto one of these.
 */
package com.cyteto.main.api

import com.myhealthsphere.challenger.R
import com.cyteto.main.core.Api
import com.cyteto.main.core.Application
import com.cyteto.main.network.response.ErrorResponse
import retrofit2.Response

sealed class ApiResponse<T> {
    companion object {
        /**
         * Generic function to map a Retrofit response to an application specific response.
         */
        fun <T> fromResponse(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()

                // some responses we don't expect a body, so we use an empty response object
                return if (body == null || response.code() == 204) {
                    EmptyResponse()
                } else {
                    ApiSuccessResponse(body, response.headers())
                }
            } else {
                // The error body is read as a string once. If it is empty, the localized
                // network-error message is used. Otherwise it is parsed as ErrorResponse. "Unknown
                // Error" is used only when parsing throws or localizedMessage is null.
                val serializedError = response.errorBody()?.string()
                val errorMessage = if (serializedError.isNullOrEmpty()) {
                    Application.getInstanceOrNull().resources.getString(R.string.error_message_network_error)
                } else {
                    val error = try {
                        Api.getJsonParser().fromJson(serializedError, ErrorResponse::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    error?.localizedMessage
                } ?: "Unknown Error"

                return ApiErrorResponse(errorMessage)
            }
        }

        fun <T> fromThrowable(error: Throwable): ApiErrorResponse<T> {
            // Falls back to "unknown error" when the throwable has no message.
            return ApiErrorResponse(error.message ?: "unknown error")
        }
    }
}
