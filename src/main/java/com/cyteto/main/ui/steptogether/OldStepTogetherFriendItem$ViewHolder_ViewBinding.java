package com.cyteto.main.ui.steptogether;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.internal.Utils;
import com.cyteto.main.common.flexibleitems.item.StandardListItemViewHolder_ViewBinding;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for OldStepTogetherFriendItem.ViewHolder (written by hand in the form of the
 * generated ones). The parent binding fills the shared holder views; this adds the background.
 */
public class OldStepTogetherFriendItem$ViewHolder_ViewBinding extends StandardListItemViewHolder_ViewBinding {
    private OldStepTogetherFriendItem.ViewHolder target;

    public OldStepTogetherFriendItem$ViewHolder_ViewBinding(OldStepTogetherFriendItem.ViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.step_together_friend_item, "field 'backgroundView'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        OldStepTogetherFriendItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundView = null;

        super.unbind();
    }
}
