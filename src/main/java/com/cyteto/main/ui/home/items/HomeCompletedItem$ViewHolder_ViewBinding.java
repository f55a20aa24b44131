/*
 * Binds HomeCompletedItem$ViewHolder's single title field to cell_common_title in the source view,
 * and nulls it again in unbind. A second unbind throws.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class HomeCompletedItem$ViewHolder_ViewBinding implements Unbinder {
    private HomeCompletedItem$ViewHolder target;

    public HomeCompletedItem$ViewHolder_ViewBinding(HomeCompletedItem$ViewHolder target, View source) {
        this.target = target;

        // Fails if cell_common_title is missing from the row or is not a TextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeCompletedItem$ViewHolder target = this.target;
        // Rejects a repeated unbind, since target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
    }
}
