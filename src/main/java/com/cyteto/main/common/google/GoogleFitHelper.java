/*
 * Static helpers for Google sign-in with fitness options. A static block builds the shared sign-in
 * options once, dialogs ask the user to authorise or to open app settings, and onActivityResult
 * turns the returning results into AuthorizationCallback calls. Request code 9001 links the
 * authorization dialogs, through ActivityResultListener and FragmentResultListener, to
 * onActivityResult, and 9002 links the settings dialog to it. ensureSubscribed subscribes only
 * when no existing subscription matches DataType.e.
 */
package com.cyteto.main.common.google;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.Logs;
import com.cyteto.main.store.UserStore;

import f.d.a.c.a.c;
import f.d.a.c.a.d_2;

public class GoogleFitHelper {
    /**
     * Built by the static block from d_2's builder and added to signInOptions as an extension;
     * getSignedInAccount also uses it to look up the account.
     */
    public static com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension signInClient;
    public static GoogleSignInOptions signInOptions;
    /**
     * Set to true when the settings dialog's positive button opens app settings and to false on
     * its negative button; a dismissal leaves it unchanged.
     */
    public static boolean settingsOpened = false;

    static {
        d_2.a fitnessOptionsBuilder = d_2.d();

        // Data types requested from Google Fit
        fitnessOptionsBuilder.a(DataType.f, 0);
        fitnessOptionsBuilder.a(DataType.g, 0);
        fitnessOptionsBuilder.a(DataType.e, 0);

        signInClient = fitnessOptionsBuilder.b();
        // Starts from the default sign-in options and adds the scopes c.a and c.b plus the
        // extension, so one sign-in intent asks for all of them.
        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        optionsBuilder.requestScopes(c.a);
        optionsBuilder.requestScopes(c.b);
        optionsBuilder.addExtension(signInClient);

        signInOptions = optionsBuilder.build();
    }

    /**
     * Called only from ensureSubscribed, after no matching subscription was found; success and
     * failure are only logged.
     */
    private static void subscribeToSteps(Activity context, GoogleSignInAccount account) {
        c
            .c(context, account)
            .u(DataType.e)
            .addOnSuccessListener(aVoid -> Log.i("OptimityGoogleFit", DataType.e.r() + "Successfully subscribed!"))
            .addOnFailureListener(e -> Log.i("OptimityGoogleFit", DataType.e.r() + "There was a problem subscribing."));
    }

    /**
     * Returns null when GoogleSignIn.getLastSignedInAccount(context) gives null, before asking for the account with the fitness
     * options.
     */
    public static GoogleSignInAccount getSignedInAccount(Context context) {
        if (GoogleSignIn.getLastSignedInAccount(context) == null) {
            return null;
        }
        return GoogleSignIn.getAccountForExtension(context, signInClient);
    }

    /**
     * Both conditions must hold: the services check from GoogleApiStatus and a plugin with the tag
     * google_fit_android in UserStore.
     */
    public static boolean isGoogleFitAvailable() {
        if (!GoogleApiStatus.isAvailable()) return false;
        return UserStore.getInstance().getPluginByTag("google_fit_android") != null;
    }

    /**
     * Request codes other than 9001 and 9002 call neither callback, and neither does 9002 below
     * API level 29 (Q). For 9001, success means the intent yields a signed-in account; for 9002,
     * it means ACTIVITY_RECOGNITION is granted on return from settings.
     */
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data, AuthorizationCallback listener) {
        if (requestCode == 9001) {
            if (GoogleSignIn.getSignedInAccountFromIntent(data).isSuccessful()) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        } else if (requestCode == 9002 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }

    public static void showPermissionSettingsDialog(AppCompatActivity activity) {
        AlertDialogFragment.Builder apiDialog = new AlertDialogFragment.Builder(activity.getResources());
        apiDialog.setPositiveButton(R.string.open_settings_label);
        apiDialog.setNegativeButton(R.string.common_cancel);
        apiDialog.setMessage(R.string.steps_android_10_permission_description);
        apiDialog.setCancelable(true);
        apiDialog
            .show(activity.getSupportFragmentManager(), null)
            .setResultListener(new AlertDialogFragment.DialogResultListener() {
                @Override
                public void onPositiveClick(String tag, Object data) {
                    // Opens this app's details page in system settings; the result comes back to
                    // onActivityResult with code 9002.
                    Intent open_settings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    open_settings.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(open_settings, 9002);
                    settingsOpened = true;
                }

                @Override
                public void onNegativeClick(String tag, Object data) {
                    settingsOpened = false;
                }

                @Override
                public void onDismiss(String tag, Object data) {
                    Logs.logError(this, tag, data);
                }
            });
    }

    public static void showAuthenticationDialog(AppCompatActivity activity, boolean forceReconnect) {
        // The sign-in intent is built before the dialog, so a positive click launches it directly
        // through ActivityResultListener.
        Intent authIntent = GoogleSignIn.getClient(activity, signInOptions).getSignInIntent();
        GoogleSignIn.getAccountForExtension(activity, signInClient);

        // With forceReconnect, the sync status is reset to 0 before the dialog appears, whatever
        // the user then chooses, and the reconnect message is shown.
        if (forceReconnect) {
            // Reset the Google Fit sync status
            UserStore.getInstance().setGoogleFitSyncStatus(0);
        }

        AlertDialogFragment.Builder apiDialog = new AlertDialogFragment.Builder(activity.getResources());
        apiDialog.setPositiveButton(R.string.timeline_google_fit_authentication_alert_dialog_button1);
        apiDialog.setNegativeButton(R.string.common_no);
        apiDialog.setMessage(forceReconnect ? R.string.timeline_google_fit_reconnect_message : R.string.timeline_google_fit_authentication_alert_dialog_message);
        apiDialog.setCancelable(true);
        apiDialog
            .show(activity.getSupportFragmentManager(), null)
            .setResultListener(new ActivityResultListener(activity, authIntent));
    }

    /**
     * Same flow as showAuthenticationDialog without forceReconnect, except that the dialog uses
     * the fragment's manager and the result returns to the fragment through
     * FragmentResultListener. The fragment must be attached, because its activity is used to build
     * the client.
     */
    public static void showFragmentAuthenticationDialog(Fragment fragment) {
        Intent authIntent = GoogleSignIn.getClient(fragment.getActivity(), signInOptions).getSignInIntent();
        GoogleSignIn.getAccountForExtension(fragment.getActivity(), signInClient);

        AlertDialogFragment.Builder apiDialog = new AlertDialogFragment.Builder(fragment.getResources());
        apiDialog.setPositiveButton(R.string.timeline_google_fit_authentication_alert_dialog_button1);
        apiDialog.setNegativeButton(R.string.common_no);
        apiDialog.setMessage(R.string.timeline_google_fit_authentication_alert_dialog_message);
        apiDialog.setCancelable(true);
        apiDialog
            .show(fragment.getFragmentManager(), null)
            .setResultListener(new FragmentResultListener(fragment, authIntent));
    }

    /**
     * Does nothing when getSignedInAccount finds no account.
     */
    public static void disconnectFit(Activity activity) {
        GoogleSignInAccount googleSignInAccount = GoogleFitHelper.getSignedInAccount(activity);
        if ((googleSignInAccount != null)) {
            c
                .a(activity, googleSignInAccount)
                .t();
        }
    }

    /**
     * Runs asynchronously: the subscription list is read on success, while a failure is only
     * logged and nothing is subscribed.
     */
    public static void ensureSubscribed(Activity activity, GoogleSignInAccount googleSignInAccount) {
        c
            .c(activity, googleSignInAccount)
            .t()
            .addOnSuccessListener(googleFitSubscriptions -> {
                boolean subscribeToSteps = false;
                for (Subscription sc : googleFitSubscriptions) {
                    DataType dt = sc.q();
                    Log.i("OptimityGoogleFit", "Active subscription for data type: " + dt.r());
                    if (DataType.e.equals(dt))
                        subscribeToSteps = true;
                }
                // Subscribe to step counts when no active step subscription exists
                if (!subscribeToSteps)
                    subscribeToSteps(activity, googleSignInAccount);
            }).addOnFailureListener(e -> Log.i("OptimityGoogleFit", "Failed to get subscriptions: " + e));
    }

    /**
     * Callback passed to onActivityResult; exactly one of its methods runs for each handled
     * request code.
     */
    public interface AuthorizationCallback {
        void onSuccess();

        void onFailure();
    }
}
