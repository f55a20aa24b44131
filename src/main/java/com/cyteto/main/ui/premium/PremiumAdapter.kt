/*
 * Shows a list of strings in a RecyclerView, one cell per string, and hides the cell's title view
 * when the string is empty. submitList hands each new list to an AsyncListDiffer, which diffs it
 * against the current list on a background thread and then notifies this adapter. getItemCount and
 * onBindViewHolder read differ.currentList, so they only ever see the last list the differ
 * applied.
 */
package com.cyteto.main.ui.premium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.myhealthsphere.challenger.R

class PremiumAdapter : RecyclerView.Adapter<PremiumAdapter.PremiumViewHolder>() {

    private val diffCallback = StringDiffCallback()
    /**
     * Passing this adapter lets the differ send the insert, remove and change notifications
     * itself.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    private fun getItem(position: Int) = differ.currentList[position]

    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(holder: PremiumViewHolder, position: Int) {
        getItem(position)
                    .let { title ->
                        holder.titleView?.apply {
                            // Visibility is set in both branches because a recycled holder keeps
                            // whatever the previous item set.
                            if (title.isNullOrEmpty()) {
                                visibility = View.GONE
                            } else {
                                this.text = title
                                visibility = View.VISIBLE
                            }
                        }
                    }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremiumViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_premium_list, parent, false)
        return PremiumViewHolder(view)
    }

    fun submitList(items: List<String>) {
        differ.submitList(items)
    }

    inner class PremiumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        @BindView(R.id.premium_offer_title)
        var titleView: TextView? = null

        init {
            // Binds titleView from the inflated cell, before onBindViewHolder reads it.
            ButterKnife.bind(this, view)
        }
    }

    class StringDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem.hashCode() == newItem.hashCode()
    }
}
