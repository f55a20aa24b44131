package com.cyteto.main.ui.menu

import android.view.View
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.ui.bonus.RedeemCodeFragment
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.home.GemRedemptionDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    @Test
    fun aRedeemedBonusCodeShowsTheGemsItEarnedInTheGemDialog() {
        val main = openMain(standIn, screens, "/bonus")
        val screen = await { (main.shown() as? RedeemCodeFragment)?.takeIf { it.view != null } }!!
        screen.requireView().findViewById<TextInputEditText>(R.id.redeem_code_edittext).setText("WELCOME10")
        screen.requireView().findViewById<View>(R.id.primary_button).performClick()
        val dialog = await { screen.childFragmentManager.fragments.filterIsInstance<GemRedemptionDialogFragment>().firstOrNull()?.view }!!
        assertEquals("You earned 10 gems", dialog.findViewById<TextView>(R.id.gem_textview).text.toString())
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        await { screen.childFragmentManager.fragments.filterIsInstance<GemRedemptionDialogFragment>().takeIf { it.isEmpty() } }!!
    }
}
