/*
 * Binds the four text views of the group code header row into its holder by view id, and clears
 * them again in unbind. Each lookup fails if its view is missing or is not a TextView. The binding
 * keeps its target only until unbind; a second unbind throws because the target is already null.
 */
package com.cyteto.main.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class GroupCodeSelectionFragment$GroupCodeHeader$ViewHolder_ViewBinding implements Unbinder {
  private GroupCodeSelectionFragment.GroupCodeHeader.ViewHolder target;

  public GroupCodeSelectionFragment$GroupCodeHeader$ViewHolder_ViewBinding(
      GroupCodeSelectionFragment.GroupCodeHeader.ViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.id_common_title_text_view, "field 'mTitleView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.id_common_description_text_view, "field 'mDescView'", TextView.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.settings_switch_org_warning_desc, "field 'mWarningView'", TextView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'mEmailView'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupCodeSelectionFragment.GroupCodeHeader.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDescView = null;
    target.mWarningView = null;
    target.mEmailView = null;
  }
}
