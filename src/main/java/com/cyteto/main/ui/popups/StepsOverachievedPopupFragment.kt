/*
 * Shows a dialog with an image, a title containing a locale-formatted step count of 10000, a
 * subtitle and two buttons. The layout comes from createConfig, and populateContent fills it in
 * once onViewCreated has run, looking up each view through the fragment's view. Both buttons
 * report to the inherited listener, if one is set, before dismissing: the access button as
 * cancelled, the action button as dismissed.
 */
package com.cyteto.main.ui.popups

import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.fragments.BaseDialogFragment
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.MODraweeView

import java.text.NumberFormat

/**
 * A popup fragment inviting the user to share their steps.
 *
 * Use [StepsOverachievedPopupFragment.newInstance] to create instances of this fragment.
 */
class StepsOverachievedPopupFragment : BaseDialogFragment() {
    override fun createConfig(): c<*> {
        return b.o.a(R.layout.fragment_steps_overachieved)
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.STEPS
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.IGNORE
    }

    /**
     * populates the content view (displayed as popup).
     */
    private fun populateContent() {
        // Each lookup goes through view?, so a missing view or id leaves that part unset instead
        // of throwing.
        val imageView = view?.findViewById<MODraweeView>(R.id.cell_common_image)
        if (imageView != null) {
            imageView.show()
        }
        val moDraweeView = view?.findViewById<MODraweeView>(R.id.cell_common_image)
        // drawable resource id
        moDraweeView?.setLocalImage(2131231292)

        // Format numbers according to the current locale
        val numberFormat = NumberFormat.getInstance()
        // NumberFormat applies the locale's grouping, for example 10,000 in US English or 10.000
        // in German.
        val maxSteps: Long = 10000
        val maxStepsFormatted = numberFormat.format(maxSteps)

        // populate title
        val title = view?.findViewById<TextView>(R.id.cell_common_title)
        // The resource is used as a format string, and the formatted count fills its placeholder.
        title?.text = String.format(
            getString(R.string.share_steps_popup_title),
            maxStepsFormatted
        )
        val subtitle = view?.findViewById<TextView>(R.id.cell_common_subtitle)
        subtitle?.text = getString(R.string.share_steps_popup_subtitle)
    }

    @OnClick(R.id.cell_common_access_button)
    fun onDismissClicked() {
        // The two different callbacks let the listener tell this button apart from the share
        // button; with no listener the dialog just closes.
        listener?.onDialogCancelled(this)
        dismiss()
    }

    @OnClick(R.id.cell_common_action_button)
    fun onShareClicked() {
        listener?.onDialogDismissed(this)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): StepsOverachievedPopupFragment {
            return StepsOverachievedPopupFragment()
        }
    }
}
