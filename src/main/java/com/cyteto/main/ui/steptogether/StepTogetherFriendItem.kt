/*
 * Renders one friend as a row in a FlexibleAdapter list. The adapter takes the layout from
 * getLayoutRes, creates the ViewHolder, and then calls bindViewHolder to fill it. The ViewHolder
 * constructor makes the image round and hides the subtitle once per created view. bindViewHolder
 * reads the friend's profile to set the picture and name. It then uses friend.isAvailable to
 * choose between a tappable-looking row, with a chevron and an unclipped title, and a one-line row
 * with an "in a challenge" subtitle.
 */
package com.cyteto.main.ui.steptogether

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.facebook.drawee.generic.RoundingParams
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.multiplayer.UserRecordProfileModel
import com.cyteto.main.model.social.FriendModel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class StepTogetherFriendItem(val friend: FriendModel) : AbstractFlexibleItem<StepTogetherFriendItem.ViewHolder>() {

    override fun hashCode(): Int {
        return friend.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.cell_step_together_friend
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any>) {

        // The profile supplies all the per-friend data shown here: avatar, noodle and displayName.
        val otherModel: UserRecordProfileModel = friend.toProfile

        // Uses the remote avatar when one is set; otherwise it falls back to the locally resolved
        // image from noodle.
        if (otherModel.avatar != null)
            holder.image?.setImage(otherModel.avatar)
        else
            holder.image?.setLocalImage(otherModel.noodle)

        // A null displayName shows the generic "your friend" string instead of an empty title.
        holder.title?.text = otherModel.displayName ?: holder.itemView.context.resources.getString(R.string.step_together_daily_activity_your_friend)

        // These defaults apply to unavailable friends: the title is kept to one line and cut with
        // an ellipsis at the end.
        var maxLines = 1
        var truncateAt: TextUtils.TruncateAt? = TextUtils.TruncateAt.END

        // Both branches set the subtitle and chevron visibility explicitly, because a recycled
        // holder keeps whatever the previous friend left.
        if (friend.isAvailable) {
            holder.subtitle?.hide()
            holder.chevronImageView?.show()

            // Available friends get a title with no line limit and no ellipsis, so long names wrap
            // fully.
            maxLines = Integer.MAX_VALUE
            truncateAt = null

        } else {
            holder.subtitle?.text = (holder.itemView.context.resources.getString(R.string.step_together_friend_in_a_challenge))
            holder.subtitle?.show()
            holder.chevronImageView?.hide()
        }

        // The title settings are applied after the branch, so every bind overwrites the values
        // left by a recycled row.
        holder?.title?.ellipsize = truncateAt
        holder?.title?.maxLines = maxLines

    }

    class ViewHolder : BaseViewHolder {
        @JvmField
        @BindView(R.id.cell_common_title)
        var title: TextView? = null

        @JvmField
        @BindView(R.id.cell_common_subtitle)
        var subtitle: TextView? = null

        @JvmField
        @BindView(R.id.cell_common_image)
        var image: MODraweeView? = null

        @JvmField
        @BindView(R.id.step_together_friend_item)
        var backgroundView: ViewGroup? = null

        @JvmField
        @BindView(R.id.chevron_imageview)
        var chevronImageView: ImageView? = null

        constructor(view: View?, adapter: FlexibleAdapter<*>?) : super(view, adapter) {
            // Because setRoundAsCircle(true) is set, the image is drawn as a circle and the 5f
            // corner radius has no visible effect.
            val roundingParams = RoundingParams.fromCornersRadius(5f)
            roundingParams.setRoundAsCircle(true)
            image?.hierarchy?.setRoundingParams(roundingParams)

            // The subtitle starts hidden and is only shown when an unavailable friend is bound.
            subtitle?.visibility = View.GONE
        }
    }

    /**
     * Returns false for every argument, so this item never compares equal to any object, itself
     * included.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }

}
