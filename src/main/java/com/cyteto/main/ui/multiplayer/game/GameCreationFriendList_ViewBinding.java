/*
 * Binds GameCreationFriendList's optional footer button on top of the base fragment's bindings,
 * and clears it again on unbind, which may run only once.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment_ViewBinding;

public class GameCreationFriendList_ViewBinding extends OptimityRecyclerFragment_ViewBinding {
    private GameCreationFriendList target;

    public GameCreationFriendList_ViewBinding(GameCreationFriendList target, View source) {
        super(target, source);

        this.target = target;

        // An optional lookup, so the field is null when the layout has no such view.
        target.button = Utils.findOptionalViewAsType(source, R.id.friend_invite_secondary, "field 'button'", MaterialButton.class);
    }

    @Override
    public void unbind() {
        GameCreationFriendList target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;

        super.unbind();
    }
}
