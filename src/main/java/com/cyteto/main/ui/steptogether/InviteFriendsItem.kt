/*
 * Shows a fixed invite-friends cell whose content comes entirely from its layout, so binding does
 * nothing. Its only behavior is the primary button, which opens NavigationActivity hosting an
 * InvitationsShareFragment created with the "challenges" argument.
 */
package com.cyteto.main.ui.steptogether

import android.view.View
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.ui.social.invite.InvitationsShareFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class InviteFriendsItem : AbstractFlexibleItem<InviteFriendsItem.ViewHolder>() {

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.cell_invite_friends
    }

    /**
     * Never equal, as in DualProfileItem, so the adapter never treats two invite cells as the same
     * item.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any?>) {
        // static
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>?) : BaseViewHolder(view, adapter) {
        @BindView(R.id.title_textview)
        lateinit var title: TextView

        @BindView(R.id.body_textview)
        lateinit var subtitle: TextView

        @BindView(R.id.primary_image_view)
        lateinit var image: MODraweeView

        @BindView(R.id.primary_button)
        lateinit var primaryButton: Button

        @OnClick(R.id.primary_button)
        fun onContinueTapped() {
            println("Continue Tapped")
            // The fragment object is used only to supply its class and argument bundle to the
            // intent. The safe calls pass nulls through if newInstance returns null.
            val fragment = InvitationsShareFragment.newInstance("challenges")
            primaryButton.context.startActivity(
                NavigationActivity.createIntentWithArgs(primaryButton.context, fragment?.javaClass, fragment?.arguments)
            )
        }
    }
}
