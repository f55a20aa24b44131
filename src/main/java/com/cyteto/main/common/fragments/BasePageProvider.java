/*
 * Gives page providers a titles list that supplies both each page's title and the page count. It
 * also forwards every fragment set on a page to FragmentUtils.registerFragment, while subclasses
 * fill titles and supply getItem.
 */
package com.cyteto.main.common.fragments;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageProvider implements PageProvider {
    protected List<String> titles = new ArrayList<>();

    @Override
    public String getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public void setFragment(Fragment fragment, int position) {
        FragmentUtils.registerFragment(this, fragment, position);
    }
}
