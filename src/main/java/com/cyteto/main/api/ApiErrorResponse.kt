package com.cyteto.main.api

/**
 * Label for error responses coming from retrofit. This is triggered there is a non successful response
 * or an exception.
 */
data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
