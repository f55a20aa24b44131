package com.cyteto.main.common.flexibleitems.headers;

/**
 * Builds a {@link SectionItem}. The screens name the same setters in several ways
 * (setTitle/setTitleRes/withTitle/withTitleRes/withTitleResource for a string resource,
 * setSectionId/withId for the id).
 */
public class SectionItemBuilder {
    private int id;
    private CharSequence title;
    private int titleRes;
    private CharSequence subtitle;
    private int iconRes;
    private int spacing;
    private int marginRes;

    public SectionItemBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public SectionItemBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public SectionItemBuilder setTitleRes(int titleRes) {
        return setTitle(titleRes);
    }

    public SectionItemBuilder withTitle(int titleRes) {
        return setTitle(titleRes);
    }

    public SectionItemBuilder withTitleRes(int titleRes) {
        return setTitle(titleRes);
    }

    public SectionItemBuilder withTitleResource(int titleRes) {
        return setTitle(titleRes);
    }

    public SectionItemBuilder setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public SectionItemBuilder setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Extra space above the header, in dp. */
    public SectionItemBuilder setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /** Extra space above the header, from a dimension resource. */
    public SectionItemBuilder setMargin(int dimenRes) {
        this.marginRes = dimenRes;
        return this;
    }

    public SectionItemBuilder setSectionId(int id) {
        this.id = id;
        return this;
    }

    public SectionItemBuilder withId(int id) {
        return setSectionId(id);
    }

    public SectionItem build() {
        return new SectionItem(id, title, titleRes, subtitle, iconRes, spacing, marginRes);
    }
}
