/*
 * Shows the micro-activities of one category as a flat list that cannot be refreshed, and hands
 * taps to the hosting screen. newInstance stores the category in the fragment arguments, onCreate
 * reads it back and sets the title and paging, and loadPage builds the rows: an optional recent
 * section taken from PreviousCategoryStore, then every activity in the category. handleItemClick
 * takes the MicroActivityModel from a tapped row's tag and asks MicroActivityActivity to open it.
 * Rows for unsupported activities carry no tag, so tapping them does nothing.
 */
package com.cyteto.main.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItemBuilder;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.store.PreviousCategoryStore;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment
  extends OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem>
  implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {

  /**
   * Use this factory so that onCreate finds the category under "argCategory"; a fragment built
   * directly has no arguments when onCreate reads them.
   */
  public static ActivityListFragment newInstance(CategoryData category) {
      ActivityListFragment fragment = new ActivityListFragment();
      Bundle args = new Bundle();
      args.putSerializable("argCategory", category);
      fragment.setArguments(args);
      return fragment;
  }

  private CategoryData category;

  @Override
  protected Analytics.FEATURE getFeature() {
      return Analytics.FEATURE.DYNAMIC;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
      return Analytics.SCREEN.LIST_ACTIVITIES;
  }

  @Override
  public void loadPage(int start, int size) {
      // The recent section appears only when the category has more than ten activities and at
      // least one id is stored. For example, 11 activities with one recorded id show it, and 10
      // activities never do.
      boolean displayRecentActivities = false;
      List<MicroActivityModel> model = category.getMicroActivities();

      List<String> previousActivities = PreviousCategoryStore.getPreviousCategoryIds(category);
      if (model.size() > 10 && !previousActivities.isEmpty()) {
          displayRecentActivities = true;
      }

      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> mItems = new ArrayList<>();

      if (displayRecentActivities) {
          // add recent activities
          SectionItemBuilder builder = new SectionItemBuilder();
          builder.withTitleRes(R.string.news_feed_recent_activity);
          mItems.add(builder.build());
          // Looping over the stored ids first keeps recent rows in the store's order. Ids match
          // getIdOrTag ignoring case, an id with no matching activity adds nothing, and each
          // duplicate match adds another row.
          for (String previousId : previousActivities) {
              for (MicroActivityModel activity : model) {
                  if (previousId.equalsIgnoreCase(activity.getIdOrTag())) {
                      StandardListItemBuilder itemBuilder = new StandardListItemBuilder();
                      itemBuilder.withId(activity.getId());
                      itemBuilder.withTitle(activity.getTitle());
                      // Unsupported activities get a warning subtitle, a null tag and no chevron;
                      // the null tag is what makes handleItemClick ignore them.
                      itemBuilder.withSubtitle(activity.isSupported() ? null : getString(R.string.log_activity_unsupported));
                      itemBuilder.withTag(activity.isSupported() ? activity : null);
                      itemBuilder.withShowImage(false);
                      itemBuilder.withChevron(activity.isSupported());
                      mItems.add(itemBuilder.build());
                  }
              }
          }

          // add all activities
          builder = new SectionItemBuilder();
          // This heading separates the recent rows from the full list below, so a recent activity
          // is listed twice.
          builder.withTitleRes(R.string.common_see_all);
          mItems.add(builder.build());
      }

      // Every activity is listed here whether or not the recent section was built, with the same
      // row settings as above.
      for (MicroActivityModel activity : model) {
          StandardListItemBuilder itemBuilder = new StandardListItemBuilder();
          itemBuilder.withId(activity.getId());
          itemBuilder.withTitle(activity.getTitle());
          itemBuilder.withSubtitle(activity.isSupported() ? null : getString(R.string.log_activity_unsupported));
          itemBuilder.withTag(activity.isSupported() ? activity : null);
          itemBuilder.withShowImage(false);
          itemBuilder.withChevron(activity.isSupported());
          mItems.add(itemBuilder.build());
      }

      // All rows are sent at once and start and size are unused, which matches paging being
      // switched off in onCreate.
      showItems(mItems);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Reads the category stored by newInstance; this must happen before loadPage, which
      // dereferences it.
      category = (CategoryData) getArguments().getSerializable("argCategory");
      setTitle2(category.getCategoryName());
      setRefreshEnabled(false);
      setPaginated(false);
  }

  @Override
  public boolean handleItemClick(View view, int position) {
      eu.davidea.flexibleadapter.items.IFlexible selected = getAdapter().getItem(position);
      // The StandardListItem check skips section headers, and the cast below needs the host to be
      // MicroActivityActivity; in any other host the tap is ignored.
      if (selected instanceof StandardListItem && getActivity() instanceof MicroActivityActivity) {
          StandardListItem itemSelected = (StandardListItem) selected;
          if (itemSelected.getTag() instanceof MicroActivityModel) {
              MicroActivityModel microActivity = (MicroActivityModel) itemSelected.getTag();

              // opening new screen
              ((MicroActivityActivity) getActivity()).openMicroActivity(microActivity);
          }
      }
      // Returns false for every tap, including the ones it handles.
      return false;
  }

}
