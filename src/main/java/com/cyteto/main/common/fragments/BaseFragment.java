/*
 * Base for the app's screen fragments. Views are bound with ButterKnife per view, the keyboard is
 * hidden on detach, a screen view goes to Analytics on start, and event-bus subscriptions are kept
 * until onDestroy disposes them. Progress dialogs live in the child fragment manager under the tag
 * "tagProgress". showProgress adds one only when none is present, and dismissProgressDelayed
 * removes it 50 ms later through the main handler. handleResponse stores the user profile from a
 * server response and may open the rating dialog. The analytics feature is looked up on this
 * fragment, then a ViewPagerFragment parent, then the host activity.
 */
package com.cyteto.main.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.core.Application;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.MainActivity;
import com.cyteto.main.ui.home.RatingDialogFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends com.github.programmerr47.navigation.f_2 {

    private List<Disposable> subscriptions;
    private Unbinder unbinder;
    /**
     * Volatile so a write on one thread is seen by reads on another; this class only sets its
     * initial value.
     */
    protected volatile long lastActionTime = 0;
    /**
     * Held here so getTitle2 answers even when no view exists.
     */
    private CharSequence title;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // hideKeyboard works from the activity's current focus, so it closes the keyboard for
        // whichever view holds focus.
        hideKeyboard();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fragments inside a ViewPagerFragment are not tracked here, and neither is a fragment
        // with no activity.
        if (!(getParentFragment() instanceof ViewPagerFragment) && getMainActivity() != null)
            Analytics.getInstance().trackScreen(getActivity(), getAnalyticsFeature(), getScreen());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (subscriptions != null) {
            for (Disposable subscription : subscriptions) {
                subscription.dispose();
            }
            subscriptions.clear();
            subscriptions = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here; it goes to the activity's back handling and
        // counts as consumed.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        getMainActivity().onBackPressed();
        return true;
    }

    private void onNavigateBack(View view) {
        // Dereferences getActivity(), so it must only run while attached; K0 below installs it as
        // the toolbar's click handler.
        getActivity().onBackPressed();
    }

    @Override
    protected void K0(Toolbar toolbar) {
        super.K0(toolbar);
        // Reads the activity's back stack, not the parent manager's. With entries it shows an
        // arrow; at the root of a non-MainActivity it shows a close icon; at the root of
        // MainActivity the icon is left unchanged.
        if (getMainActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        } else if(!(getActivity() instanceof MainActivity)) {
            toolbar.setNavigationIcon(R.drawable.ic_close);
        }
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
    }

    protected <T> void subscribeEvent(Class<T> eventClass, Consumer<T> consumer) {
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        final Disposable subscription =
                EventBus.getInstance().listen(eventClass).subscribe(consumer, this::logError);
        subscriptions.add(subscription);
    }

    protected void logError(Throwable th) {
        FirebaseCrashlytics.getInstance().recordException(th);
    }

    public void addFragment(Fragment fragment) {
        getMainActivity().addFragment(fragment);
    }

    /**
     * Leaves this screen: pops it when it is on the back stack, else finishes its activity.
     */
    public void navigateBack() {
        if (getActivity() == null) return;
        // One or more entries in the parent manager pop the top one; zero entries finish the
        // activity instead.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public CharSequence getTitle2() {
        return title;
    }

    public void setTitle2(CharSequence title) {
        this.title = title;

        // Posting defers the spoken announcement to the view's message queue, and
        // announceForAccessibility2 drops it when the title is empty.
        if (getView() != null) getView().post(() -> announceTitle(title));
        if (G0() != null) G0().setTitle(title);
    }

    private void announceTitle(CharSequence title) {
        announceForAccessibility2(title);
    }

    protected void announceForAccessibility2(CharSequence description) {
        if (getView() != null && !TextUtils.isEmpty(description)) getView().announceForAccessibility(description);
    }

    public void showMessage(String message) {
        getMainActivity().showMessage(message);
    }

    public void showMessageResource(int messageResId) {
        showMessage(getString(messageResId));
    }

    protected void showLoading2() {
        showProgressResource(R.string.common_loading);
    }

    protected void showProgressResource(int messageResId) {
        showProgress(getString(messageResId));
    }

    protected void showProgress(String message) {
        hideKeyboard();

        // showNow commits synchronously and would throw once state is saved, so in that case, and
        // when the fragment is detached or not added, the request is dropped.
        if (getHost() == null || isDetached() || !isAdded() || getChildFragmentManager().isStateSaved()) return;
        Fragment fragment = getChildFragmentManager().findFragmentByTag("tagProgress");
        // A dialog that is still being removed counts as absent; a second call while one is
        // showing adds nothing, so a single dismiss clears it.
        if (fragment == null || fragment.isRemoving()) {
            final ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setMessage(message);
            builder.setTitle("");
            // showNow makes the dialog findable by tag at once, which the check above relies on
            // for back-to-back calls.
            builder.build().showNow(getChildFragmentManager(), "tagProgress");
        }
    }

    private void dismissProgress() {
        // The child manager throws when there is no host, so a detached fragment returns early.
        if (getHost() == null) return;
        final DialogFragment fragment =
                (DialogFragment) getChildFragmentManager().findFragmentByTag("tagProgress");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    protected void dismissProgressDelayed() {
        // The posted action keeps a reference to this fragment and still runs if it was detached
        // meanwhile, where dismissProgress returns on the missing host.
        Application.Companion.getMainHandler().postDelayed(this::dismissProgress, 50);
    }

    public BaseActivity getMainActivity() {
        return (BaseActivity) getActivity();
    }

    abstract protected Analytics.SCREEN getScreen();

    abstract protected Analytics.FEATURE getFeature();

    public boolean hasChildFragments() {
        // Pops the top child back-stack entry synchronously; true means an entry was popped, false
        // means the child stack was empty.
        return getChildFragmentManager().popBackStackImmediate();
    }

    public Analytics.FEATURE getAnalyticsFeature() {
        if (getFeature() != Analytics.FEATURE.DYNAMIC)
            return getFeature();
        // For example, a DYNAMIC fragment in a pager whose feature is fixed takes the pager's
        // feature; a DYNAMIC pager passes the choice on to the activity, and with no activity the
        // result is IGNORE.
        if (getParentFragment() instanceof ViewPagerFragment
                && ((ViewPagerFragment)getParentFragment()).getFeature() != Analytics.FEATURE.DYNAMIC)
            return ((ViewPagerFragment)getParentFragment()).getFeature();
        if (getMainActivity() != null)
            return getMainActivity().getAnalyticsFeature();
        return Analytics.FEATURE.IGNORE;
    }

    public void handleResponse(BaseResponse response) {
        // Responses without a profile leave the store unchanged.
        if (response == null || response.userProfile == null) return;
        final UserProfile userProfile = response.userProfile;
        UserStore.getInstance().setUserProfile2(userProfile);

        final boolean hasShownRatingPopup = UserStore.getInstance().hasShownRatingPopup();
        // The popup opens only when the server asks for it and the store says it has not been
        // shown.
        if (userProfile.isShouldShowRatingPopup() && !hasShownRatingPopup) {
            showRatingDialog(userProfile.getActionRatingType());
        }
    }

    public void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            // A null or empty message is replaced by the generic fetch error.
            showMessage(getString(R.string.error_message_generic_fetch));
        } else {
            showMessage(message);
        }
    }

    public void showRatingDialog(String actionRatingType) {
        // The null tag means this dialog cannot be found by tag later, and each call adds a new
        // one.
        RatingDialogFragment.Companion.newInstance(actionRatingType)
                .show(getChildFragmentManager(), null);
    }

    public void hideKeyboard() {
        final Activity activity = getActivity();
        if (activity == null) return;
        final InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to use; HIDE_NOT_ALWAYS leaves a keyboard
        // that was forced open.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
