/*
 * A fluent builder for StandardListItem: each with method stores one field and returns this, and
 * build passes all of them to the package-private constructor. Fields that are never set keep
 * their defaults, so a built item has id 0, no visible image, no chevron, no rounding and no click
 * listener.
 */
package com.cyteto.main.common.flexibleitems.item;

import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.model.generic.AssetModel;

public class StandardListItemBuilder {
    private long id;
    private CharSequence title;
    private CharSequence subtitle = null;
    private Object tag = null;
    private AssetModel image = null;
    private int imageRes = -1;
    /**
     * This defaults to false, unlike the item's own field. withImage and withImageRes turn it on,
     * and a later withShowImage(false) turns it off again.
     */
    private boolean showImage = false;
    private SectionItem header = null;
    private boolean chevron = false;
    private boolean rounded = false;

    /**
     * build can be called more than once; each call makes a new item from the current field
     * values.
     */
    public StandardListItem build() {
        return new StandardListItem(id, title, subtitle, tag, image, imageRes, showImage, rounded, chevron, header);
    }

    public StandardListItemBuilder withImage(AssetModel image) {
        this.image = image;
        this.showImage = true;

        return this;
    }

    public StandardListItemBuilder withRounded(boolean rounded) {
        this.rounded = rounded;

        return this;
    }

    public StandardListItemBuilder withSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;

        return this;
    }

    public StandardListItemBuilder withChevron(boolean chevron) {
        this.chevron = chevron;

        return this;
    }

    public StandardListItemBuilder withShowImage(boolean showImage) {
        this.showImage = showImage;

        return this;
    }

    public StandardListItemBuilder withHeader(SectionItem header) {
        this.header = header;

        return this;
    }

    public StandardListItemBuilder withId(long id) {
        this.id = id;

        return this;
    }

    public StandardListItemBuilder withImageRes(int imageRes) {
        this.imageRes = imageRes;
        this.showImage = true;

        return this;
    }

    public StandardListItemBuilder withTag(Object tag) {
        this.tag = tag;

        return this;
    }

    public StandardListItemBuilder withTitle(CharSequence title) {
        this.title = title;

        return this;
    }
}
