/*
 * Extends the shared recycler fragment binding with six optional views of the daily quest screen.
 * The superclass binds its own views first, this constructor adds the optional ones, and unbind
 * clears them before delegating to the superclass.
 */
package com.cyteto.main.ui.home.quests;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment_ViewBinding;

public final class DailyQuestFragment_ViewBinding extends OptimityRecyclerFragment_ViewBinding {
  private DailyQuestFragment target;

  public DailyQuestFragment_ViewBinding(DailyQuestFragment target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookups return null when an id is absent from the layout, so layouts without these
    // views still bind, and the fields must be null-checked before use.
    target.subtitleView = Utils.findOptionalViewAsType(source, R.id.quest_subtitle, "field 'subtitleView'", TextView.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.common_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.progressBarContainer = Utils.findOptionalViewAsType(source, R.id.progress_bar_container, "field 'progressBarContainer'", LinearLayout.class);
    target.completionLabel = Utils.findOptionalViewAsType(source, R.id.completion_label, "field 'completionLabel'", TextView.class);
    target.resourcesLabel = Utils.findOptionalViewAsType(source, R.id.resources_label, "field 'resourcesLabel'", TextView.class);
    target.backgroundLottieView = Utils.findOptionalViewAsType(source, R.id.background_lottie_view, "field 'backgroundLottieView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    DailyQuestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitleView = null;
    target.scrollView = null;
    target.progressBarContainer = null;
    target.completionLabel = null;
    target.resourcesLabel = null;
    target.backgroundLottieView = null;

    // The base class unbinds last, after this class has released its own fields, which reverses
    // the constructor's order.
    super.unbind();
  }
}
