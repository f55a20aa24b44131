/*
 * Runs the list through the fragment lifecycle. onActivityCreated builds the adapter and wires
 * paging, the empty state and pull to refresh. Loads start from the adapter's endless callback
 * onLoadMore or, when paging is off, from a delayed reloadIfEmpty; both paths end in the
 * subclass's loadPage. Results come back through updateItems or showError, which use the shared
 * flags pullRefreshPending and emptyStateShown to tell a refresh from a page append and to decide
 * whether the progress row returns. When the first non-header item is Serializable, the items are
 * saved with the instance state and restored before the first load.
 */
package com.cyteto.main.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.common.flexibleitems.item.ProgressItem;
import com.cyteto.main.common.view.EmptyStateView;
import com.cyteto.main.core.Application;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.SelectableAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment that shows a FlexibleAdapter list with optional paging, swipe refresh and an empty
 * state. Subclasses load data in loadPage(page, size) and report back through showItems, updateItems or
 * showError.
 */
public abstract class OptimityRecyclerFragment<T extends AbstractFlexibleItem> extends BaseFragment implements FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemClickListener {

    @BindView(R.id.common_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.common_empty_view)
    EmptyStateView emptyStateView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private EmptyViewHelper emptyStateHelper;

    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Page size given to the adapter for paging; setPaginated switches it between 10 and
     * Integer.MAX_VALUE.
     */
    public int pageSize = 10;

    /**
     * The row shown at the end of the list while a page loads; it is left out of the endless setup
     * once the empty state has been shown.
     */
    private ProgressItem progressItem = new ProgressItem();

    private boolean refreshEnabled = true;
    private boolean paginated = true;

    /**
     * Set by onRefresh and read by the next updateItems, which then replaces the data instead of
     * adding a page; showError also clears it.
     */
    private boolean pullRefreshPending = false;
    /**
     * Set when loading ends with no more data or with an error. setupAdapter then registers the
     * endless listener without a progress row, and onRefresh clears the flag.
     */
    private boolean emptyStateShown = false;

    /**
     * elapsedRealtime of the last accepted click, used for the 250 ms debounce in onItemClick.
     */
    private long lastClickTime = 0;
    protected boolean useDivider = true;

    /**
     * init adapter
     */
    private void setupAdapter(Bundle savedInstanceState) {
        SelectableAdapter.useTag("Sample");

        // A new adapter is made only when none exists. Only then are the adapter state and saved
        // items restored, so an existing adapter keeps its current rows.
        if (adapter == null) {
            adapter = new FlexibleAdapter<>(null, this);
            adapter.onRestoreInstanceState(savedInstanceState);

            restoreItems(adapter, savedInstanceState);
        }

        adapter.setAnimationInitialDelay(250L);

        adapter.setAnimationInterpolator(new AccelerateDecelerateInterpolator());

        adapter.setAnimationOnForwardScrolling(true);

        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);

        adapter.setLongPressDragEnabled(false);
        adapter.setHandleDragEnabled(false);

        adapter.setStickyHeaders(false);
        adapter.setDisplayHeadersAtStartUp(true);

        adapter.setNotifyChangeOfUnfilteredItems(false);

        if (paginated) {
            // The progress row is shown and a load started at once only when there are no items
            // yet; restored items skip this first load.
            adapter.setLoadingMoreAtStartUp(adapter.getMainItemCount() == 0);

            adapter.setEndlessPageSize(pageSize);
            // A threshold of 1 asks for the next page when the list reaches its last item.
            adapter.setEndlessScrollThreshold(1);

            adapter.setEndlessScrollListener(this, !emptyStateShown ? progressItem : null);
            adapter.setTopEndless(false);
        } else {
            // load items once the view is ready
            Application.Companion.getMainHandler().postDelayed(this::reloadIfEmpty, 1);
        }

        // The empty view is optional in the layout. Without it no helper is created, and noMoreLoad() skips
        // the toggle.
        if (emptyStateView != null) {
            // The empty view starts hidden; noMoreLoad and showError show it only when the list
            // ends up empty.
            emptyStateHelper = EmptyViewHelper.create(adapter, emptyStateView, null, null);
            emptyStateView.setVisibility(View.INVISIBLE);
            emptyStateHelper.hideEmptyDataView();
        }

        // refreshEnabled is read here once, so setRefreshEnabled must run before onActivityCreated
        // to change whether the refresh listener is attached.
        if (swipeRefreshLayout != null && refreshEnabled) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        }
    }

    private void reloadIfEmpty() {
        // Does nothing when restored items already fill the list.
        if (adapter.getMainItemCount() == 0)
            reload();
    }

    @Override
    public void noMoreLoad(int newItemCount) {
        // Marks loading as finished, so a recreated view registers the endless listener without a
        // progress row.
        emptyStateShown = true;

        if (emptyStateHelper != null && emptyStateView != null) {
            if (adapter.getMainItemCount() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                emptyStateHelper.showEmptyDataView();
            } else {
                emptyStateView.setVisibility(View.INVISIBLE);
                emptyStateHelper.hideEmptyDataView();
            }
        }
    }

    /**
     * @param paginated If true, items are loaded page by page
     */
    protected void setPaginated(boolean paginated) {
        this.paginated = paginated;
        // setupAdapter reads paginated once and passes pageSize to the adapter only in its
        // paginated branch, so call this before onActivityCreated.
        pageSize = paginated ? 10 : Integer.MAX_VALUE;
    }

    /**
     * @param refreshEnabled If true, swipe to refresh will be enabled
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * show some empty state action
     * @param buttonLabel
     * @param clickListener
     */
    public void showEmptyAction(String buttonLabel, View.OnClickListener clickListener) {
        if (emptyStateView != null)
            emptyStateView.setButton(buttonLabel, clickListener);
    }

    /**
     * show some empty state content
     * @param title
     * @param message
     * @param iconResource
     */
    public void showEmptyState(String title, String message, int iconResource) {
        if (emptyStateView != null) {
            emptyStateView.setContent(title, message, iconResource);
        }
    }

    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        // The navigation config uses the shared recycler layout and the standard toolbar, with the
        // title from getTitle2.
        b builder = b.o.a(R.layout.fragment_flexible_recycler);
        builder.s();
        builder.t(R.layout.toolbar_standard);
        return builder.o(getTitle2());
    }

    @Override
    public void dismissProgressDelayed() {
        super.dismissProgressDelayed();

        // Also stops the pull-to-refresh spinner, so each finished load clears both indicators.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading2() {
        // With refresh disabled, no loading spinner is shown here at all.
        if (!refreshEnabled) return;

        // don't show the loading spinner if the swipe refresh is doing it
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            return;

        // don't show the spinner if the recycler view is empty (progress will be showing on the cell instead)
        if (adapter.getMainItemCount() == 0)
            return;

        super.showLoading2();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Subclasses can override this for grids or other layouts; the default is a linear manager
        // that scrolls smoothly.
        return new SmoothScrollLinearLayoutManager(getContext());
    }

    protected CustomFlexibleItemDecoration createItemDecoration(Context context) {
        // Divides pixels by screen density, so 24 px at density 3.0 gives an inset of 8; the int
        // cast drops any fraction.
        int inset = (int) (getResources().getDimension(R.dimen.common_margin_small) / getResources().getDisplayMetrics().density);
        CustomFlexibleItemDecoration itemDecoration = new SectionAwareDivider(context);
        itemDecoration.withOffset(0);
        itemDecoration.withSectionGapOffset(inset);
        itemDecoration.withEdge(true);
        itemDecoration.withTopEdge(true);
        itemDecoration.withDivider(R.drawable.cell_divider);
        itemDecoration.withDrawOver(true);
        itemDecoration.withDrawDividerOnLastItem(false);

        return itemDecoration;
    }

    @Override
    public final boolean onItemClick(View view, final int position) {
        // ignore clicks within 250 ms of the last recorded click
        if (SystemClock.elapsedRealtime() - lastClickTime < 250) {
            // The second tap is dropped without calling handleItemClick.
            return true;
        }
        // The time is updated only for accepted clicks, so with taps 100 ms apart those at 0 and
        // 300 ms pass, and every third tap gets through.
        lastClickTime = SystemClock.elapsedRealtime();

        return handleItemClick(view, position);
    }

    public abstract boolean handleItemClick(View view, final int position);

    /**
     * Return the current fragment adapter
     * @return FlexibleAdapter
     */
    public FlexibleAdapter getAdapter() {
        return adapter;
    }

    /**
     * Return the RecyclerView instance
     * @return RecyclerView
     */
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupAdapter needs the bound views, which exist by the time onActivityCreated runs.
        setupAdapter(savedInstanceState);

        // Subclasses set useDivider to false before onActivityCreated to leave out the dividers.
        if (useDivider) {
            recyclerView.addItemDecoration(createItemDecoration(getContext()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getAdapter() != null) {
            getAdapter().onSaveInstanceState(outState);
        }

        // Any exception while collecting or serializing the items is caught, and then only the
        // adapter's own state is saved.
        try {
            ArrayList<Object> serializable = new ArrayList<>();
            for (Object item : getAdapter().getCurrentItems()) {
                // Scrollable headers and footers are skipped; they are not part of the data that
                // restoreItems puts back.
                if (getAdapter().getScrollableHeaders().contains(item) || getAdapter().getScrollableFooters().contains(item)) {
                    continue;
                }
                serializable.add(item);
            }

            // Only the first item is checked for Serializable. The trial write into memory is used
            // only to measure the size.
            if (serializable.size() > 0 && serializable.get(0) instanceof Serializable) {
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(bos);
                    oos.writeObject(serializable);
                    oos.close();

                    // The list is stored only if it serializes to fewer than 100,000 bytes; a
                    // larger list is not saved, so it starts empty and loads again.
                    if (bos.size() < 100 * 1000) {
                        outState.putSerializable("items", serializable);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // items are simply not saved
        }
    }

    /**
     * Restores the items saved in onSaveInstanceState
     */
    public void restoreItems(FlexibleAdapter<AbstractFlexibleItem> adapter, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the list saved under the same "items" key; updateDataSet with animate false
            // fills the adapter before any load starts.
            List<AbstractFlexibleItem> savedItems = (List<AbstractFlexibleItem>) savedInstanceState.getSerializable("items");

            if (savedItems != null) {
                adapter.updateDataSet(savedItems, false);
            }
        }
    }

    /**
     * Call this function to reload the adapter items
     */
    void reload() {
        showLoading2();

        // Page 0 with size 0 asks the subclass for a fresh first load; how size 0 is used is up to
        // loadPage.
        loadPage(0, 0);
    }

    /**
     * Updates flexible adapter items and dismisses progress automatically
     *
     * @param items
     */
    public void showItems(List<T> items) {
        // Always passes clearBefore as true, a value that updateItems does not read.
        updateItems(items, true);
    }

    /**
     * Updates flexible adapter items and dismisses progress automatically
     * @param items
     * @param clearBefore currently ignored
     */
    public void updateItems(List<T> items, boolean clearBefore) {
        // Results that arrive after the fragment is detached are dropped, so late callbacks do not
        // touch views.
        if(!isAdded()) {
            return;
        }

        dismissProgressDelayed();

        if (pullRefreshPending) {
            pullRefreshPending = false;

            if (items != null) {
                // A refresh replaces all rows at once instead of adding a page.
                adapter.updateDataSet((List<AbstractFlexibleItem>) (List) items);

                // items is nulled after use, so noMoreLoad() below receives 0 even when rows arrived.
                items = null;
            }

            // If paging had stopped, putting the progress row back lets paging resume after the
            // refresh.
            if (!adapter.isEndlessScrollEnabled() && paginated)
                adapter.setEndlessProgressItem(progressItem);
        } else {
            if(items != null) {
                adapter.getMainItemCount();
            }

            // onLoadMoreComplete adds the page and ends the adapter's loading state; a null list
            // adds nothing.
            adapter.onLoadMoreComplete((List<AbstractFlexibleItem>) (List) items);
        }

        // Lists without paging normally have no endless listener, so they reach noMoreLoad after
        // every result and the empty state is checked on each load.
        if (!paginated && adapter.isEndlessScrollEnabled()) {
            return;
        }

        noMoreLoad(items != null ? items.size() : 0);
    }

    public void showError(String title, String message, int iconResource) {
        if(!isAdded()) {
            return;
        }

        dismissProgressDelayed();

        // Like running out of data, an error stops paging, so a recreated view registers no
        // progress row.
        emptyStateShown = true;

        pullRefreshPending = false;

        // Passing null ends the pending load so the progress row is removed.
        adapter.onLoadMoreComplete(null);

        // With no rows, the error fills the empty state and adds a retry button. With rows already
        // shown, it goes to showMessage and the list stays as it is.
        if (adapter.getMainItemCount() == 0) {
            if (emptyStateHelper != null && emptyStateView != null) {
                emptyStateView.setVisibility(View.VISIBLE);
                emptyStateHelper.showEmptyDataView();
            }

            showEmptyAction(getString(R.string.common_retry), this::onRetryClicked);

            showEmptyState(title, message, iconResource);
        } else {
            showMessage(message);
        }

    }

    public void onRefresh() {
        // Clearing emptyStateShown lets a recreated view show the progress row again;
        // pullRefreshPending makes the next updateItems replace the data.
        emptyStateShown = false;
        pullRefreshPending = true;

        reload();
    }

    public void onRetryClicked(View view) {
        // An empty view at alpha 0 cannot be seen, so taps on its button are ignored.
        if(emptyStateView.getAlpha() == 0)
            return;

        if (paginated) {
            // Puts the progress row back and turns on loading at start-up, so paging can start
            // again from an empty list.
            adapter.setEndlessProgressItem(progressItem);

            adapter.setLoadingMoreAtStartUp(true);
        }

        // Retry ends in onRefresh, which resets the empty-state flag, marks the next
        // result as a refresh and reloads.
        onRefresh();
    }

    /**
     * Loads items; called by reload
     */
    @Override
    public void onLoadMore(final int page, int size) {
        // page and size come straight from the adapter's endless callback.
        loadPage(page, size);
    }

    /**
     * Subclasses start the load here; reload calls it with page 0 and size 0.
     */
    public abstract void loadPage(int page, int size);

    public static class SectionAwareDivider extends CustomFlexibleItemDecoration {

        public SectionAwareDivider(Context context) {
            super(context);
        }

        @Override
        protected boolean shouldDrawDivider(RecyclerView.ViewHolder holder) {
            // Section header rows, recognized by their layout used as the view type, get no
            // divider; other rows follow the parent's rule.
            if (holder.getItemViewType() == R.layout.cell_standard_section) {
                return false;
            } else {
                return super.shouldDrawDivider(holder);
            }
        }
    }
}
