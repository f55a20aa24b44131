/*
 * Stateless click listener that dispatches the subscriptions app link with its filter set to
 * false, whichever view was clicked.
 */
package com.cyteto.main.ui.home

import android.view.View
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.user.MySubscriptions

internal object SubscriptionsClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        AppLinkFactory.dispatch(MySubscriptions.withFilter(false))
    }
}
