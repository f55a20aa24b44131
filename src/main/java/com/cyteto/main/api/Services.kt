package com.cyteto.main.api

/**
 * The Retrofit service bound to the company's instance server (ApiClient.configureServices).
 */
typealias InstanceService = ApiService

/**
 * The Retrofit service bound to the environment's shared server (ApiClient.configureServices).
 */
typealias SharedService = AuthApi

/** The names callers use for the LiveData API results in ApiResponse.kt. */
typealias SuccessResponse<T> = ApiSuccessResponse<T>
typealias ErrorResponse<T> = ApiErrorResponse<T>

/**
 * Kotlin callers (ApiRequests) read the instance service with Java getter syntax.
 */
fun ApiClient.getInstanceService(): InstanceService = instanceService

