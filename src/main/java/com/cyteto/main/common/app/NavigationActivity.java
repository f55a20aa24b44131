/*
 * Hosts a single fragment whose class arrives as the Serializable extra
 * "NavigationActivityFragment", set by createIntent or createIntentWithArgs. showInitialFragment
 * builds that fragment by reflection and passes the whole extras bundle as its arguments. The
 * activity also handles VersionControlResponse events from the event bus, plus any answer already
 * stored in Application.versionAnswer, by showing an optional or a forced update dialog. A
 * positive answer in that dialog opens the store URL and finishes the activity through
 * UpdateDialogListener. The status bar colour is chosen by the fragment's type.
 */
package com.cyteto.main.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.AlertDialogFragment2;
import com.cyteto.main.core.Application;
import com.cyteto.main.network.response.authentication.VersionControlResponse;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.StepTogetherFragment;
import com.cyteto.main.ui.reward.RewardsFragment;
import com.cyteto.main.ui.reward.vrs.VariableRewardSpenderFragment;

import java.lang.ref.WeakReference;

public class NavigationActivity extends BaseActivity {

    /**
     * Static, so it holds no reference to the activity. The dialog is held only weakly, so this
     * callback does not keep the dialog alive.
     */
    private static class UpdateDialogListener implements AlertDialogFragment2.UpdateDialogCallback {

        WeakReference<Fragment> fragmentRef;

        UpdateDialogListener(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDialogResult(int result, String tag, Object data) {
            // Only RESULT_OK acts; cancel and other results are ignored. The data is the response
            // given to builder.setResponse.
            if (result == Activity.RESULT_OK) {
                VersionControlResponse versionControlResponse = (VersionControlResponse) data;
                if (versionControlResponse == null) {
                    return;
                }

                // The dialog may have been collected or detached from its activity; in that case
                // nothing is launched.
                if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
                    return;
                }

                String url = versionControlResponse.getStoreURL();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Starts the store intent from the dialog fragment, then finishes the hosting
                // activity.
                fragmentRef.get().startActivity(i);
                fragmentRef.get().getActivity().finish();
            }
        }
    }

    public static Intent createIntent(Context context, Class<? extends Fragment> fragment) {
        Bundle extras = new Bundle();
        return createIntentWithArgs(context, fragment, extras);
    }

    /**
     * A null extras bundle is replaced with an empty one. A bundle passed in by the caller gets
     * the fragment class written into it, and all of its entries later become the fragment's
     * arguments.
     */
    public static Intent createIntentWithArgs(Context context, Class<? extends Fragment> fragment, Bundle extras) {
        Intent intent = new Intent(context, NavigationActivity.class);
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable("NavigationActivityFragment", fragment);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * The layout given here must contain fragmentContainer, because replaceFragment and
     * showInitialFragment both place fragments into it.
     */
    public NavigationActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public NavigationActivity() {
        super(R.layout.activity_navigation);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        super.replaceFragment(fragment);
        FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
        // This uses the same tag as the initial fragment, so showInitialFragment's lookup finds
        // either one.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, "fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is made through BaseActivity.subscribe, so it is disposed in finish or
        // onDestroy.
        showInitialFragment();
        subscribe(VersionControlResponse.class, this::checkVersion);
        // The application's check may have been answered before this screen subscribed.
        if (Application.versionAnswer != null) checkVersion(Application.versionAnswer);
    }

    public void showInitialFragment() {
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().hasExtra("NavigationActivityFragment")) return;
        Class<? extends Fragment> className = (Class<? extends Fragment>) getIntent().getExtras().getSerializable("NavigationActivityFragment");
        // After recreation, the fragment manager restores the tagged fragment, so a second
        // instance is not created. A missing or null class stops here.
        if (getSupportFragmentManager().findFragmentByTag("fragment") != null || className == null) {
            return;
        }

        try {
            // newInstance needs an accessible no-argument constructor. Any exception from it or
            // from the transaction finishes the activity. The first fragment is not added to the
            // back stack, so pressing back from it leaves the activity.
            Fragment fragment = className.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, fragment, "fragment");
            fragmentTransaction.commit();
            applyStatusBarColor(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void applyStatusBarColor(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // White is the default. Example: a RewardsFragment or StepTogetherFragment gets
            // color_primary instead.
            int color = R.color.color_white;

            if (fragment instanceof RewardsFragment || fragment instanceof StepTogetherFragment) {
                color = R.color.color_primary;
            }  else if (fragment instanceof VariableRewardSpenderFragment) {
                color = R.color.vrs_top_color;
            }
            setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, color));
        }
    }

    private void checkVersion(VersionControlResponse versionControlResponse) {
        // Clears the stored answer so that a later onCreate does not handle the same response
        // again.
        Application.versionAnswer = null;
        if (!versionControlResponse.isSuccess()) {
            return;
        }
        // Unsuccessful responses are ignored, isAllowed leads to the optional path, and anything
        // else leads to the forced path.
        if (versionControlResponse.isAllowed()) {
            showOptionalUpdate(versionControlResponse);
            return;
        }

        showForcedUpdate(versionControlResponse);
    }

    private void showForcedUpdate(VersionControlResponse v) {
        // A logged-in user is only logged out in this call, and no dialog is shown. Otherwise a
        // dialog appears that the user cannot dismiss without choosing update.
        if (UserStore.getInstance().isLoggedIn()) {
            UserStore.getInstance().logout();
            /**
             * A logged-in user receiving a forced update is logged out
             */
        } else {
            AlertDialogFragment2.AlertDialogBuilder builder = new AlertDialogFragment2.AlertDialogBuilder(getResources());
            builder.setTitle(R.string.common_update_available_title);
            builder.setMessage(getString(R.string.common_update_forced_update, v.getLatestVersion()));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.common_update);
            builder.setResponse(v);
            AlertDialogFragment2 f = builder.show(getSupportFragmentManager(), null);
            f.setCancelable(false);
            f.setCallback(new UpdateDialogListener(f));
        }
    }

    private void showOptionalUpdate(VersionControlResponse v) {
        // Example: a latest build of 2773 or lower returns here; 2774 goes on to the stored-notice
        // check.
        int currentBuild = 2773;
        /**
         * No update dialog if the current build is not older than the latest build.
         */
        if (currentBuild >= v.getLatestBuildNumber()) {
            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("prefVersionControl", MODE_PRIVATE);
        // This is 0 when nothing has been stored yet, so the first newer build always passes this
        // check.
        int lastVersionNotified = sharedPreferences.getInt("keyLastNotifyVersionCode", 0);
        /**
         * If the user was already notified about this build or a later one, then return.
         */
        if (lastVersionNotified >= v.getLatestBuildNumber()) {
            return;
        }

        AlertDialogFragment2.AlertDialogBuilder builder = new AlertDialogFragment2.AlertDialogBuilder(getResources());
        builder.setTitle(R.string.common_update_available_title);
        builder.setMessage(getString(R.string.common_update_available_message, v.getLatestVersion())+"\n\n"+v.getLatestReleaseNote());
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.common_update);
        builder.setNegativeButton(R.string.common_cancel);
        builder.setResponse(v);
        AlertDialogFragment2 f = builder.show(getSupportFragmentManager(), null);
        f.setCallback(new UpdateDialogListener(f));
        // The build number is stored as soon as the dialog is shown, whatever the user chooses, so
        // each latest build number is offered only once.
        sharedPreferences.edit().putInt("keyLastNotifyVersionCode", v.getLatestBuildNumber()).apply();
    }

    /**
     * Does nothing below Lollipop.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
