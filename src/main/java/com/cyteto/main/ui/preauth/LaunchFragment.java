/*
 * First pre-auth screen, offering account creation and login. Each button pushes the matching next
 * screen through the parent fragment, and a tap does nothing if the parent is not a BaseFragment.
 */
package com.cyteto.main.ui.preauth;

import butterknife.OnClick;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseFragment;

public class LaunchFragment extends BaseFragment {
    //
    // Overrides
    //
    @Override
    protected c createConfig() {
        com.github.programmerr47.navigation.b builder =
                com.github.programmerr47.navigation.b.o.a(R.layout.fragment_launch);
        builder.q();
        return builder;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.PRE_AUTHENTICATION;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.LAUNCH;
    }

    //
    // Handlers
    //
    @OnClick(R.id.fragment_launch_signup)
    void onCreateAccountClicked() {
        // The instanceof check is also false for a null parent, so a fragment shown without a
        // parent ignores the tap.
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment())
                    .addFragment(SignUpFormFragment.newInstance(null));
        }
    }

    @OnClick(R.id.fragment_launch_login)
    void onLoginClicked() {
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).addFragment(LogInFragment.newInstance());
        }
    }
}
