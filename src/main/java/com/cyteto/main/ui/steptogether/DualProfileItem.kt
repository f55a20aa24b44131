/*
 * Renders a two-avatar list cell for a step-together game, with the current user's avatar in the
 * first image and the partner's in the second. It then picks one of three layouts from the game's
 * start and end times: pending invitation, active with score and days left, or the
 * starts-in-the-future text. The adapter creates the ViewHolder, and bindViewHolder fills it from
 * the game model and the user store. Cancel-button taps go to the StepTogetherActions callback,
 * which shows the cancel dialog.
 */
package com.cyteto.main.ui.steptogether

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.multiplayer.StepTogetherGameModel
import com.cyteto.main.store.UserStore
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import org.threeten.bp.ZonedDateTime

class DualProfileItem(
    private val gameModel: StepTogetherGameModel,
    val callback: StepTogetherActions
) : AbstractFlexibleItem<DualProfileItem.ViewHolder>() {

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.cell_dual_profile
    }

    /**
     * Never reports equality, not even with itself, so the adapter cannot match this item with any
     * other item.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any?>) {
        // Reset every property the branches below change, because a recycled holder keeps the
        // alpha and visibility set for its previous game.
        holder.firstImage.alpha = 1f
        holder.secondImage.alpha = 1f
        holder.subtitle.visibility = View.VISIBLE
        holder.cancelButton.visibility = View.GONE
        holder.statsLayout.visibility = View.GONE

        val players = gameModel.gamePlayers
        val leftAvatarProfileID = players?.firstOrNull()?.userProfileId
        var userIndex = 0
        // The current user is the first player when the first player's profile ID matches the
        // stored profile, and the last player otherwise. For example, players [A, B] with user B
        // give index 1, so B fills the first image and A the second. With a single player, user
        // and friend are the same entry.
        if (leftAvatarProfileID == UserStore.getInstance().userProfile2?.profileID) userIndex = 0 else userIndex = 1

        val userImage = if (userIndex == 0) players?.firstOrNull() else players?.lastOrNull()
        val friendImage = if (userIndex == 0) players?.lastOrNull() else players?.firstOrNull()

        // set images
        if (userImage != null) {
            // A remote avatar is used when present; otherwise the image comes from the player's
            // noodle value.
            if (userImage.avatar != null) {
                holder.firstImage.setImage(userImage.avatar)
            } else {
                holder.firstImage.setLocalImage(userImage.noodle)
            }
        }

        if (friendImage != null) {
            if (friendImage.avatar != null) {
                holder.secondImage.setImage(friendImage.avatar)
            } else {
                holder.secondImage.setLocalImage(friendImage.noodle)
            }
        }

        // With no friend entry the name is empty, but it is still formatted into the titles below.
        val friendName = friendImage?.displayName ?: ""

        // pending state case
        if (gameModel.startsAt == null && gameModel.endsAt == null) {
            val titleText = holder.itemView.context.resources.getString(R.string.streaks_pending_invitation, friendName)

            holder.title.text = titleText
            holder.subtitle.text = ""
            holder.secondImage.alpha = 0.6f

            holder.cancelButton.text = holder.itemView.context.resources.getString(R.string.step_together_cancel_challenge)
            holder.cancelButton.visibility = View.VISIBLE
            holder.cancelButton.setOnClickListener { callback.showCancelDialog() }

            // active state case
        } else if (gameModel.startsAt!!.toEpochSecond() <= ZonedDateTime.now().toEpochSecond() && gameModel.endsAt!!.toEpochSecond() > ZonedDateTime.now().toEpochSecond()) {
            // The game is active when now lies in [startsAt, endsAt), compared in whole epoch
            // seconds.
            holder.statsLayout.visibility = View.VISIBLE

            val titleText = holder.itemView.context.resources.getString(R.string.step_together_duo_you_friend, friendName)
            holder.title.text = titleText

            // hide game description
            holder.subtitle.visibility = View.GONE

            // populate values
            val goal = gameModel.gameMetric?.gameMilestone?.milestoneValue?.toInt() ?: 0
            // Only the first score entry is shown, and missing values show as 0, giving text such
            // as "3000/10000".
            val score = gameModel.gameScores?.firstOrNull()?.score?.toInt() ?: 0
            holder.goalsValue.text = "${score}/${goal}"
            // The days left include the current interval: maxIntervals 7 and record number 3 give
            // 7 - 3 + 1 = 5, and with no record the count shows 8.
            val maxIntervals = gameModel.maxIntervals?.toLong() ?: 0
            val daysText =
                holder.itemView.context.resources.getString(R.string.step_together_duo_days, ((maxIntervals - (gameModel.currentGameTimeRecord?.number
                    ?: 0)) + 1L))
            holder.daysValue.text = daysText

            holder.cancelButton.text = holder.itemView.context.resources.getString(R.string.step_together_leave_challenge_button)

            // Only the host may leave, and only while goal progress is below 1.0; the button
            // already carries the leave label set above.
            if (gameModel.goalProgress() < 1.0 && gameModel.hostPlayerId == userImage?.id) {
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.setOnClickListener { callback.showCancelDialog() }
            } else {
                holder.cancelButton.visibility = View.GONE
            }
        } else {
            // Reached when the dates are set but now falls outside the active window; only the
            // host gets the cancel button here.
            val alternateText =
                holder.itemView.context.resources.getString(R.string.step_together_challenge_starts_future_title)
            val descriptionText = holder.itemView.context.resources.getString(R.string.step_together_challenge_starts_future_description)

            holder.title.text = alternateText
            holder.subtitle.text = descriptionText

            if (gameModel.hostPlayerId == userImage?.id) {
                holder.cancelButton.text = holder.itemView.context.resources.getString(R.string.step_together_cancel_challenge)
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.setOnClickListener { callback.showCancelDialog() }
            } else {
                holder.cancelButton.visibility = View.GONE
            }
        }
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>?) : BaseViewHolder(view, adapter) {
        @BindView(R.id.title_textview)
        lateinit var title: TextView

        @BindView(R.id.body_textview)
        lateinit var subtitle: TextView

        @BindView(R.id.primary_image_view)
        lateinit var firstImage: MODraweeView

        @BindView(R.id.secondary_image_view)
        lateinit var secondImage: MODraweeView

        @BindView(R.id.primary_button)
        lateinit var primaryButton: Button

        @BindView(R.id.cancel_button)
        lateinit var cancelButton: Button

        //stats
        @BindView(R.id.stats_view)
        lateinit var statsLayout: LinearLayout

        @BindView(R.id.goals_value_textview)
        lateinit var goalsValue: TextView

        @BindView(R.id.days_value_textview)
        lateinit var daysValue: TextView
    }
}
