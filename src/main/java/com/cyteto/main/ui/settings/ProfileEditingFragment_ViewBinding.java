/*
 * Binds the profile editing views into the fragment by id and routes clicks through debounced
 * listeners. Both avatar views call onAvatarClicked and the save button calls onSaveButtonClicked.
 * The clickable views are kept in fields so that unbind can remove their listeners after clearing
 * the fragment's fields.
 */
package com.cyteto.main.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class ProfileEditingFragment_ViewBinding implements Unbinder {
  private ProfileEditingFragment target;

  private View avatarView;

  private View avatarEditView;

  private View saveView;

  /**
   * Each lookup fails if its view is missing or has the wrong type, so the layout must contain all
   * five ids.
   */
  public ProfileEditingFragment_ViewBinding(final ProfileEditingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_avatar_imageview, "field 'mUserAvartarImageView' and method 'onAvatarClicked'");
    target.mUserAvartarImageView = Utils.castView(view, R.id.profile_avatar_imageview, "field 'mUserAvartarImageView'", MODraweeView.class);
    avatarView = view;
    // The listener holds the fragment, and unbind removes it so the view no longer calls into the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatarClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_avatar_imageview_edit, "field 'mUserAvartarEditButton' and method 'onAvatarClicked'");
    target.mUserAvartarEditButton = Utils.castView(view, R.id.profile_avatar_imageview_edit, "field 'mUserAvartarEditButton'", ImageButton.class);
    avatarEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatarClicked(clicked);
      }
    });
    target.mFirstnameEditText = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'mFirstnameEditText'", EditText.class);
    target.mLastnameEditText = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'mLastnameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_profile_editing_user_save_button, "field 'mSaveButton' and method 'onSaveButtonClicked'");
    target.mSaveButton = Utils.castView(view, R.id.fragment_profile_editing_user_save_button, "field 'mSaveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditingFragment target = this.target;
    // A second unbind throws because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvartarImageView = null;
    target.mUserAvartarEditButton = null;
    target.mFirstnameEditText = null;
    target.mLastnameEditText = null;
    target.mSaveButton = null;

    // The listeners are detached here because these views can outlive the binding.
    avatarView.setOnClickListener(null);
    avatarView = null;
    avatarEditView.setOnClickListener(null);
    avatarEditView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
