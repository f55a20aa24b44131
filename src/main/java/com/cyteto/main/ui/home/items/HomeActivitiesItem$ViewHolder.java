/*
 * View holder for a home activities cell. Its @BindView fields name the image, title, category
 * text and two skip arrows, which HomeActivitiesItem$ViewHolder_ViewBinding fills from an inflated
 * row.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;

public class HomeActivitiesItem$ViewHolder extends BaseViewHolder {
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_image)
    MODraweeView image;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_title)
    TextView title;
    /**
     * Filled from the common subtitle id, so the category text sits where other cells show a
     * subtitle.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_subtitle)
    TextView category;
    /**
     * Both arrows are plain Views, so any widget can carry these ids and no class check is made
     * when binding them.
     */
    @BindView(com.myhealthsphere.challenger.R.id.action_skip_left)
    View leftArrow;
    @BindView(com.myhealthsphere.challenger.R.id.action_skip_right)
    View rightArrow;

    protected HomeActivitiesItem$ViewHolder() {
        super(null, null);
    }
}
