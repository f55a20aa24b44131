/*
 * Logs each request's method, URL and headers, passes it on, then logs the response code, headers
 * and elapsed time. Bodies are not logged, and the response is returned unchanged.
 */
package com.cyteto.main.network

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Timing starts before the request goes down the chain, so it covers the rest of the chain
        // and the network round trip.
        val t1 = System.nanoTime()
        val request = chain.request()

        Log.i(TAG, String.format("Start Request (%s) %s", request.method, request.url))
        Log.d(TAG, "Request Headers: \n" + request.headers)

        Log.d(TAG, String.format("End Request (%s) %s", request.method, request.url))

        val response = chain.proceed(chain.request())

        val t2 = System.nanoTime()


        Log.i(
            TAG, String.format(
                "Start Response (%s) %s in %.1fms Code:%d",
                request.method, request.url, (t2 - t1) / 1e6, response.code
            )
        )
        Log.d(TAG, String.format("Headers: \n%s", response.headers))

        Log.d(TAG, String.format("End Response (%s) %s", request.method, request.url))

        return response
    }

    companion object {
        private const val TAG = "OptimityAPI"
    }
}
