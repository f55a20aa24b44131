/*
 * Builds the header cell of the step-together list, which shows either the reward and progress of
 * a challenge or a prompt to start one. In bindViewHolder, showProgress selects the mode. In
 * progress mode, the values come from the first available source: an active game with a metric,
 * then the game type's first milestone, then the built-in defaults of 10, 1000 and 7. A
 * non-compact item also gets side and bottom padding. Tapping the image button in the ViewHolder
 * opens the invitation share screen through NavigationActivity.
 */
package com.cyteto.main.ui.steptogether

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.view.AnimatedProgressView
import com.cyteto.main.model.multiplayer.StepTogetherGameModel
import com.cyteto.main.model.multiplayer.game.GameTypeModel
import com.cyteto.main.ui.social.invite.InvitationsShareFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * All four values are private and only read during binding; compact defaults to true, so padding
 * is added only when false is passed.
 */
class OldStepTogetherTitleItem(private var stepTogetherGame: StepTogetherGameModel?,
        private var showProgress: Boolean,
        private var gameType: GameTypeModel?,
        private var compact: Boolean = true) : AbstractFlexibleItem<OldStepTogetherTitleItem.ViewHolder>() {

    /**
     * Fallbacks used when no game or game type supplies a value: milestone and intervals fill the
     * subtitle format, and reward fills the gem count.
     */
    private val defaultMilestone = 10
    private val defaultReward = 1000
    private val defaultIntervals = 7

    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any>) {
        // The dimensions are float pixels, and toInt() drops any fraction; top padding is always
        // 0.
        if (!compact) {
            // Non-compact items get side and bottom padding
            val defaultMargin = holder.itemView.resources.getDimension(R.dimen.common_margin_medium)
            val defaultBottomMargin = holder.itemView.resources.getDimension(R.dimen.common_margin_large)
            holder.itemView.setPadding(defaultMargin.toInt(), 0, defaultMargin.toInt(), defaultBottomMargin.toInt())
        }
        if (showProgress) {
            holder.gemsLayout.visibility = View.VISIBLE
            holder.imageButton.visibility = View.GONE
            holder.titleView.text = holder.itemView.context.resources.getString(R.string.step_together_title)
            holder.earnLabel.text = holder.itemView.context.resources.getString(R.string.common_earn)
            // The ring is reset to 0 first, so only the active-game branch shows progress, and the
            // game-type and default branches leave it empty.
            holder.progressRing.setProgress(0f)
            holder.progressRing.setProgressColor(ContextCompat.getColor(holder.progressRing.context, R.color.color_green_progress))
            // A game counts only when gameMetric is set; the !! calls are needed because
            // stepTogetherGame is a mutable property, which Kotlin does not smart-cast after the
            // null check.
            if (stepTogetherGame?.gameMetric != null) {
                holder.gemsCount.text = stepTogetherGame!!.gameRewardResources().toString()
                holder.subTitleView.text = String.format(holder.itemView.context.resources.getString(R.string.step_together_subtitle), stepTogetherGame?.gameMilestone(), stepTogetherGame!!.maxIntervals)
                holder.progressRing.setProgress(stepTogetherGame!!.goalProgress())
            } else if (gameType != null) {
                // Values come from the first milestone of the first metric, with defaults as fallback
                val gameTypeMetricModel = gameType?.gameTypeMetrics?.firstOrNull()
                val gameTypeMilestoneModel = gameTypeMetricModel?.gameTypeMilestones?.firstOrNull()
                // Each value falls back separately; e.g. a game type with metrics but no
                // milestones gives milestone 10 and reward 1000, while intervals can still come
                // from gameType.maxIntervals.
                val milestone = gameTypeMilestoneModel?.milestoneValue?.toInt() ?: defaultMilestone
                val reward = gameTypeMilestoneModel?.rewardResources ?: defaultReward
                val intervals = gameType?.maxIntervals?.toInt() ?: defaultIntervals
                holder.gemsCount.text = reward.toString()
                holder.subTitleView.text =
                        String.format(holder.itemView.context.resources.getString(R.string.step_together_subtitle), milestone, intervals)
            } else {
                holder.subTitleView.text =
                        String.format(holder.itemView.context.resources.getString(R.string.step_together_subtitle), defaultMilestone, defaultIntervals)
                holder.gemsCount.text = defaultReward.toString()
            }
        } else {
            // Start mode only hides the gem block and swaps the texts; the gem count and progress
            // ring keep whatever an earlier bind set, but stay out of view.
            holder.gemsLayout.visibility = View.GONE
            holder.imageButton.visibility = View.VISIBLE
            holder.titleView.text = holder.itemView.context.resources.getString(R.string.step_together_start_challenge_title)
            holder.subTitleView.text = holder.itemView.context.resources.getString(R.string.step_together_start_challenge_subtitle)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.cell_old_step_together_title
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : BaseViewHolder(view, adapter) {

        @BindView(R.id.cell_common_title)
        lateinit var titleView: TextView

        @BindView(R.id.cell_common_subtitle)
        lateinit var subTitleView: TextView

        @BindView(R.id.gems_count_label)
        lateinit var gemsCount: TextView

        @BindView(R.id.earn_label)
        lateinit var earnLabel: TextView

        @BindView(R.id.gems_frame_layout)
        lateinit var gemsLayout: FrameLayout

        @BindView(R.id.image_button)
        lateinit var imageButton: ImageButton

        @BindView(R.id.title_progress)
        lateinit var progressRing: AnimatedProgressView

        /**
         * Starts NavigationActivity with the class and arguments of an InvitationsShareFragment
         * built for "challenges", using the title view's context to launch it.
         */
        @OnClick(R.id.image_button)
        fun addTapped() {
            val fragment = InvitationsShareFragment.newInstance("challenges")
            titleView.context.startActivity(NavigationActivity.createIntentWithArgs(titleView.context, fragment?.javaClass, fragment?.arguments))
        }
    }
}
