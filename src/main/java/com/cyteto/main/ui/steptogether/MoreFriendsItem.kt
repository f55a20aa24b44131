/*
 * Declares a view holder whose primary button taps are wired through ButterKnife's OnClick to
 * onContinueTapped, passing null for both the view and the adapter to BaseViewHolder.
 */
package com.cyteto.main.ui.steptogether

import android.widget.Button
import butterknife.BindView
import butterknife.OnClick
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder

class MoreFriendsItem  {

    class ViewHolder protected constructor() : BaseViewHolder(null, null) {

        @BindView(R.id.primary_button)
        lateinit var primaryButton: Button

        @OnClick(R.id.primary_button)
        fun onContinueTapped() {
            throw NullPointerException()
        }
    }
}
