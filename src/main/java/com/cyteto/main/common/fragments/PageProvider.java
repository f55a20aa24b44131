package com.cyteto.main.common.fragments;

import androidx.fragment.app.Fragment;

/**
 * Contract between ViewPagerFragment and client application
 */
public interface PageProvider {

    /**
     * @return pages count
     */
    int getCount();

    /**
     * @param position position of page
     * @return page title
     */
    String getPageTitle(int position);

    /**
     * @param position position of fragment
     * @return fragment for the position
     */
    Fragment getItem(int position);

    /**
     * Setup fragment on page position
     *
     * @param fragment fragment
     * @param position position of fragment
     */
    void setFragment(Fragment fragment, int position);
}
