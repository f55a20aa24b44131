/*
 * Connects OnboardingPhotoFragment to its inflated layout. The constructor fills the fragment's
 * imageView and addPhotoLabel fields, routes taps on four views to onAvatarImageClicked and routes
 * taps on the continue button to onContinueButtonClicked. Each listener view is kept in a field so
 * unbind can detach its listener. unbind clears the fragment's fields before handing over to the
 * parent binding. The add-photo label, both avatar containers and the first add-photo view all
 * open the same camera screen.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class OnboardingPhotoFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private OnboardingPhotoFragment target;

  private View addPhotoButton;

  private View avatarContainer;

  private View avatarContainerSecond;

  private View addPhotoContainer;

  private View continueButton;

  /**
   * Required lookups throw when the layout lacks the id, naming the field or method from the
   * description string, so a layout missing any of these views fails here rather than later.
   */
  public OnboardingPhotoFragment_ViewBinding(OnboardingPhotoFragment target, View source) {
    super(target, source);
    this.target = target;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.view_profile_completion_name_and_avatar_imageview, "field 'imageView'", MODraweeView.class);
    // One view serves as both the addPhotoLabel field and a click target, so it is looked up once
    // and then cast for the field.
    View view = Utils.findRequiredView(source, R.id.view_profile_completion_addPhoto_2, "field 'addPhotoLabel' and method 'onAvatarImageClicked'");
    target.addPhotoLabel = Utils.castView(view, R.id.view_profile_completion_addPhoto_2, "field 'addPhotoLabel'", TextView.class);
    addPhotoButton = view;
    // Debouncing listeners ignore rapid repeat taps, so a double tap does not start the camera
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_profile_completion_name_and_avatar_imageview_container, "method 'onAvatarImageClicked'");
    avatarContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_profile_completion_name_and_avatar_imageview_container2, "method 'onAvatarImageClicked'");
    avatarContainerSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_profile_completion_addPhoto_1, "method 'onAvatarImageClicked'");
    addPhotoContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_medium_button, "method 'onContinueButtonClicked'");
    continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingPhotoFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.addPhotoLabel = null;

    // Listeners are removed so the views no longer reach the fragment after unbinding.
    addPhotoButton.setOnClickListener(null);
    addPhotoButton = null;
    avatarContainer.setOnClickListener(null);
    avatarContainer = null;
    avatarContainerSecond.setOnClickListener(null);
    avatarContainerSecond = null;
    addPhotoContainer.setOnClickListener(null);
    addPhotoContainer = null;
    continueButton.setOnClickListener(null);
    continueButton = null;

    super.unbind();
  }
}
