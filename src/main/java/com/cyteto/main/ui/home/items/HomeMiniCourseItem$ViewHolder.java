package com.cyteto.main.ui.home.items;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyteto.main.auth.recycler.BaseViewHolder;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;

/**
 * HomeMiniCourseItem$ViewHolder_ViewBinding assigns these fields directly. level is bound to the
 * cell_common_subtitle view.
 */
public class HomeMiniCourseItem$ViewHolder extends BaseViewHolder {

    @BindView
    MODraweeView image;
    @BindView
    TextView title;
    @BindView
    TextView level;
    @BindView
    AnimatedProgressBar progressBar;
    @BindView
    TextView progressMessage;
    @BindView
    ImageView completedImageView;

    protected HomeMiniCourseItem$ViewHolder() {
        super(null, null);
    }
}
