/*
 * Base for the app's dialog fragments, built on the navigation library's dialog class. Views are
 * bound with ButterKnife when the view is created and unbound when it is destroyed, and the dialog
 * window is stretched to the display width once the activity exists. Event-bus subscriptions made
 * through subscribeEvent pile up in one list until onDestroy disposes them, so they outlive view
 * recreation. Progress dialogs are shown and found through this fragment's own manager under the
 * one tag "tagProgress", so showProgress and dismissProgress always meet. Subclasses supply the
 * analytics screen and feature, and a DYNAMIC feature is resolved against the host activity.
 */
package com.cyteto.main.common.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.core.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogFragment extends com.github.programmerr47.navigation.e_2 {

    //region Fields
    private Unbinder unbinder;

    /**
     * Created lazily by the first subscribeEvent and set back to null on destroy, so it is null
     * whenever no subscription is live.
     */
    private List<Disposable> subscriptions;

    /**
     * Kept only for subclasses to read through getListener; this class never invokes it.
     */
    private DialogCallback listener;
    //endregion

    //region Getters & Setters
    protected DialogCallback getListener() {
        return listener;
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public BaseActivity getHostActivity() {
        // The cast assumes the host is a BaseActivity and throws ClassCastException for any other
        // host; a detached fragment yields null.
        return (BaseActivity) getActivity();
    }
    //endregion

    //region Fragment
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding after super ties this Unbinder to the current view; onDestroyView releases it,
        // and a recreated view gets a fresh binding.
        unbinder = ButterKnife.bind(this, view);
        // Transparent background and no title. A tap outside cancels until the override of setCancelable
        // below is called with false.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking uses the parent fragment's feature, not resolveFeature, and a dialog without a
        // BaseFragment parent logs no screen at all.
        if (getParentFragment() instanceof BaseFragment)
            Analytics.getInstance().trackScreen(getActivity(),
                    ((BaseFragment)getParentFragment()).getAnalyticsFeature(), getScreen());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is the raw display width in pixels, for example 1080 on a 1080x2340 display,
            // and the height wraps the content; setFullScreen can later replace both.
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers a view that never reached onViewCreated.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing here rather than in onDestroyView keeps listeners alive between views, and
        // after unbinding the bound view fields are null, so a consumer must not assume they
        // exist.
        disposeSubscriptions();
    }
    //endregion

    protected abstract Analytics.SCREEN getScreen();

    protected abstract Analytics.FEATURE getFeature();

    //region Methods
    protected final Analytics.FEATURE resolveFeature() {
        // A fixed feature wins. DYNAMIC defers to the host activity's feature, and with no host it
        // falls back to IGNORE. getFeature is read twice, so it must return the same value each
        // time.
        if (getFeature() != Analytics.FEATURE.DYNAMIC)
            return getFeature();
        if (getHostActivity() != null)
            return getHostActivity().getAnalyticsFeature();
        return Analytics.FEATURE.IGNORE;
    }

    public void showMessage(String message) {
        // Needs an attached activity, since getActivity() is dereferenced, and anchors the
        // snackbar to the activity's content view rather than to this dialog's view.
        SnackbarHelper.showSnackbarText(getActivity().findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG);
    }

    public void showMessageResource(int message) {
        this.showMessage(getString(message));
    }

    public void showProgress(String title) {
        final ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        builder.setMessage(title);
        // show() only commits a transaction, so a dismissProgress issued right after may not find
        // the dialog under its tag yet.
        builder.build().show(getFragmentManager(), "tagProgress");
    }

    public void showProgressResource(int title) {
        this.showProgress(getString(title));
    }

    public void dismissProgress() {
        final ProgressDialogFragment fragment =
                (ProgressDialogFragment) getFragmentManager().findFragmentByTag("tagProgress");
        if (fragment != null) {
            // Allowing state loss lets the dismissal go through even after the host state has been
            // saved.
            fragment.dismissAllowingStateLoss();
        }
    }

    protected <T> void subscribeEvent(Class<T> eventClass, Consumer<T> consumer) {
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        // No error consumer is passed, so a failing stream reports to RxJava's global error
        // handler.
        final Disposable subscription = EventBus.getInstance().listen(eventClass).subscribe(consumer);
        subscriptions.add(subscription);
    }
    //endregion

    private void disposeSubscriptions() {
        if (subscriptions != null) {
            for (Disposable subscription : subscriptions) {
                subscription.dispose();
            }
            subscriptions.clear();
            // Returning to null restores the lazy state, so a later subscribeEvent starts a new
            // list.
            subscriptions = null;
        }
    }

    /**
     * Full screen stretches the dialog window over the whole screen; otherwise it is full width
     * with the height of its content.
     */
    public void setFullScreen(boolean fullScreen) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Works only once the dialog and its window exist; before that the call does nothing.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // If this is called before the dialog exists, only the fragment's flag changes, and
            // onViewCreated later still turns cancel-on-outside-touch on.
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }
}
