/*
 * View holder for a single home activity cell. Its annotated fields name the image, title,
 * subtitle, gem count and completed-marker views that HomeActivityItem$ViewHolder_ViewBinding
 * assigns from the row layout.
 */
package com.cyteto.main.ui.home.items;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;

public class HomeActivityItem$ViewHolder extends BaseViewHolder {

    @BindView(com.myhealthsphere.challenger.R.id.cell_common_image)
    MODraweeView image;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_title)
    TextView title;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_subtitle)
    TextView subtitle;

    /**
     * Gem count text, bound from cell_gem_count.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_gem_count)
    TextView gemCount;
    /**
     * Typed as ImageView, so binding fails if the layout puts a different widget under the
     * completed id.
     */
    @BindView(com.myhealthsphere.challenger.R.id.completed)
    ImageView completedImageView;

    protected HomeActivityItem$ViewHolder() {
        super(null, null);
    }
}
