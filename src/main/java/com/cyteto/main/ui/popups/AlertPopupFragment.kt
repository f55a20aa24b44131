/*
 * Shows a bottom sheet with a title and up to two buttons, each of which runs its AlertPopupAction
 * handler and then dismisses the sheet. The title travels in the arguments Bundle set by
 * newInstance. The actions live only in fields, so they must be assigned through the setters
 * before the view is created for their buttons to appear. onViewCreated binds the views with
 * ButterKnife, hides both buttons and shows only those that have an action.
 */
package com.cyteto.main.ui.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show

/**
 * A [Fragment] which accepts general actionable alerts and displays them to
 * the user with one or two options.
 *
 * Use [AlertPopupFragment.newInstance] to create instances of this fragment.
 */
class AlertPopupFragment : BottomSheetDialogFragment() {
    @BindView(R.id.title_tv)
    lateinit var titleTextView: TextView

    @BindView(R.id.primary_button)
    lateinit var primaryButton: Button

    @BindView(R.id.secondary_button)
    lateinit var secondaryButton: Button
    private var rootView: View? = null
    /**
     * JvmName renames the generated property setters so they do not clash on the JVM with the
     * explicit setPrimaryAction and setSecondaryAction methods below.
     */
    @set:JvmName("assignPrimaryAction") var primaryAction: AlertPopupAction? = null
    @set:JvmName("assignSecondaryAction") var secondaryAction: AlertPopupAction? = null
    fun setPrimaryAction(alertAction: AlertPopupAction) {
        primaryAction = alertAction
    }

    fun setSecondaryAction(alertAction: AlertPopupAction) {
        secondaryAction = alertAction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_alert_popup, container, false)
        return rootView
    }

    @OnClick(R.id.primary_button)
    fun onPrimaryButtonClicked() {
        primaryAction?.handler?.perform()
        dismiss()
    }

    @OnClick(R.id.secondary_button)
    fun onSecondaryButtonClicked() {
        secondaryAction?.handler?.perform()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Back press or a tap outside dismisses the sheet without running either handler.
        isCancelable = true

        // load state
        primaryButton.hide()
        secondaryButton.hide()
        // A Bundle without the key gives an empty title; no arguments at all gives null.
        val title = arguments?.getString("ALERT_TITLE", "")
        titleTextView.text = title
        if (primaryAction != null) {
            primaryButton.show()
            primaryButton.text = primaryAction!!.name
        }
        if (secondaryAction != null) {
            secondaryButton.show()
            secondaryButton.text = secondaryAction!!.name
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {
        /**
         * Creates an [AlertPopupFragment] showing the given title.
         */
        fun newInstance(title: String): AlertPopupFragment {
            val arguments = Bundle()
            // Stored under the same key that onViewCreated reads; the value is a String, so
            // getString returns it.
            arguments.putSerializable("ALERT_TITLE", title)
            val fragment = AlertPopupFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
