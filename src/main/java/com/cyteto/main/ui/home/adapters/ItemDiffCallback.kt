/*
 * Tells a DiffUtil-based list which CategoryData entries are the same item and whether their
 * contents changed, using one shared comparison for both questions.
 */
package com.cyteto.main.ui.home.adapters

import androidx.recyclerview.widget.DiffUtil

import com.cyteto.main.model.microactivity.CategoryData

class ItemDiffCallback : DiffUtil.ItemCallback<CategoryData>() {
    override fun areItemsTheSame(oldItem: CategoryData, newItem: CategoryData): Boolean {
        return isSameCategory(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: CategoryData, newItem: CategoryData): Boolean {
        return isSameCategory(oldItem, newItem)
    }

    private fun isSameCategory(oldCategoryData: CategoryData, newCategoryData: CategoryData): Boolean {
        // Both the tag and the hashCode() results must match, so differing tags or hashes make
        // DiffUtil treat the entries as different items, not as an update.
        return oldCategoryData.tag == newCategoryData.tag && oldCategoryData.hashCode() == newCategoryData.hashCode()
    }
}
