/*
 * Binds the toggleSwitch field of a SwitchListItemViewHolder to its required switch view, after
 * the parent binding has looked up the standard row views. unbind clears the field and then calls
 * the parent's unbind. A second call throws IllegalStateException, because target is set to null
 * on the first.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class SwitchListItemViewHolder_ViewBinding extends StandardListItemViewHolder_ViewBinding {
  private SwitchListItemViewHolder target;

  public SwitchListItemViewHolder_ViewBinding(SwitchListItemViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.toggleSwitch = Utils.findRequiredViewAsType(source, R.id.cell_common_switch, "field 'toggleSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    SwitchListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleSwitch = null;

    super.unbind();
  }
}
