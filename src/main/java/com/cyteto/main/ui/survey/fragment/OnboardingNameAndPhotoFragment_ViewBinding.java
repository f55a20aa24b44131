/*
 * Connects the views of the name-and-photo layout to the fragment's fields and click handlers, and
 * releases them again on unbind. The constructor finds each required view by id, assigns the four
 * annotated fields and attaches debounced click listeners. Four views call onAvatarImageClicked:
 * the add-photo label, both image containers and the add-photo overlay. The continue button calls
 * onContinueButtonClicked. Each clickable view is kept in a private field so that unbind can
 * detach its listener, and unbind may run only once.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class OnboardingNameAndPhotoFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  /**
   * The fragment being bound. It is set to null on unbind, which also marks the bindings as
   * cleared.
   */
  private OnboardingNameAndPhotoFragment target;

  /**
   * Each View field below holds a view with a listener attached, so that unbind can remove it.
   */
  private View addPhotoLabelView;

  private View addPhotoOverlayView;

  private View imageContainer2View;

  private View imageContainerView;

  private View continueButtonView;

  public OnboardingNameAndPhotoFragment_ViewBinding(final OnboardingNameAndPhotoFragment target,
      View source) {
    // The superclass binds the base survey views first.
    super(target, source);

    this.target = target;

    View view;
    // The required-view lookup throws if the id is missing from the layout; the quoted text names
    // the field or method in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.view_profile_completion_name_and_avatar_imageview, "field 'imageView'", MODraweeView.class);
    // The same view serves as the addPhotoLabel field and as a click target for picking a photo.
    view = Utils.findRequiredView(source, R.id.view_profile_completion_addPhoto_2, "field 'addPhotoLabel' and method 'onAvatarImageClicked'");
    target.addPhotoLabel = Utils.castView(view, R.id.view_profile_completion_addPhoto_2, "field 'addPhotoLabel'", TextView.class);
    addPhotoLabelView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not start the
    // camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'firstNameEditText'", EditText.class);
    target.lastnameEditText = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'lastnameEditText'", EditText.class);
    // The two containers and the overlay have no fragment field; they are looked up only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.view_profile_completion_name_and_avatar_imageview_container, "method 'onAvatarImageClicked'");
    imageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_profile_completion_name_and_avatar_imageview_container2, "method 'onAvatarImageClicked'");
    imageContainer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_profile_completion_addPhoto_1, "method 'onAvatarImageClicked'");
    addPhotoOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_medium_button, "method 'onContinueButtonClicked'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingNameAndPhotoFragment target = this.target;
    // The target is checked and cleared first, so a second unbind throws instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.addPhotoLabel = null;
    target.firstNameEditText = null;
    target.lastnameEditText = null;

    // Listeners are removed so the views no longer reach the fragment after unbind.
    addPhotoLabelView.setOnClickListener(null);
    addPhotoLabelView = null;
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
    imageContainer2View.setOnClickListener(null);
    imageContainer2View = null;
    addPhotoOverlayView.setOnClickListener(null);
    addPhotoOverlayView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}
