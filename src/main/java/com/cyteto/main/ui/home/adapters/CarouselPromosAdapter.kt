/*
 * Feeds promotion cards into a RecyclerView. It picks a view type from each card's custom tag,
 * inflates a layout for that type, and binds the card's field and background. Cards with an expiry
 * time are removed from the list on the main handler, either at that time or at once if it has
 * passed. While such cards are shown, promotions must hold a mutable list. Clicks are throttled to
 * one per second and passed to clickListener.
 */
package com.cyteto.main.ui.home.adapters

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.myhealthsphere.challenger.R
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.common.view.FieldView
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.common.view.UrlListener
import com.cyteto.main.common.view.WebModelView
import com.cyteto.main.core.Application
import com.cyteto.main.model.timeline.PromotionCard
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import java.util.ArrayList
import java.util.IdentityHashMap

class CarouselPromosAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), UrlListener {

    /**
     * Pending removal Runnable for each card, keyed by object identity so that equal-looking cards
     * keep separate timers. When the same card is bound again, its earlier timer is cancelled
     * through this map.
     */
    private val removalTasks = IdentityHashMap<PromotionCard, Runnable>()

    private var lastClickTime: Long = 0

    /**
     * Accepts a click only if more than 1000 ms have passed since the last accepted one, then
     * starts a new window. For example, clicks at 5000 and 5600 ms give true, then false.
     */
    private fun allowClick(): Boolean {
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            return true
        }
        return false
    }

    var clickListener: PromoClickListener? = null
    var promotions: List<PromotionCard> = ArrayList()
    override fun getItemCount() = promotions.size

    /**
     * Matches the custom tag ignoring case, so "WebModel" also gives PROMO_WEB_MODEL. An unknown
     * or null tag, or a position past the list end, gives PROMO_DEFAULT.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < promotions.size){
            val promo = promotions[position]
            return if ("webModel".equals(promo.custom,true)){
                PROMO_WEB_MODEL
            }else if("inviteBanner".equals(promo.custom, true)){
                PROMO_INVITE
            }else if("circles".equals(promo.custom, true)){
                PROMO_VISIBILITY
            }else if("challenges".equals(promo.custom, true)){
                PROMO_CHALLENGE
            }else{
                PROMO_DEFAULT
            }
        }else
            return PROMO_DEFAULT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= promotions.size){
            return
        }
        val promotion = promotions[position]
        // Every holder from onCreateViewHolder is of this type, so this branch handles all cards.
        if (holder is CarrotHomePromoSurveyViewHolder){
            if (promotion.backgroundAsset != null) {
                holder.promoBackground?.setImage(promotion.backgroundAsset)
            }
            holder.field.setField(promotion.field)
            val expiringMoment = promotion.expiresAt
            if (expiringMoment != null) {
                // An expiry equal to or before now takes the else branch and removes the card on a
                // later main-loop turn, not during this bind.
                if (expiringMoment.isAfter(ZonedDateTime.now())) { //future
                    // One timed removal is kept pending per promo. A new bind of the same promo
                    // replaces it.
                    removalTasks[promotion]?.let { Application.mainHandler.removeCallbacks(it) }
                    // Finds the card by identity when the task runs, not by the bound position,
                    // since earlier removals may have shifted it. If the card is already gone, the
                    // task does nothing.
                    val removalTask = Runnable {
                        val index = promotions.indexOfFirst { it === promotion }
                        if (index != -1) {
                            (promotions as MutableList).removeAt(index)
                            notifyItemRemoved(index)
                        }
                    }

                    // Delay from now until expiry. For example, an expiresAt 90 s ahead gives
                    // about 90000 ms.
                    val time = expiringMoment.toInstant().toEpochMilli() - Instant.now().toEpochMilli()
                    removalTasks[promotion] = removalTask
                    Application.mainHandler.postDelayed(removalTask, time)
                } else {
                    Application.mainHandler.post {
                        val index = promotions.indexOfFirst { it === promotion }
                        if (index != -1) {
                            (promotions as MutableList).removeAt(index)
                            notifyItemRemoved(index)
                        }
                    }
                }
            }

            // The listener is read at click time, so it can be set or cleared after binding. The
            // position passed on is the one from this bind.
            holder.itemView.setOnClickListener {
                val listener = clickListener
                if (listener != null) {
                    if (allowClick()) {
                        listener.onPromoClick(promotion, position)
                    }
                }
            }
        }else if (holder is CarrotHomeWebModelViewModelHolder){
            val webModel = promotion.webModel
            var margin = 0
            // Type 2 gets medium-large margins on the left and right; other types get none. New
            // params are set on each bind, so a recycled view drops any old margin.
            if (webModel.type == 2) {
                margin = holder.webModelView.resources.getDimensionPixelSize(R.dimen.common_margin_medium_large)
            }


            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(margin, 0, margin, 0)
            holder.webModelView.layoutParams = layoutParams

            holder.webModelView.setWebModel(promotion.webModel)
            holder.webModelView.listener = this
        }
    }

    /**
     * Empty, so URL loads from web model views bound here have no effect.
     */
    override fun onUrlLoading(appLink: AppLink) {
    }

    /**
     * Default and web-model types share cell_field_view. Every layout gets the same holder, which
     * binds cell_field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var layoutId = 0
        when (viewType) {
            PROMO_CHALLENGE -> {
                layoutId = R.layout.cell_home_challenge_promo
            }
            PROMO_VISIBILITY -> {
                layoutId = R.layout.cell_home_circle_promo
            }
            PROMO_INVITE -> {
                layoutId = R.layout.promo_share_invite
            }
            else -> {
                layoutId = R.layout.cell_field_view
            }
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return CarrotHomePromoSurveyViewHolder(view)
    }

    internal class CarrotHomePromoSurveyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.cell_field)
        lateinit var field: FieldView
        @BindView(R.id.promo_background)
        @JvmField
        var promoBackground: MODraweeView? = null

        init {
            ButterKnife.bind(this, itemView)
        }

    }

    // Never created by onCreateViewHolder, which only builds survey holders.
    internal class CarrotHomeWebModelViewModelHolder protected constructor() : RecyclerView.ViewHolder(null as View) {
        @BindView(R.id.parent_layout)
        lateinit var parentLayout: LinearLayout
        @BindView(R.id.cell_webmodel_view)
        lateinit var webModelView: WebModelView
    }

    interface PromoClickListener {
        fun onPromoClick(promo: PromotionCard, position: Int)
    }

    companion object {

        val PROMO_CHALLENGE = 1
        val PROMO_VISIBILITY = 2
        val PROMO_INVITE = 3
        val PROMO_DEFAULT = 0
        val PROMO_WEB_MODEL = 4
    }

}
