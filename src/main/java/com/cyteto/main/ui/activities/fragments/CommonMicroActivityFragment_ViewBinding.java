/*
 * Connects the views of the common micro activity fragment's layout to its fields and routes three
 * clicks to its methods. Most field lookups are optional and leave the field null when the layout
 * lacks the view. The start button, source text and dismiss button are required, and the lookup
 * throws if any is missing. Each click goes through a debouncing listener. The three clickable
 * views are kept here so that unbind can remove their listeners after clearing every field on the
 * target; unbind may only run once.
 */
package com.cyteto.main.ui.activities.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public final class CommonMicroActivityFragment_ViewBinding implements Unbinder {
  private CommonMicroActivityFragment target;

  private View sourceView;

  private View startButtonView;

  private View dismissButtonView;

  public CommonMicroActivityFragment_ViewBinding(final CommonMicroActivityFragment target,
      View source) {
    this.target = target;

    View view;
    // Optional lookup: the field is null when the layout has no such view, so the fragment must
    // check these before use.
    target.resourcesLabel = Utils.findOptionalViewAsType(source, R.id.resources_label, "field 'resourcesLabel'", TextView.class);
    target.mChallengeImageView = Utils.findOptionalViewAsType(source, R.id.toolbar_collapsing_image, "field 'mChallengeImageView'", MODraweeView.class);
    target.mStartButtonContainer = Utils.findOptionalViewAsType(source, R.id.v2_generic_activity_detail_start_button_container, "field 'mStartButtonContainer'", ShimmerFrameLayout.class);
    // Required view: the lookup throws if the layout lacks it, and the same view is both stored as
    // mStartButton and given the click listener.
    view = Utils.findRequiredView(source, R.id.v2_generic_activity_detail_start_button, "method 'onStartClicked'");
    // Fails if the view is not a Button.
    target.mStartButton = Utils.castView(view, R.id.v2_generic_activity_detail_start_button, "field 'mStartButton'", Button.class);
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStartClicked();
      }
    });
    // Plain findViewById, so this field is also null when the view is absent.
    target.mChallengeControlView = source.findViewById(R.id.v2_generic_activity_detail_control_fragment);
    target.mDetailsContainer = Utils.findOptionalViewAsType(source, R.id.v2_generic_activity_detail_container, "field 'mDetailsContainer'", LinearLayout.class);
    target.mChallengeNameView = Utils.findOptionalViewAsType(source, R.id.v2_generic_activity_detail_challenge_name_textview, "field 'mChallengeNameView'", TextView.class);
    target.mChallengeTypeView = Utils.findOptionalViewAsType(source, R.id.v2_generic_activity_detail_challenge_type_textview, "field 'mChallengeTypeView'", TextView.class);
    target.mChallengeDescriptionView = Utils.findOptionalViewAsType(source, R.id.v2_generic_activity_detail_challenge_description_textview, "field 'mChallengeDescriptionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v2_generic_activity_detail_challenge_source_textview, "method 'onSourceClicked'");
    target.mSourceView = Utils.castView(view, R.id.v2_generic_activity_detail_challenge_source_textview, "field 'mSourceView'", TextView.class);
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSourceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_generic_activity_detail_dismiss_detail_button, "method 'onDismissClicked'");
    dismissButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDismissClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is kept because this.target is cleared first, and the fields must still be
    // reset through it.
    CommonMicroActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resourcesLabel = null;
    target.mChallengeImageView = null;
    target.mStartButtonContainer = null;
    target.mStartButton = null;
    target.mChallengeControlView = null;
    target.mDetailsContainer = null;
    target.mChallengeNameView = null;
    target.mChallengeTypeView = null;
    target.mChallengeDescriptionView = null;
    target.mSourceView = null;

    // Listeners are removed so the retained views no longer call into the fragment after unbind.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    sourceView.setOnClickListener(null);
    sourceView = null;
    dismissButtonView.setOnClickListener(null);
    dismissButtonView = null;
  }
}
