package com.cyteto.main.common.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.fragments.ProgressDialogFragment;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.core.Application;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.model.event.InvalidStateEvent;
import com.cyteto.main.ui.activities.ErrorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for all activities. It owns EventBus subscriptions for its lifetime, locks phones to
 * portrait, and offers shared progress, snackbar and error-view helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private List<io.reactivex.disposables.Disposable> disposables;
    protected ErrorFragment errorFragment;

    public BaseActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity finishes on InvalidStateEvent unless it overrides onInvalidState.
        subscribe(InvalidStateEvent.class, this::onInvalidState);
        // Only configurations where R.bool.isTablet is false are locked to portrait.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void onSubscriptionError(Throwable throwable) {
        // In RxJava a subscription that reaches onError ends, so that event type is not delivered
        // again to this activity.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Disposes all subscriptions, called from finish and onDestroy of the activity
     */
    private void disposeSubscriptions() {
        // Called from both finish and onDestroy. Setting the list to null makes the second call a
        // no-op.
        if (disposables != null) {
            for (io.reactivex.disposables.Disposable subscription : disposables) {
                subscription.dispose();
            }
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeSubscriptions();
    }

    @Override
    public void finish() {
        super.finish();
        disposeSubscriptions();
    }

    /**
     * Subscribes to an event on the EventBus; the subscription is disposed in finish or onDestroy
     *
     * @param cls the class of the event
     * @param onNext the consumer of the event class
     * @param <T> The type of the event
     */
    protected final <T> void subscribe(Class<T> cls, io.reactivex.functions.Consumer<T> onNext) {
        // The list is created lazily. A subscribe after disposal starts a new list, which is
        // disposed on the next finish or onDestroy.
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        io.reactivex.disposables.Disposable subscription = EventBus.getInstance()
                .listen(cls)
                .subscribe(
                        onNext,
                        this::onSubscriptionError
                );
        disposables.add(subscription);
    }


    /**
     * Extracts the Pushdata from the {@link Intent}s extras and removes it from them.
     * In the case that the {@link Intent} has no pushdata, {@code null} is returned.
     *
     * @param intent The intent that the activity was, or will be started with
     * @return The extracted pushdata, null if none is found
     */
    protected final AppLink extractPushData(Intent intent) {
        AppLink appLink = null;
        Bundle extras = intent.getExtras();

        // "keyPush" is the same key that hasPushData checks.
        if (extras != null && extras.containsKey("keyPush")) {
            appLink = (AppLink) extras.getSerializable("keyPush");
            // getExtras returns a copy, so the removal only takes effect once it is written back
            // with replaceExtras. This way push data is consumed once.
            extras.remove("keyPush");
            intent.replaceExtras(extras);
        }

        return appLink;
    }

    /**
     * This is called when the CURRENT SESSION is invalid.
     * The default behaviour is to call finish
     * @param event the error will contain the reason. Extract a string from there if needed
     */
    protected void onInvalidState(InvalidStateEvent event) {
        finish();
    }

    public void replaceFragment(Fragment fragment) {
        // Subclasses call super first, so the keyboard is hidden before the transaction.
        hideKeyboard();
    }

    /**
     * Shows the fragment over the current one, on the back stack (see replaceFragment).
     */
    public void addFragment(Fragment fragment) {
        replaceFragment(fragment);
    }

    public void showMessage(String message) {
        showSnackbar(message);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //The currently focused view supplies the window token.
        if (this.getCurrentFocus() == null || imm == null) return;
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * This function returns the type of Analytics category the activity associates with,
     * read from the "ANALYTICS_CATEGORY" intent extra.
     *
     * @return The feature that this class is associated with, "FEATURE.IGNORE" if none is set
     */
    public Analytics.FEATURE getAnalyticsFeature() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Analytics.FEATURE feature = (Analytics.FEATURE) getIntent().getExtras().getSerializable("ANALYTICS_CATEGORY");
            // A missing extra or a null value both yield IGNORE.
            return feature != null ? feature : Analytics.FEATURE.IGNORE;
        }
        return Analytics.FEATURE.IGNORE;
    }

    protected final boolean hasPushData(Intent intent) {
        boolean hasPushData = false;
        Bundle extras = intent.getExtras();

        if (extras != null && extras.containsKey("keyPush")) {
            hasPushData = true;
        }

        return hasPushData;
    }

    @Override
    public void onBackPressed() {
        // When the visible fragment is a BaseFragment whose hasChildFragments() is true, the back
        // press is consumed. Neither super nor hideKeyboard runs.
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.hasChildFragments()) {
                return;
            }
        }

        super.onBackPressed();
        hideKeyboard();
    }

    /**
     * Gets the current visible fragment on the class.
     *
     * @return the first fragment that is visible and whose state is not saved, null if none
     */
    public Fragment getVisibleFragment(){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Returns the first match in list order, or null when no fragment qualifies.
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible() && !fragment.isStateSaved())
                return fragment;
        }
        return null;
    }

    public void showProgress(String message) {
        hideKeyboard();
        if (getSupportFragmentManager().isStateSaved()) {
            /**
             * Activity is possibly in background, do not show any fragment.
             */
            return;
        }
        Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("tagProgress");
        // A dialog that is being removed counts as absent, so a new one is shown. Otherwise an
        // existing dialog keeps its old message.
        if (progressDialog == null || progressDialog.isRemoving()) {
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setMessage(message);
            builder.setSubtitle("");
            // dismissProgress looks up the same "tagProgress" tag.
            builder.build().show(getSupportFragmentManager(), "tagProgress");
        }
    }

    public void dismissProgressDelayed() {
        // Dismissal runs 50 ms later on the main handler. Until then, the method reference keeps
        // this activity reachable.
        Application.Companion.getMainHandler().postDelayed(this::dismissProgress, 50);
    }

    private void dismissProgress() {
        androidx.fragment.app.DialogFragment progress = (androidx.fragment.app.DialogFragment) getSupportFragmentManager().findFragmentByTag("tagProgress");
        if (progress != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    public void setErrorVisible(boolean visible) {
        if (errorFragment != null && errorFragment.getView() != null) {
            errorFragment.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showErrorResource(int messageId) {
        showSnackbar(getString(messageId));
    }

    public void showError3(String message) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the generic fetch
        // error.
        if (TextUtils.isEmpty(message)) {
            showSnackbar(getString(R.string.error_message_generic_fetch));
            return;
        }

        showSnackbar(message);
    }

    public void showSnackbar(String message) {
        SnackbarHelper.showSnackbarText(findViewById(android.R.id.content), message, 0);
    }

    public void showRetryOption(String retryText, View.OnClickListener listener) {
        // errorFragment stays null until onContentChanged finds an ErrorFragment. Calls made
        // before that do nothing.
        if (errorFragment != null && errorFragment.getEmptyStateView() != null) {
            errorFragment.getEmptyStateView().setButton(retryText, listener);
        }
    }

    public void showErrorDetails(String title, String description, int errorImageResId) {
        if (errorFragment != null && errorFragment.getEmptyStateView() != null) {
            errorFragment.getEmptyStateView().setContent(title, description, errorImageResId);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Only layouts with an ErrorFragment at R.id.emptyFragment get error handling. It starts
        // hidden and has no retry button.
        if (getSupportFragmentManager().findFragmentById(R.id.emptyFragment) instanceof ErrorFragment) {
            errorFragment = (ErrorFragment) getSupportFragmentManager().findFragmentById(R.id.emptyFragment);
            errorFragment.getEmptyStateView().setButton(null, null);
            setErrorVisible(false);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Below Lollipop the toolbar is given a white background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.white));
        }
    }
}
