/*
 * Fallback control for unsupported challenge types: it inflates a fixed layout, and completion
 * requests do nothing.
 */
package com.cyteto.main.ui.activities.fragments;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;

/**
 * Used for unsupported challenge types
 */
public class NotSupportedChallengeFragment extends BaseChallengeControlFragment {
    @Override
    protected c createConfig() {
        return b.o.a(R.layout.fragment_detail_challenge_not_supported);
    }

    @Override
    void onCompleteRequested() {
    }
}
