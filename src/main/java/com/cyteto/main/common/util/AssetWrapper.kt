/*
 * Holds an optional asset model and an optional image resource id.
 */
package com.cyteto.main.common.util

import com.cyteto.main.model.generic.AssetModel

data class AssetWrapper(
        val assetModel: AssetModel? = null,
        val imageRes: Int? = 0
)
