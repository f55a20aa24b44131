/*
 * Wires an AnnouncementDetailFragment to its inflated layout. The constructor looks up each
 * required view in source by id, casts it to the field's type and stores it on the fragment. It
 * also attaches a debounced click listener to the medium button that calls
 * onCompleteButtonClicked. unbind reverses this once, nulling every field it set and detaching the
 * listener. The binding keeps the target and the button view between the two calls so unbind can
 * reach them.
 */
package com.cyteto.main.ui.social;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;

public class AnnouncementDetailFragment_ViewBinding implements Unbinder {
  private AnnouncementDetailFragment target;

  /**
   * Kept apart from target.button so unbind can still remove the click listener after the
   * fragment's own field has been cleared.
   */
  private View buttonView;

  public AnnouncementDetailFragment_ViewBinding(final AnnouncementDetailFragment target,
      View source) {
    this.target = target;

    target.challengeTimeLabel = Utils.findRequiredViewAsType(source, R.id.announcement_detail_activity_time_label, "field 'challengeTimeLabel'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.announcement_detail_banner, "field 'bannerView'", MODraweeView.class);
    // The button is looked up once as a plain View and then cast, because the same instance serves
    // both the field and the click handler; the description names both so a missing id reports
    // each use.
    View view = Utils.findRequiredView(source, R.id.common_medium_button, "field 'button' and method 'onCompleteButtonClicked'");
    target.button = Utils.castView(view, R.id.common_medium_button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCompleteButtonClicked();
      }
    });
    target.descriptionLabel = Utils.findRequiredViewAsType(source, R.id.announcement_detail_description, "field 'descriptionLabel'", TextView.class);
    target.sentAtLabel = Utils.findRequiredViewAsType(source, R.id.announcement_detail_sent_label, "field 'sentAtLabel'", TextView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.announcement_detail_title, "field 'titleLabel'", TextView.class);
    target.rewardContainer = Utils.findRequiredView(source, R.id.announcement_detail_reward_container, "field 'rewardContainer'");
    target.gemTextView = Utils.findRequiredViewAsType(source, R.id.announcement_detail_cash_label, "field 'gemTextView'", GemTextView.class);
    target.pointsLabel = Utils.findRequiredViewAsType(source, R.id.announcement_detail_points_label, "field 'pointsLabel'", StarTextView.class);
  }

  @Override
  public void unbind() {
    AnnouncementDetailFragment target = this.target;
    // A second unbind call fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengeTimeLabel = null;
    target.bannerView = null;
    target.button = null;
    target.descriptionLabel = null;
    target.sentAtLabel = null;
    target.titleLabel = null;
    target.rewardContainer = null;
    target.gemTextView = null;
    target.pointsLabel = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
