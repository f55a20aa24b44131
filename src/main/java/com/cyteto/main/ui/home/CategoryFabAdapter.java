/*
 * Wraps a CategoryData so it can be shown as an item in an ExpandableFabContainer. The category
 * name becomes the title, its badge becomes the image, and the category object itself becomes the
 * tag.
 */
package com.cyteto.main.ui.home;

import com.cyteto.main.common.view.ExpandableFabContainer;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.microactivity.CategoryData;

public class CategoryFabAdapter implements ExpandableFabContainer.FabItem {

    private CategoryData categoryData;

    public CategoryFabAdapter(CategoryData categoryData) {
        this.categoryData = categoryData;
    }

    @Override
    public String getTitle() {
        return categoryData.getCategoryName();
    }

    @Override
    public AssetModel getAssetModel() {
        return categoryData.getBadge();
    }

    @Override
    public Object getTag() {
        // Returns the wrapped CategoryData itself, so whoever reads the tag after a selection gets
        // the full category back without a lookup.
        return categoryData;
    }
}
