/*
 * Shows a WebModel either by loading its URL or by wrapping its HTML in a page that loads
 * lottie.js and base.css from the app's assets. Before loading, {name} placeholders become inline
 * PNG data URIs and Lottie references become JSON file names. The WebViewClient blocks file URLs
 * outside the asset folder, and sends links that AppLinkFactory recognises to the listener and the
 * dispatcher instead of loading them.
 */
package com.cyteto.main.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.model.generic.WebModel
import java.io.ByteArrayOutputStream

@SuppressLint("SetJavaScriptEnabled")
class WebModelView(context: Context, attr: AttributeSet?) : WebView(context, attr) {

    /**
     * Base URL for inline HTML, so that relative lottie.js and base.css resolve inside the assets
     * and pass the file check in shouldInterceptRequest.
     */
    private val assetBaseUrl = "file:///android_asset/"
    private val mimeType = "text/html; charset=utf-8"
    private val encoding = "UTF-8"

    var listener: UrlListener? = null
    /**
     * When set, deep links go through dispatchDelayed with this value; when null they are
     * dispatched at once.
     */
    var executionDelay: Long? = null

    init {
        webViewClient = object : WebViewClient() {

            // Local files are only served from the app's assets
            @Suppress("OverridingDeprecatedMember", "DEPRECATION")
            override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
                if (url != null) {
                    val uri = Uri.parse(url)
                    if ("file".equals(uri.scheme, ignoreCase = true)) {
                        val path = uri.path
                        // A file URL outside /android_asset/, or with a .. segment, gets an empty
                        // text/plain response instead of the file.
                        if (path == null || !path.startsWith("/android_asset/") || uri.pathSegments.contains("..")) {
                            return WebResourceResponse("text/plain", encoding, null)
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url)
            }

            // Returning true stops the WebView from loading the URL itself; a null request returns
            // false.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                val context = request ?: return false

                val deepLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AppLinkFactory.toDeepLink(context.url)
                } else {
                    AppLinkFactory.toDeepLink(Uri.parse("$context"))
                }

                // A recognised deep link goes to the listener first, then to the dispatcher, and
                // is never loaded in the view.
                return if (deepLink != null) {
                    listener?.onUrlLoading(deepLink)
                    executionDelay?.let {
                        AppLinkFactory.dispatchDelayed(deepLink, it)
                    } ?: AppLinkFactory.dispatch(deepLink)
                    true
                } else {
                    val host = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        context.url.host
                    } else {
                        Uri.parse("$context").host
                    }

                    // Links outside the app's own host are not loaded in this view
                    val doEpicness = host?.let {
                        it.contains("app.example") || it.contains("about:blank")
                    }?.not() ?: false

                    // A null host gives false, so the link loads here; a host containing neither
                    // checked string gives true and is not loaded.
                    doEpicness
                }
            }
        }
        // lottie.js needs JavaScript, and file access from file URLs lets asset pages read the
        // Lottie JSON; universal access stays off so those pages cannot reach other origins.
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = true
        settings.allowUniversalAccessFromFileURLs = false


    }

    /**
     * Looks up the drawable by name and compresses it as a full-quality PNG in base64; any
     * exception, for example from a name with no drawable, gives null.
     */
    private fun encodeDrawableToBase64(name: String): String? = try {
        val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        baos.toByteArray().let {
            Base64.encodeToString(it, Base64.DEFAULT)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Replaces each `{name}` with the drawable of that name as a base64 PNG data URI,
     * or leaves it as it is if there is no such drawable (a style or script block, say).
     */
    private fun replaceImagePlaceholders(src: String): String {
        var mutableSrc = src
        var i = 0
        // Scans the unmodified src, so replacements never shift the indices; each replace call
        // changes every copy of the placeholder at once.
        while (i < src.length - 1) {
            val char1 = src[i]
            if (char1 == '{') {
                var template = ""
                var j = i + 1
                while (j < src.length && src[j] != '}') {
                    template += src[j]
                    j++
                    i++
                }
                // For example, {logo} becomes data:image/png;base64, followed by the encoded logo
                // drawable; with no closing brace, this string never occurs and nothing changes.
                val imageString = "{$template}"
                mutableSrc = encodeDrawableToBase64(template)?.let {
                    mutableSrc.replace(imageString, "data:image/png;base64, $it")
                } ?: mutableSrc
            }
            i++
        }

        return mutableSrc
    }

    /**
     * Replaces each key with its value plus .json, in map order; for example, intro mapped to
     * anim/intro gives anim/intro.json.
     */
    private fun replaceLottieFiles(src: String, lottieRefs: Map<String, String>): String {
        var result = src
        lottieRefs.entries.forEach {
            result = result.replace(it.key, it.value + ".json")
        }
        return result
    }

    /**
     * A non-null url wins over htmlData; a null model, or one with neither, shows an empty page.
     */
    fun setWebModel(webModel: WebModel?) {

        if (webModel == null) {
            loadData("", mimeType, encoding)
        }

        when {
            webModel?.url != null -> {
                loadUrl(webModel.url)
            }
            webModel?.htmlData != null -> {
                var html = "<html>"
                html += """<head><meta name='viewport' content='width=device-width, initial-scale=1'/>"""
                html += "<script src=\"lottie.js\"></script>"
                html += """<link href="base.css" type="text/css" rel="stylesheet"/></head>"""
                html += "<body>"

                var body = webModel.htmlData

                // The names come from the HTML text itself; the images list only decides whether
                // the scan runs.
                if (!webModel.images.isNullOrEmpty()) {
                    body = replaceImagePlaceholders(body)
                }

                if (!webModel.lottieFiles.isNullOrEmpty()) {
                    body = replaceLottieFiles(body, webModel.lottieFiles)
                }

                html += body
                html += "</body>"
                html += "</html>"
                loadDataWithBaseURL(assetBaseUrl, html, mimeType, encoding, null)
            }
            else -> {
                loadData("", mimeType, encoding)
            }
        }
    }
}
