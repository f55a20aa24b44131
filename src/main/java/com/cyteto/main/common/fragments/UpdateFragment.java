/*
 * Update prompt screen. The update button opens the app's store page, preferring the market:
 * scheme and falling back to the web page, while "maybe later" goes back like the back key. The
 * analytics screen and feature are both IGNORE.
 */
package com.cyteto.main.common.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;

/**
 * Tells the user that a newer version is available: update opens the store page, "maybe later"
 * closes the screen.
 */
public class UpdateFragment extends BaseFragment {

    @Override
    protected c createConfig() {
        b builder = b.o.a(R.layout.fragment_need_update);
        builder.q();
        return builder;
    }

    void onMaybeLaterClicked() {
        requireActivity().onBackPressed();
    }

    void onButtonClicked() {
        final String packageName = requireContext().getPackageName();
        try {
            // Throws ActivityNotFoundException when no app handles market: links; the exception is
            // caught below.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Opens the web store page for the same package id.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.IGNORE;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.IGNORE;
    }
}
