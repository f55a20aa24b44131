package com.cyteto.main.ui.wallet;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyteto.main.common.view.MODraweeView;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for WalletItem.WalletItemViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class WalletItem$WalletItemViewHolder_ViewBinding implements Unbinder {
    private WalletItem.WalletItemViewHolder target;

    public WalletItem$WalletItemViewHolder_ViewBinding(final WalletItem.WalletItemViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.cell_wallet_item_title, "field 'titleView'", TextView.class);
        target.cardImageView = Utils.findRequiredViewAsType(source, R.id.cell_wallet_item_imageview, "field 'cardImageView'", MODraweeView.class);
    }

    @Override
    public void unbind() {
        WalletItem.WalletItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.cardImageView = null;
    }
}
