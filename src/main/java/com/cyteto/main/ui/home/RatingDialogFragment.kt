/*
 * Dialog that asks for an app rating. Both handlers record the prompt as shown in UserStore and
 * report it to the server through updateRatingPopup, with true for confirm and false otherwise,
 * before dismissing. Confirm first tries the store app's market link for this package.
 */
package com.cyteto.main.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.fragments.BaseDialogFragment
import com.cyteto.main.store.UserStore

/**
 * Asks the user to rate the app. Confirm opens the store page; maybe-later and close only close.
 * Either way the prompt counts as shown, here and on the server (confirm also sends its time).
 */
class RatingDialogFragment : BaseDialogFragment() {

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.dialog_rating)
    }

    override fun getFeature(): Analytics.FEATURE = Analytics.FEATURE.IGNORE

    override fun getScreen(): Analytics.SCREEN = Analytics.SCREEN.IGNORE

    fun onConfirmClicked() {
        UserStore.getInstance().setHasShownRatingPopup(true)
        ApiClient.userService().updateRatingPopup(true)
        val packageName = requireContext().packageName
        try {
            // If no app handles the market scheme, startActivity throws ActivityNotFoundException
            // and the store's web page for the same package id opens instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
        dismiss()
    }

    fun onCloseClicked() {
        UserStore.getInstance().setHasShownRatingPopup(true)
        ApiClient.userService().updateRatingPopup(false)
        dismiss()
    }

    companion object {
        private const val ACTION_RATING_TYPE = "ACTION_RATING_TYPE"

        /**
         * The rating type is kept in the arguments under ACTION_RATING_TYPE; null is allowed.
         */
        fun newInstance(actionRatingType: String?): RatingDialogFragment {
            return RatingDialogFragment().apply {
                arguments = Bundle().apply { putString(ACTION_RATING_TYPE, actionRatingType) }
            }
        }
    }
}
