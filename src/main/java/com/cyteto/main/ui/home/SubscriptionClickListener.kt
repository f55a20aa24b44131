/*
 * Shared click handler that dispatches the subscriptions app link built by
 * MySubscriptions.withFilter(true), for any view clicked.
 */
package com.cyteto.main.ui.home

import android.view.View
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.user.MySubscriptions

object SubscriptionClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AppLinkFactory.dispatch(MySubscriptions.withFilter(true))
    }
}
