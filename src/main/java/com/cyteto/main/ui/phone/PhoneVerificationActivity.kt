/*
 * Hosts the phone verification flow in a single PhoneVerificationFragment, passing the launching
 * intent's extras, such as IS_LOCKED, on as its arguments.
 */
package com.cyteto.main.ui.phone

import android.os.Bundle

import com.myhealthsphere.challenger.R
import com.cyteto.main.common.app.BaseActivity

/**
 * phone verification activity.
 */
class PhoneVerificationActivity : BaseActivity(R.layout.activity_phone_verification) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the FragmentManager restores the fragment, and
        // replacing it again would discard that state.
        if (savedInstanceState == null) {
            val fragment = PhoneVerificationFragment()
            val intent = intent
            fragment.arguments = intent.extras
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container_view, fragment, "fragment")
            transaction.commit()
        }
    }

    companion object {
        /** Extra (handed on to the fragment): the user may not leave before verifying. */
        const val IS_LOCKED = "IS_LOCKED"
    }
}
