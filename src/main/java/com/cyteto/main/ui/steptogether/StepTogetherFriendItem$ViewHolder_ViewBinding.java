/*
 * Binds a StepTogetherFriendItem row's title, subtitle, image, background and chevron to its
 * holder, and clears them in unbind, which runs only once. It has no click bindings, so no view is
 * kept beyond the target.
 */
package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyteto.main.common.view.MODraweeView;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for StepTogetherFriendItem.ViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class StepTogetherFriendItem$ViewHolder_ViewBinding implements Unbinder {
    private StepTogetherFriendItem.ViewHolder target;

    public StepTogetherFriendItem$ViewHolder_ViewBinding(final StepTogetherFriendItem.ViewHolder target, View source) {
        // Kept only so that unbind can find the holder and tell a first call from a repeat.
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
        // Asked for as any ViewGroup, while the OldStepTogetherFriendItem binding requires a
        // ConstraintLayout at the same id.
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.step_together_friend_item, "field 'backgroundView'", ViewGroup.class);
        target.chevronImageView = Utils.findRequiredViewAsType(source, R.id.chevron_imageview, "field 'chevronImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        StepTogetherFriendItem.ViewHolder target = this.target;
        // A null target means the bindings are already cleared, and the call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes the holder release the row's views.
        target.title = null;
        target.subtitle = null;
        target.image = null;
        target.backgroundView = null;
        target.chevronImageView = null;
    }
}
