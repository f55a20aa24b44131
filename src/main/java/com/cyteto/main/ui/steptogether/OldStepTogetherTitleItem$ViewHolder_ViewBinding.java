/*
 * Binds the views of the step-together title row: title and subtitle, gems count, earn label, gems
 * frame, an image button and a progress ring. Taps on the image button go, debounced, to the
 * holder's addTapped. The button's view is also kept in this binding so that unbind can remove
 * that listener. Each lookup throws when its id is missing or its view has another type, so no
 * later field is bound after a failure.
 */
package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for OldStepTogetherTitleItem.ViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class OldStepTogetherTitleItem$ViewHolder_ViewBinding implements Unbinder {
    private OldStepTogetherTitleItem.ViewHolder target;
    /**
     * Holds the button for unbind, which nulls target.imageButton first and then still needs the
     * view.
     */
    private View imageButtonView;

    public OldStepTogetherTitleItem$ViewHolder_ViewBinding(final OldStepTogetherTitleItem.ViewHolder target, View source) {
        this.target = target;

        // The ids cell_common_title and cell_common_subtitle are the same ones the
        // StepTogetherFriendItem binding reads.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'titleView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subTitleView'", TextView.class);
        target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gems_count_label, "field 'gemsCount'", TextView.class);
        target.earnLabel = Utils.findRequiredViewAsType(source, R.id.earn_label, "field 'earnLabel'", TextView.class);
        target.gemsLayout = Utils.findRequiredViewAsType(source, R.id.gems_frame_layout, "field 'gemsLayout'", FrameLayout.class);
        // One lookup serves both the imageButton field and the addTapped method; castView then
        // requires an ImageButton.
        View imageButtonView = Utils.findRequiredView(source, R.id.image_button, "field 'imageButton' and method 'addTapped'");
        target.imageButton = Utils.castView(imageButtonView, R.id.image_button, "field 'imageButton'", ImageButton.class);
        this.imageButtonView = imageButtonView;
        // A second tap before clicks are enabled again on the main thread is dropped rather than
        // calling addTapped twice.
        imageButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addTapped();
            }
        });
        // title_progress must be an AnimatedProgressView, or binding fails at this point.
        target.progressRing = Utils.findRequiredViewAsType(source, R.id.title_progress, "field 'progressRing'", AnimatedProgressView.class);
    }

    @Override
    public void unbind() {
        OldStepTogetherTitleItem.ViewHolder target = this.target;
        // Cleared before anything else, so a repeated unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.subTitleView = null;
        target.gemsCount = null;
        target.earnLabel = null;
        target.gemsLayout = null;
        target.imageButton = null;
        target.progressRing = null;
        // The listener holds target, so removing it keeps the button from reaching the holder
        // after unbind.
        imageButtonView.setOnClickListener(null);
        imageButtonView = null;
    }
}
