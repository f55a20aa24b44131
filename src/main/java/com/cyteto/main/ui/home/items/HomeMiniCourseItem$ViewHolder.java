/*
 * View holder for a home mini-course cell. It names the image, title, level text, animated
 * progress bar, progress message and completed marker, which
 * HomeMiniCourseItem$ViewHolder_ViewBinding assigns from the row.
 */
package com.cyteto.main.ui.home.items;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;

public class HomeMiniCourseItem$ViewHolder extends BaseViewHolder {

    @BindView(com.myhealthsphere.challenger.R.id.cell_common_image)
    MODraweeView image;
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_title)
    TextView title;
    /**
     * The common subtitle id is bound to the field named level, so the course level appears where
     * other cells show a subtitle.
     */
    @BindView(com.myhealthsphere.challenger.R.id.cell_common_subtitle)
    TextView level;
    @BindView(com.myhealthsphere.challenger.R.id.progress_bar)
    AnimatedProgressBar progressBar;
    /**
     * Text shown with the progress bar, bound from progress_message.
     */
    @BindView(com.myhealthsphere.challenger.R.id.progress_message)
    TextView progressMessage;
    /**
     * Must be an ImageView in the layout, or binding fails.
     */
    @BindView(com.myhealthsphere.challenger.R.id.completed)
    ImageView completedImageView;

    protected HomeMiniCourseItem$ViewHolder() {
        super(null, null);
    }
}
