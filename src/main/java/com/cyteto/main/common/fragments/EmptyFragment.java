/*
 * Builds a fragment that shows one layout chosen at creation, carried in the arguments bundle
 * under "layout". It reports IGNORE for both its analytics feature and screen.
 */
package com.cyteto.main.common.fragments;

import android.os.Bundle;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;

public class EmptyFragment extends BaseFragment {

    public static EmptyFragment newInstance(int layoutRes) {
        Bundle bundle = new Bundle();
        bundle.putInt("layout", layoutRes);
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public EmptyFragment() {
    }

    @Override
    public c createConfig() {
        // Falls back to view_empty_view when the arguments hold no "layout" int. The arguments
        // themselves must be non-null, which holds when the fragment is built through newInstance.
        int layout = getArguments().getInt("layout", R.layout.view_empty_view);
        b builder = b.o.a(layout);
        builder.q();
        return builder;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.IGNORE;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.IGNORE;
    }
}
