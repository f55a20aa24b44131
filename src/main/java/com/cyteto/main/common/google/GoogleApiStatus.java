/*
 * Decides once, when the enum is first used, whether Google Play services are usable on this
 * device, and exposes the answer through isAvailable. The static block asks GoogleApiAvailability
 * for a status using the application's base context. It maps SUCCESS to AVAILABLE and the listed
 * failure codes to NOT_AVAILABLE, and it reports each failure to Analytics when a user profile is
 * loaded. Nothing reassigns the result afterwards, so it holds for the life of the process.
 */
package com.cyteto.main.common.google;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.core.Application;
import com.cyteto.main.store.UserStore;

public enum GoogleApiStatus {
    AVAILABLE,
    NOT_AVAILABLE,
    UNKNOWN;

    /**
     * Stays null for any status code that has no case, which isAvailable treats the same as
     * NOT_AVAILABLE.
     */
    private static GoogleApiStatus apiStatus;

    static {
        // Get Google Api Availability
        int status = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(Application.getInstance().getBaseContext());

        switch (status) {
            case ConnectionResult.SUCCESS:
                apiStatus = AVAILABLE;
                break;
            case ConnectionResult.SERVICE_MISSING:
                apiStatus = NOT_AVAILABLE;
                // Each report includes the profile ID, so it is sent only when a profile is
                // loaded; otherwise the status is recorded silently.
                if (UserStore.getInstance().getUserProfile2() != null) {
                    Analytics.reportException(new RuntimeException("Google Play service missing from " + UserStore.getInstance().getUserProfile2().getProfileID()));
                }
                break;
            case ConnectionResult.SERVICE_UPDATING:
                apiStatus = NOT_AVAILABLE;
                if (UserStore.getInstance().getUserProfile2() != null) {
                    Analytics.reportException(new RuntimeException("Google Play service updating from " + UserStore.getInstance().getUserProfile2().getProfileID()));
                }
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                apiStatus = NOT_AVAILABLE;
                if (UserStore.getInstance().getUserProfile2() != null) {
                    Analytics.reportException(new RuntimeException("Google Play service require update from " + UserStore.getInstance().getUserProfile2().getProfileID()));
                }
                break;
            case ConnectionResult.SERVICE_DISABLED:
                apiStatus = NOT_AVAILABLE;
                if (UserStore.getInstance().getUserProfile2() != null) {
                    Analytics.reportException(new RuntimeException("Google Play service disabled from " + UserStore.getInstance().getUserProfile2().getProfileID()));
                }
                break;
            // Both codes share one branch and one message.
            case ConnectionResult.SERVICE_INVALID:
            case ConnectionResult.API_UNAVAILABLE:
                apiStatus = NOT_AVAILABLE;
                if (UserStore.getInstance().getUserProfile2() != null) {
                    Analytics.reportException(new RuntimeException("Google Play service invalid or unavailable from " + UserStore.getInstance().getUserProfile2().getProfileID()));
                }
                break;
        }
    }

    public static boolean isAvailable() {
        return apiStatus == AVAILABLE;
    }
}
