/*
 * Shows a paged list of announcements, loading each page from the API with a date cursor held in
 * nextDate and turning each model into a list row. loadPage sends the current cursor and stores
 * the next one from the response summary. onRefresh clears the cursor, so the next load starts
 * from the first page. A tap on a row opens a detail fragment. Loading a first page that is not
 * empty fetches the announcement badge and refreshes badges through the injected view model.
 */
package com.cyteto.main.ui.social

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.ApiResponse
import com.cyteto.main.api.ErrorResponse
import com.cyteto.main.api.SuccessResponse
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.model.TagIdModel
import com.cyteto.main.model.misc.AnnouncementModel
import com.cyteto.main.network.response.news.FetchAnnouncementsResponse
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.koin.android.ext.android.inject
import java.util.ArrayList
import java.util.HashMap

class AnnouncementListFragment : OptimityRecyclerFragment<AnnouncementListItem?>(), FlexibleAdapter.OnItemClickListener {

  /**
   * Cursor for the next page; null means the next load is the first page, which is also the only
   * case in which badges are cleared.
   */
  private var nextDate: String? = null
  private var viewCache: HashMap<Any?, Any>? = null

  private val viewModel: AnnouncementViewModel by inject()

  override fun getFeature(): Analytics.FEATURE {
    return Analytics.FEATURE.ANNOUNCEMENTS
  }

  override fun getScreen(): Analytics.SCREEN {
    return Analytics.SCREEN.LIST_VIEW
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title2 = getString(R.string.news_feed_tab_announcements)
  }

  /**
   * Opens the detail screen for any announcement row, including challenge rows, since
   * AnnouncementActivityListItem is stored as an AnnouncementListItem; always returns false.
   */
  override fun handleItemClick(view: View, position: Int): Boolean {
    val item = adapter.getItem(position)
    if (item is AnnouncementListItem) {
      val announcement: TagIdModel = item.announcement
      val detailFragment =
          AnnouncementDetailFragment.newInstance(announcement.idOrTag, item.announcement)
      addFragment(detailFragment)
    }
    return false
  }

  /**
   * The page and pageSize arguments are unused: the request is keyed by nextDate and sized by the
   * adapter's endless page size.
   */
  override fun loadPage(page: Int, pageSize: Int) {
    ApiClient.getInstance()
        .fetchAnnouncements(nextDate, adapter.getEndlessPageSize())
        ?.observe(
            this,
            Observer<ApiResponse<FetchAnnouncementsResponse>> { response ->
              if (response is SuccessResponse<*>) {
                val items: MutableList<AnnouncementListItem?> = ArrayList()
                val announcements =
                    (response as SuccessResponse<FetchAnnouncementsResponse>).body
                var announcementModels: List<AnnouncementModel>? = null
                if (announcements != null) {
                  announcementModels = announcements.items
                }
                if (announcementModels != null) {
                  if (nextDate == null && !announcementModels.isEmpty()) {
                    // Clear the badge as soon as we load the first page of announcements
                    ApiClient.sharedService.fetchAnnouncementBadge()
                    viewModel.clearBadges()
                  }
                  for (model in announcementModels) {
                    // Challenge announcements get the activity row type, and every other type gets
                    // the plain row.
                    if (model.type == AnnouncementModel.Type.CHALLENGE) {
                      items.add(AnnouncementActivityListItem(model.getId(), model))
                    } else {
                      items.add(AnnouncementListItem(model.getId(), model))
                    }
                  }
                }
                // Local variable that shadows the field; it stays null when the body or its
                // summary is missing, so such a response resets the cursor to the first page.
                var nextDate: String? = null
                if (announcements != null && announcements.summary != null) {
                  nextDate = announcements.summary.nextDate
                }
                this@AnnouncementListFragment.nextDate = nextDate
                // The empty state and refresh action are set again on every successful response,
                // before the rows are handed over.
                showEmptyState(
                    null, getString(R.string.news_feed_announcement_empty_message), 0)
                showEmptyAction(getString(R.string.access_refresh)) { view: View ->
                  onRetryClicked(
                      view)
                }
                showItems(items)
              } else if (response is ErrorResponse<*>) {
                // On an error response the cursor is left unchanged, so the next load asks for the
                // same page again.
                showError(null, response.errorMessage, 0)
              }
            })
  }

  override fun onRefresh() {
    // Reset before super, so any load that follows asks for the first page again.
    nextDate = null
    super.onRefresh()
  }

  fun clearViewCache() {
    viewCache?.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  companion object {
    /**
     * Builds the fragment with an empty argument bundle.
     */
    fun create(): AnnouncementListFragment {
      val args = Bundle()
      val fragment: AnnouncementListFragment = AnnouncementListFragment()
      fragment.setArguments(args)
      return fragment
    }
  }
}
