/*
 * Hosts a ViewPager of child fragments, with optional tabs, whose pages come from the PageProvider
 * held as the data model. loadData only calls createPageProvider, which is left empty for
 * subclasses. bindData attaches the FragmentAdapter, which reads count, titles and fragments from
 * the provider, and reveals the pager and app bar hidden in onViewCreated. The current page is
 * saved under "selected" and reapplied in onResume, and page selections report screens to
 * Analytics.
 */
package com.cyteto.main.common.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.analytics.AnalyticsListener;

/**
 * Fragment with ViewPager inside and optional tabs
 *
 * @param <T> provider of pages
 */
public abstract class ViewPagerFragment<T extends PageProvider> extends DataModelFragment<T> {

    /**
     * Created once in onCreate, before any view exists, and reused by every bindData call; it also
     * serves as the pager's page change listener.
     */
    protected FragmentAdapter pagerAdapter;
    @BindView(R.id.fragment_feed_viewpager) protected ViewPager viewPager;
    @BindView(R.id.tabLayout) protected TabLayout tabLayout;
    @BindView(R.id.common_appbar_layout) protected AppBarLayout appBarLayout;

    /**
     * -1 means no pending page. onViewCreated fills it from saved state, onResume applies and
     * resets it, and onPageSelected overwrites it with the page just chosen.
     */
    public int selectedPosition = -1;

    public ViewPagerFragment() {
    }

    @Override
    protected c createConfig() {
        b builder = b.o.a(R.layout.fragment_viewpager);
        builder.s();
        b titled = (b) builder.o(getTitle2());
        titled.t(R.layout.toolbar_tabs);
        return titled;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.TABS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moving to the restored page first means the analytics call below reads that page through
        // getCurrentItem.
        if (selectedPosition != -1) {
            viewPager.setCurrentItem(selectedPosition);
            if (tabLayout != null) {
                tabLayout.setScrollPosition(selectedPosition, 0, true);
            }
            selectedPosition = -1;
        }
        // The first resume with a provider present reports the current page once, because
        // ViewPager does not fire onPageSelected for the page it shows initially.
        if (!isViewLogged()) {
            if (hasDataModel()) {
                pagerAdapter.onPageSelected(viewPager.getCurrentItem());
                markViewLogged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when the layout has tabs. Without tabs a restored bundle lacks "selected", so
        // getInt returns 0 and onResume moves to page 0.
        if (tabLayout != null) {
            outState.putInt("selected", viewPager.getCurrentItem());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pager and app bar stay hidden until bindData runs with a provider.
        viewPager.setVisibility(View.INVISIBLE);
        appBarLayout.setVisibility(View.INVISIBLE);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected");
        }
    }

    /**
     * The page provider is this screen's data model: setting it binds the pages.
     */
    public void setPageProvider(T pageProvider) {
        setDataModel(pageProvider);
    }

    public T getPageProvider() {
        return getDataModel();
    }

    /**
     * Takes the page provider, not an adapter, and stores it as the data model.
     */
    public void setPagerAdapter(T pageProvider) {
        setPageProvider(pageProvider);
    }

    public T getPagerAdapter() {
        return getPageProvider();
    }

    /**
     * Loading the data of a pager is creating its page provider; subclasses either override this
     * or loadData.
     */
    public void createPageProvider() {
    }

    @Override
    public void loadData() {
        createPageProvider();
    }

    @Override
    public void bindData() {
        viewPager.setAdapter(pagerAdapter);
        // Clearing first keeps repeated bindData calls from registering the adapter more than
        // once, which would run onPageSelected and its analytics several times per page change.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // Tabs are hidden for zero or one page and shown for two or more; for example, a
            // provider with a single title shows no tab strip.
            tabLayout.setVisibility((getDataModel().getCount() <= 1) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Bridges the provider to the ViewPager, reading count, titles and fragments from the current
     * data model on every call, so a new provider takes effect at the next adapter query.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getDataModel().getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getDataModel().getPageTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Object item = super.instantiateItem(container, position);
            // FragmentStatePagerAdapter returns a restored fragment here without calling getItem.
            // Passing the result back therefore lets the provider see the live instance at each
            // position, including after state restore.
            if (item instanceof Fragment) {
                getDataModel().setFragment((Fragment) item, position);
            }
            return item;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                // Saved page state is dropped if it cannot be restored
            }
        }

        @Override
        public Fragment getItem(int position) {
            return getDataModel().getItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            Analytics.getInstance().trackScreen(getActivity(), getAnalyticsFeature(), getPageScreen(position));
            markViewLogged();
            // Asks the provider for the fragment at this position; if it implements
            // AnalyticsListener, its onEvent is called.
            Fragment fragment = getItem(position);
            if(fragment instanceof AnalyticsListener) {
                ((AnalyticsListener) fragment).onEvent();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        public Analytics.SCREEN getPageScreen(int position) {
            if(getItem(position) instanceof BaseFragment) {
                return ((BaseFragment) getDataModel().getItem(position)).getScreen();
            } else {
                return Analytics.SCREEN.IGNORE;
            }
        }
    }

}
