/*
 * Binds one player row of a step-together game. ButterKnife fills the three views when the holder
 * is created. bind compares the player's profile id with the current user profile from UserStore.
 * The user's own row shows the "you" string and hides the status text, and any other row shows the
 * player's display name with the status visible. Both branches set the status visibility because
 * RecyclerView reuses holders across rows.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.multiplayer.game.GamePlayerV2Model
import com.cyteto.main.store.UserStore

class GamePlayerPendingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.status_textview)
    lateinit var statusTextView: TextView

    @BindView(R.id.user_imageview)
    lateinit var userImageView: MODraweeView

    @BindView(R.id.user_title_textview)
    lateinit var userTitleView: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(gamePlayer: GamePlayerV2Model) {
        val userProfileId  = gamePlayer.userProfileId
        val profile = UserStore.getInstance().userProfile2
        // When no profile is stored, every player takes the else branch.
        if (profile != null && userProfileId == profile.profileID) {
            userTitleView.text = getAppString(R.string.step_together_daily_activity_you)
            statusTextView.hide()
        } else {
            userTitleView.text = gamePlayer.displayName
            statusTextView.visibility = View.VISIBLE
        }
        userImageView.setImageSource(gamePlayer.assetWrapper)
    }
}
