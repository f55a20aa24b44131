/*
 * A list row that can sit under a section header, with title, optional subtitle, image and
 * chevron. It is built either by the public constructor or by StandardListItemBuilder through the
 * package-private one. getLayoutRes picks one of two cell layouts by the chevron flag,
 * createViewHolder wraps the inflated view, and bindViewHolder copies the fields into the holder's
 * views on every bind. Equality is decided by id alone, so all rows made by the public
 * constructor, which gives each id 0, compare equal to each other.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.model.generic.AssetModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;
import java.util.Objects;

public class StandardListItem extends AbstractFlexibleItem<StandardListItemViewHolder> implements ISectionable<StandardListItemViewHolder, SectionItem> {
    private long id;
    private CharSequence title;
    private CharSequence subtitle = null;
    private Object tag;
    private AssetModel image = null;
    /**
     * -1 means no resource image; bindViewHolder checks for this value before using it.
     */
    private int imageRes = -1;
    private SectionItem header;
    private final boolean chevron;
    private View.OnClickListener clickListener;
    private boolean showImage = true;
    private final boolean rounded;

    /**
     * Makes a row with no image (showImage false, imageRes -1) and id 0; the click listener is set
     * only here, so items from the builder have a null listener.
     */
    public StandardListItem(CharSequence title, CharSequence subtitle, SectionItem header, View.OnClickListener clickListener, boolean chevron) {
        this(0, title, subtitle, null, null, -1, false, false, chevron, header);

        this.clickListener = clickListener;
    }

    StandardListItem(long id, CharSequence title, CharSequence subtitle, Object tag, AssetModel image, int imageRes, boolean showImage, boolean rounded, boolean chevron, SectionItem header) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
        this.image = image;
        this.imageRes = imageRes;
        this.showImage = showImage;
        this.header = header;
        this.chevron = chevron;
        this.rounded = rounded;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void setHeader(SectionItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        if(chevron) {
            return R.layout.cell_standard_chevron;
        } else {
            return R.layout.cell_standard_item;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StandardListItem that = (StandardListItem) o;
        // Only id is compared; title, subtitle and image are ignored, so two rows with the same id
        // are equal even if their contents differ.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, getLayoutRes());
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, StandardListItemViewHolder holder, int position, List<Object> payloads) {
        holder.itemView.getContext();

        // A null or empty title hides the view instead of leaving a blank line.
        if(TextUtils.isEmpty(title)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }

        holder.subtitle.setText(subtitle);
        holder.subtitle.setVisibility(subtitle != null && subtitle.length() != 0 ? View.VISIBLE : View.GONE);

        holder.image.setVisibility(showImage ? View.VISIBLE : View.GONE);
        // An AssetModel image wins over imageRes, and with neither the image is set to null, so a
        // reused holder does not keep the previous row's picture.
        if(image != null) {
            holder.image.setImageWithOptions(image, null);
        } else if (imageRes != -1) {
            holder.image.setActualImageResource(imageRes);
        } else {
            holder.image.setImageWithOptions(null, null);
        }

        // Rounding is set or cleared on every bind, because holders are reused between rows that
        // have different settings.
        if(rounded) {
            // With setRoundAsCircle the image is drawn as a circle, so the 5.0 corner radius does
            // not shape it.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0f);
            roundingParams.setRoundAsCircle(true);
            holder.image.getHierarchy().setRoundingParams(roundingParams);
        } else {
            holder.image.getHierarchy().setRoundingParams(null);
        }
    }

    @Override
    public StandardListItemViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new StandardListItemViewHolder(view, adapter);
    }

    @Override
    public SectionItem getHeader() {
        return header;
    }
}
