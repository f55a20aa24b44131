/*
 * Renders one multiplayer streak from a timeline card as a list cell with an icon, title,
 * subtitle, a progress circle and two avatar slots. The constructor casts the card's game to
 * GameStreakModel and stores it as the value. bindViewHolder asks that model for its state once
 * and uses it to pick the icon, tint and texts. It then fills the avatar slots and the matching
 * progress entries for each player. All view access goes through the ViewHolder fields, which
 * ButterKnife fills from the layout ids.
 */
package com.cyteto.main.ui.multiplayer

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import butterknife.BindView
import butterknife.BindViews
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.flexibleitems.item.ValueItem
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.common.view.ProgressCircleView
import com.cyteto.main.model.multiplayer.game.GameStreakModel
import com.cyteto.main.model.timeline.TimelineCard
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import java.io.Serializable
import java.text.NumberFormat
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class MultiplayerStreakItem(model: TimelineCard): ValueItem<MultiplayerStreakItem.ViewHolder, GameStreakModel>(), Serializable {

    init {
        // The card's game must be a GameStreakModel; the cast throws at construction if it is not.
        value = model.game as GameStreakModel
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.cell_multiplayer_streak_full
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: List<Any>) {
        super.bindViewHolder(adapter, holder, position, payloads)

        // The state is computed once per bind and drives both the progress visibility and the when
        // branch below.
        val gameState = value.determineState()
        val res = holder.itemView.resources

        // Hide the progress view while the streak is pending or expired
        holder.progressView!!.visibility = if ((gameState == GameStreakModel.State.PENDING ||
                        gameState == GameStreakModel.State.EXPIRED)) View.GONE else View.VISIBLE

        // The tint is cleared first because only the PENDING branch sets one; without this, a
        // recycled holder that last showed a pending streak would keep the grey tint on the other
        // icons.
        ImageViewCompat.setImageTintList(holder.image!!, null)
        holder.image?.let {image ->
            when (gameState) {
                GameStreakModel.State.PENDING -> {
                    image.setImageResource(R.drawable.mpl_icon_hourglass)
                    holder.title!!.text = res.getString(R.string.streaks_pending_invitation, value.determinePendingName() )
                    holder.subtitle!!.text = value.title
                    ImageViewCompat.setImageTintList(holder.image!!, ColorStateList.valueOf(ContextCompat.getColor(holder.image!!.context, R.color.color_dusk_20)))
                }
                GameStreakModel.State.UPCOMING -> {
                    image.setImageResource(R.drawable.mpl_icon_streak_inprogress)
                    holder.title!!.setText(R.string.streaks_pending_start)
                    holder.subtitle!!.text = value.title
                }
                GameStreakModel.State.IN_PROGRESS -> {
                    image.setImageResource(R.drawable.mpl_icon_streak_inprogress)
                    // A streak with no gameTimeRecord shows a count of 0; the number uses the
                    // default locale's integer format, so 1200 may appear with a grouping
                    // separator, such as 1,200.
                    holder.title!!.text = res.getString(R.string.streaks_streak_count, NumberFormat.getIntegerInstance().format(value.gameTimeRecord?.number ?: 0))
                    holder.subtitle!!.text = value.title
                }
                GameStreakModel.State.COMPLETED -> {
                    image.setImageResource(R.drawable.mpl_icon_streak_completed)
                    holder.title!!.text = res.getString(R.string.streaks_streak_count, NumberFormat.getIntegerInstance().format(value.gameTimeRecord?.number ?: 0))
                    holder.subtitle!!.text = res.getString(R.string.streaks_goal_reached)
                }
                GameStreakModel.State.EXPIRED -> {
                    image.setImageResource(R.drawable.mpl_icon_streak_expired)
                    holder.title!!.text = res.getString(R.string.streaks_streak_count,NumberFormat.getIntegerInstance().format(value.gameTimeRecord?.number ?: 0))
                    // endsAt is shown as a short localized date; when it is null, null is passed
                    // as the format argument.
                    holder.subtitle!!.text = res.getString(R.string.streaks_ended_at, value.endsAt?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)))
                }
            }
        }

        // Slots without a player are hidden and their progress reset, so a recycled holder
        // doesn't keep the previous streak's players.
        val playerCount = value.gamePlayers?.size ?: 0
        // With one player, slot 0 stays visible and slot 1 becomes INVISIBLE with its progress
        // entry set to 0; INVISIBLE keeps the slot's space in the layout, unlike GONE.
        for (index in holder.avatars!!.indices) {
            holder.avatars!![index].visibility = if (index < playerCount) View.VISIBLE else View.INVISIBLE
            if (index >= playerCount) {
                holder.progressView!!.setProgress(index, 0f)
            }
        }

        value.gamePlayers?.let { players ->
            val max = Math.min(holder.avatars!!.size, players.size) - 1
            // max caps the loop at the number of avatar slots, so with three players only the
            // first two are shown; with no players max is -1 and 0..-1 runs zero times.
            for (index in 0..max) {
                when {
                    // A player's remote avatar takes priority; otherwise the slot shows a local
                    // image chosen from the player's noodle value.
                    players[index].avatar != null -> {
                        players[index].avatar?.let {
                            holder.avatars!![index].setImage(it)
                        }
                    }
                    else -> holder.avatars!![index].setLocalImage(players[index].noodle)
                }
                // Each player's progress is written at the same index as their avatar slot, which
                // keeps each avatar paired with its progress entry.
                holder.progressView!!.setProgress(index, value.determinePlayerProgress(players[index]).toFloat())
            }
        }

    }

    /**
     * The fields stay null until the ButterKnife binding assigns them, which is why bindViewHolder
     * dereferences them with !!.
     */
    inner class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : BaseViewHolder(view, adapter) {

        @BindView(R.id.cell_common_image)
        var image: ImageView? = null

        @BindView(R.id.cell_common_title)
        var title: TextView? = null

        @BindView(R.id.cell_common_subtitle)
        var subtitle: TextView? = null

        @BindView(R.id.streak_progress_circle)
        var progressView: ProgressCircleView? = null

        /**
         * Only two avatar slots exist, so the cell can show at most two players.
         */
        @BindViews(R.id.streak_user_avatar_1, R.id.streak_user_avatar_2)
        var avatars: kotlin.Array<MODraweeView>? = null

    }
}
