/*
 * Carries a successful response's non-null body along with its headers.
 */
package com.cyteto.main.api

import okhttp3.Headers

data class ApiSuccessResponse<T>(val body: T, val headers: Headers) : ApiResponse<T>()
