/*
 * Adds the app's identifying, locale and session headers to every outgoing OkHttp request. The
 * fixed headers are built once when the interceptor is constructed. Locale, time zone,
 * installation id and session token are read again on each request, so changes take effect without
 * rebuilding the client.
 */
package com.cyteto.main.network

import android.os.Build
import com.cyteto.main.core.Installation
import com.cyteto.main.store.UserStore
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale
import java.util.TimeZone

class HeaderInterceptor : Interceptor {

    private val headers: Headers

    init {
        headers = Headers.Builder().apply {
            add("Content-Type", "application/json")
            add("X-Optimity-Platform", "android")
            add("X-Optimity-PlatformStore", "play")
            add("X-Optimity-PlatformVersion", String.format("%s", Build.VERSION.RELEASE))
            add("X-Optimity-AppVersion", "8.20.0")
            add("X-Optimity-AppBuild", 2773.toString())
        }.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val locale =
            (Locale.getDefault().language + "_" + Locale.getDefault().country).toLowerCase(Locale.US)

        val currentRequest = chain.request()
        val newRequest = currentRequest.newBuilder().apply {
            // This replaces the request's whole header set with the fixed ones, so headers set
            // earlier on the incoming request are not kept. The headers below are added on top.
            headers(headers)
            addHeader("accept-language", locale.toLowerCase(Locale.US))
            addHeader("X-Optimity-TimeZone", TimeZone.getDefault().id)
            addHeader(
                "X-Optimity-TimeZoneOffset",
                (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000).toString()
            )
            method(currentRequest.method, currentRequest.body)
            // These headers are added only when the value is non-null, so requests made without a
            // session token go out without that header.
            Installation.getInstance()?.run { addHeader("X-Optimity-Installation-Id", id) }
            UserStore.getInstance().sessionToken.value
                ?.let { addHeader("X-Optimity-Session-Token", it) }
        }.build()
        return chain.proceed(newRequest)
    }
}
