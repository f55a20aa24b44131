/*
 * Logs the user out when the positive button of an alert dialog is clicked.
 */
package com.cyteto.main.ui.phone

import com.cyteto.main.common.fragments.AlertDialogFragment
import com.cyteto.main.store.UserStore

internal object LogoutDialogListener : AlertDialogFragment.DialogResultListener {
    override fun onPositiveClick(tag: String?, data: Any?) {
        UserStore.getInstance().logout()
    }
}
