/*
 * Turns a list of RewardOption entries into the rows of a PowerSpinnerView dropdown by acting as
 * both its RecyclerView adapter and its PowerSpinnerInterface. setItems replaces the backing list
 * and redraws it. onBindViewHolder builds each row's label from the reward's currency and value,
 * and shows rows that RewardOption.canRedeem rejects in caption colour. Tapping a redeemable row
 * calls notifyItemSelected, which updates index, passes the new index to the spinner view and then
 * reports the old and new index and item to the listener. The spinner view's drawable padding is
 * set once, at construction.
 */
package com.cyteto.main.ui.reward.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.model.reward.RewardOption
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener
import com.skydoves.powerspinner.PowerSpinnerInterface
import com.skydoves.powerspinner.PowerSpinnerView

class PowerSpinnerAdapter(override val spinnerView: PowerSpinnerView) : RecyclerView.Adapter<PowerSpinnerAdapter.SpinnerViewHolder>(),
    PowerSpinnerInterface<RewardOption> {

    /**
     * Gap between the spinner's text and its compound drawables, applied to the spinner view once
     * in init.
     */
    private val drawablePadding = 12
    /**
     * The adapter's own list, filled by copying elements in setItems, so later edits to the
     * caller's list don't reach the rows.
     */
    private val items = mutableListOf<RewardOption>()
    override var onSpinnerItemSelectedListener: OnSpinnerItemSelectedListener<RewardOption>? = null
    /**
     * Starts from the spinner view's current selection and may be -1, which notifyItemSelected
     * handles.
     */
    override var index: Int = spinnerView.selectedIndex

    init {
        spinnerView.compoundDrawablePadding = drawablePadding
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears and refills rather than keeping the passed list; notifyDataSetChanged then rebinds
     * every row.
     */
    override fun setItems(itemList: List<RewardOption>) {
        items.clear()
        items.addAll(itemList)
        notifyDataSetChanged()
    }

    /**
     * index must be a valid position in items, or items[index] throws; with no previous selection,
     * items must also be non-empty because items[0] is read.
     */
    override fun notifyItemSelected(index: Int) {
        val oldIndex = this.index
        this.index = index
        // The spinner view is told first, with empty text; the listener runs after this.index
        // already holds the new value.
        spinnerView.notifyItemSelected(index, "")
        val item = onSpinnerItemSelectedListener
        // Without a previous selection the first item is reported as the old one
        item?.onItemSelected(
            oldIndex,
            oldIndex.takeIf { it != -1 }?.let { items[oldIndex] } ?: items[0],
            index,
            items[index]
        )
    }

    override fun onBindViewHolder(holder: SpinnerViewHolder, position: Int) {
        val option = items[position]
        // Example: a reward whose currency code is not "PTS" and whose displayCashValue is 0, with
        // rewardProviderValue 500, falls through to the regular string formatted with "500"; a
        // null currency takes the same string.
        val description =
            if (option.reward.currency != null) {
                if (option.reward.currency.code == "PTS") {
                    getAppString(R.string.reward_claim_dropdown_items).format(option.reward.rewardProviderValue.toString())
                } else {
                    if (option.reward.displayCashValue > 0) {
                        getAppString(R.string.reward_price_dropdown_items).format(option.reward.displayCashValue)
                    } else {
                        getAppString(R.string.reward_price_dropdown_regular).format(option.reward.rewardProviderValue.toString())
                    }
                }
            } else {
                getAppString(R.string.reward_price_dropdown_regular).format(option.reward.rewardProviderValue.toString())
            }

        // Keeps the label's current typeface and only adds bold.
        holder.label.setTypeface(holder.label.typeface, Typeface.BOLD)
        // Only the last row shows its bottom border; the other rows hide it, because recycled
        // holders may still have it shown.
        if (position == items.size - 1) {
            holder.bottomBorder.show()
        } else {
            holder.bottomBorder.hide()
        }
        // The two branches differ only in colour: unredeemable rows also tint their icons in
        // caption colour.
        if (RewardOption.canRedeem(option)) {
            holder.label.setTextColor(ContextCompat.getColor(holder.label.context, R.color.color_dark_text))
            holder.label.text = description.formatHtmlWithIcons(replacement = option.resources, textColor = R.color.color_dark_text)
        } else {
            holder.label.setTextColor(ContextCompat.getColor(holder.label.context, R.color.color_caption_text))
            holder.label.text = description.formatHtmlWithIcons(
                option.resources,
                textColor = R.color.color_caption_text,
                iconTint = R.color.color_caption_text
            )
        }

        // Taps on rows that can't be redeemed are ignored, so those options can never become the
        // selection.
        holder.itemView.setOnClickListener {
            if (RewardOption.canRedeem(items[position])) {
                this.notifyItemSelected(position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SpinnerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.spinner_rewards, parent, false)
        return SpinnerViewHolder(view)
    }

    /**
     * ButterKnife fills label and bottomBorder from the inflated row in init, before any bind
     * touches these lateinit fields.
     */
    inner class SpinnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.spinner_text_view)
        lateinit var label: TextView
        @BindView(R.id.bottom_border)
        lateinit var bottomBorder: View

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
