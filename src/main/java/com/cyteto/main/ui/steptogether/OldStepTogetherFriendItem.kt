/*
 * Renders one friend row in the step-together list for a FlexibleAdapter. bindViewHolder picks one
 * of three looks from the friend's data: a pending challenge request when gameModel is set, a busy
 * friend when isAvailable is false, or an available friend. Each look sets the background, the
 * title text and the visibility of the arrow, clock and unavailable label, then applies the chosen
 * title line limits. ViewHolder's init gives the avatar its circular shape and tints the icons
 * once, when the holder is created.
 */
package com.cyteto.main.ui.steptogether

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.facebook.drawee.generic.RoundingParams
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.flexibleitems.item.StandardListItemViewHolder
import com.cyteto.main.model.social.FriendModel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class OldStepTogetherFriendItem(val friend: FriendModel) : AbstractFlexibleItem<OldStepTogetherFriendItem.ViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any>) {
        // The profile supplies the avatar, the display name and the local fallback image used
        // below.
        val profile = friend.toProfile

        val avatar = profile.avatar
        // Both branches set an image, so a reused holder never keeps the previous friend's picture
        // while image is bound.
        if (avatar != null) {
            holder.image?.setImage(avatar)
        } else {
            holder.image?.setLocalImage(profile.noodle)
        }

        // Only an unavailable friend's title is cut to a single line
        val textEllipSize: TextUtils.TruncateAt?
        val textMaxLines: Int

        val gameModel = friend.gameModel
        // A non-null gameModel takes precedence over availability, so the row reads as a challenge
        // request even when isAvailable is false.
        if (gameModel != null) {
            holder.backgroundView.setBackgroundResource(R.drawable.background_yellow_rounded)
            textEllipSize = null
            textMaxLines = Integer.MAX_VALUE
            // Without a display name, a generic request string is used instead of formatting null
            // into the text.
            if (profile.displayName != null) {
                holder.title?.text = String.format(holder.itemView.context.resources.getString(R.string.step_together_challenge_request), profile.displayName)
            } else {
                holder.title?.text = holder.itemView.context.resources.getString(R.string.step_together_your_friend_challenge_request)
            }

            // Every branch sets all three of arrow, clock and unavailable label, because a reused
            // holder may still show any of them from an earlier bind.
            holder.arrowImage?.visibility = View.VISIBLE
            holder.unavailableTitle?.visibility = View.GONE
            holder.clockImage?.visibility = View.GONE
        } else {
            holder.title?.text = profile.displayName ?: holder.itemView.context.resources.getString(R.string.step_together_daily_activity_your_friend)
            // Busy friend: gray background, with the clock and the in-a-challenge label shown in
            // place of the arrow.
            if (!friend.isAvailable) {
                holder.backgroundView.setBackgroundResource(R.drawable.background_gray_rounded)
                textEllipSize = TextUtils.TruncateAt.END
                textMaxLines = 1

                holder.arrowImage?.visibility = View.GONE
                holder.clockImage?.visibility = View.VISIBLE
                holder.unavailableTitle?.visibility = View.VISIBLE
                holder.unavailableTitle?.text = holder.itemView.context.resources.getString(R.string.step_together_friend_in_a_challenge)
            } else {
                holder.backgroundView.setBackgroundResource(R.drawable.background_blue_rounded)
                textEllipSize = null
                textMaxLines = Integer.MAX_VALUE
                holder.arrowImage?.visibility = View.VISIBLE
                holder.unavailableTitle?.visibility = View.GONE
                holder.clockImage?.visibility = View.GONE
            }
        }

        // Applied after the branches so a reused holder loses any earlier limit; e.g. a gray row
        // binds END and 1 line, and a later blue bind resets the title to no ellipsis and
        // Integer.MAX_VALUE lines.
        holder.title?.ellipsize = textEllipSize
        holder.title?.maxLines = textMaxLines
    }

    override fun getLayoutRes(): Int {
        return R.layout.cell_old_step_together_friend
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : StandardListItemViewHolder(view, adapter) {

        /**
         * Root layout of the cell; its drawable is swapped on each bind to show the row's state.
         */
        @BindView(R.id.step_together_friend_item)
        lateinit var backgroundView: ConstraintLayout

        /**
         * Runs once per holder rather than per bind, so subtitle stays hidden for good, while
         * bindViewHolder overrides the initial clock and label visibility.
         */
        init {
            // The params are created with a 5f corner radius and then switched to round-as-circle,
            // which Fresco draws as a circle.
            val roundingParams = RoundingParams.fromCornersRadius(5f)
            roundingParams.setRoundAsCircle(true)
            image?.hierarchy?.setRoundingParams(roundingParams)
            image?.setBackgroundResource(R.drawable.background_avatar_images)

            subtitle?.visibility = View.GONE
            unavailableTitle?.visibility = View.GONE
            clockImage?.visibility = View.GONE

            arrowImage?.setColorFilter(ContextCompat.getColor(itemView.context, R.color.color_dusk))
            clockImage?.setColorFilter(ContextCompat.getColor(itemView.context, R.color.color_dusk))
        }
    }
}
