package com.cyteto.main.api

/**
 * A response class when there is no body or the http response code is 204
 */
class EmptyResponse<T> : ApiResponse<T>()
