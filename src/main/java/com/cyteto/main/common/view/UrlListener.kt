/*
 * Lets WebModelView report each deep link before it is dispatched.
 */
package com.cyteto.main.common.view

import com.cyteto.main.applinks.AppLink

interface UrlListener {
    fun onUrlLoading(applink: AppLink)
}
