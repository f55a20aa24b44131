/*
 * Shared holder for standard rows; its fields are filled by the ButterKnife binding class from the
 * row view. Every layout using it must contain the title and subtitle. The @Nullable views may be
 * absent and stay null, so callers must check them.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Holder of the standard list rows: title, subtitle, image with a badge, and a chevron.
 */
public class StandardListItemViewHolder extends BaseViewHolder {

    @BindView(R.id.cell_common_title)
    public TextView title;

    @BindView(R.id.cell_common_subtitle)
    public TextView subtitle;

    @Nullable
    @BindView(R.id.cell_common_image)
    public MODraweeView image;

    /**
     * Typed as a plain View, so any kind of view can serve as the badge.
     */
    @Nullable
    @BindView(R.id.cell_common_image_badge)
    public View imageBadge;

    @Nullable
    @BindView(R.id.cell_common_arrow)
    public ImageView arrowImage;

    @Nullable
    @BindView(R.id.cell_common_unavailable_title)
    public TextView unavailableTitle;

    @Nullable
    @BindView(R.id.cell_common_clock_image)
    public ImageView clockImage;

    public StandardListItemViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }
}
