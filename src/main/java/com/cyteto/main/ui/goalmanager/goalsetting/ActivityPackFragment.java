/*
 * Shows and edits one category: loadData fetches it by id, bindData fills the title and banner,
 * and updateViews redraws the switch, level row and reminder row from the model. Flipping the
 * switch sends activateCategory or deactivateCategory, whose replies reach handleActiveResponse;
 * picking a reminder time sends updateCategoryNotification, whose reply arrives as an event
 * subscribed in onCreate and handled by onNotificationUpdated. After each successful change the
 * model is updated, given to a CategoryListFragment target and an ActivityPackSettingActivity host
 * when present, and redrawn.
 */
package com.cyteto.main.ui.goalmanager.goalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.AlertDialogFragment2;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.categories.FetchCategoryResponse;
import com.cyteto.main.network.response.categories.UpdateCategoryActiveResponse;
import com.cyteto.main.network.response.categories.UpdateCategoryNotificationResponse;
import com.cyteto.main.ui.activities.pathway.PathwayFragment;
import com.cyteto.main.ui.goalmanager.CategoryListFragment;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class ActivityPackFragment extends DataModelFragment<CategoryData> implements RadialTimePickerDialogFragment.OnTimeSetListener {

    @BindView(R.id.fragment_goal_setting_active_switch)
    Switch mActiveSwitch;
    @BindView(R.id.fragment_goal_setting_level_panel)
    View mLevelPanel;
    @BindView(R.id.fragment_goal_setting_description_textview)
    TextView mDescriptionTextView;
    @BindView(R.id.fragment_goal_setting_level_textview)
    TextView mLevelTextView;
    @BindView(R.id.fragment_goal_setting_notification_textview)
    TextView mNotificationTextView;
    @BindView(R.id.toolbar_collapsing_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.toolbar_collapsing_image)
    MODraweeView mBannerImageView;
    @BindView(R.id.fragment_goal_setting_activity_table)
    FieldView fieldView;
    @BindView(R.id.common_appbar_layout)
    AppBarLayout appBar;

    /**
     * Set once in onCreate from the arguments; it only decides whether updateViews reveals the
     * switch panel, which updateViews never hides again.
     */
    private boolean allowActiveButton;

    /**
     * Passed as the deactivateCategory callback; wasEnable false means a plain failure puts the
     * switch back to checked.
     */
    private void onEnableActiveResponse(UpdateCategoryActiveResponse response, ErrorResponse error) {
        handleActiveResponse(response, error, false);
    }

    /**
     * Passed as the activateCategory callback; wasEnable true means a plain failure puts the
     * switch back to unchecked.
     */
    private void onDisableActiveResponse(UpdateCategoryActiveResponse response, ErrorResponse error) {
        handleActiveResponse(response, error, true);
    }

    /**
     * The flag is stored with putSerializable as a Boolean, which onCreate reads back with
     * getBoolean under the same key.
     */
    public static Fragment newInstance(String dataModelId, CategoryData dataModelFromIntent, boolean allowActive) {
        Bundle args = new Bundle();
        args.putString("DataModelIdKey", dataModelId);
        args.putSerializable("dataModel", dataModelFromIntent);
        args.putSerializable("argAllowActiveButton", allowActive);
        Fragment fragment = new ActivityPackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateViews() {
        if (allowActiveButton) {
            getView().findViewById(R.id.fragment_goal_setting_active_switch_panel).setVisibility(View.VISIBLE);
        }
        // The switch follows isSelected alone; both selected branches check it whether or not the
        // notification is active.
        if (getDataModel().isSelected() && getDataModel().isNotificationActive()) {
            mActiveSwitch.setChecked(true);
        } else if (getDataModel().isSelected()) {
            mActiveSwitch.setChecked(true);
        } else {
            mActiveSwitch.setChecked(false);
        }

        if (getDataModel().isSelected() && getDataModel().hasLevelOption()) {
            mLevelPanel.setVisibility(View.VISIBLE);
        } else {
            mLevelPanel.setVisibility(View.GONE);
        }

        mDescriptionTextView.setText(getDataModel().getCategoryDescription());
        // The level text is set only for a selected category, so an unselected one keeps whatever
        // text the view already had.
        if (getDataModel().isSelected()) {
            mLevelTextView.setText(getLevelText());
        }

        // The reminder row shows the notification's time; the server keeps a reminder only for a
        // goal that is chosen.
        if (getDataModel().isSelected() && getDataModel().getNotification() != null) {
            // time is minutes since midnight and must be 0 to 1439 or LocalTime.of throws; for
            // example 1125 gives 18:45, shown in the locale's short style such as 6:45 PM.
            int time = getDataModel().getNotification().getTime();
            mNotificationTextView.setText(getString(R.string.goals_settings_reminder,
                    LocalTime.of(time / 60, time % 60).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))));
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the category under the same key returnCategoryResult writes, so a caller can take it
     * from the activity result; an absent extra gives null.
     */
    public static CategoryData getCategoryDataFromIntent(Intent data) {
        return (CategoryData) data.getSerializableExtra("com.optimity.dooo.category");
    }

    private void loadBanner(View view) {
        mBannerImageView.setImage(getDataModel().getBanner());
    }

    @Override
    protected c createConfig() {
        b builder = b.o.a(R.layout.fragment_goal_setting);
        builder.t(R.layout.toolbar_collapsing);
        builder.s();
        return builder;
    }

    /**
     * A null result is ignored and the activity result left as it was; otherwise the model is
     * replaced and the activity's result becomes RESULT_OK carrying the category.
     */
    public void returnCategoryResult(CategoryData result) {
        if (result == null) {
            return;
        }
        setDataModel(result);
        Intent i = new Intent();
        i.putExtra("com.optimity.dooo.category", result);
        getActivity().setResult(Activity.RESULT_OK, i);
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.ACTIVITY_PACK;
    }

    /**
     * Called by the picker opened in onNotificationClicked; for example 18 and 45 store 1125. The
     * model is changed before the request, and the reply arrives as an
     * UpdateCategoryNotificationResponse event, not a callback.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (getDataModel() != null) {
            // notification time is stored in minutes of the day
            getDataModel().getNotification().setTime(hourOfDay * 60 + minute);
            hideKeyboard();
            String updateGoalMessage = getResources().getString(R.string.goals_settings_updating_goal);
            showProgress(updateGoalMessage);
            ApiClient.Companion.getInstance().updateCategoryNotification(getDataModel());
        }
    }

    @Override
    public boolean hasDataModel() {
        return getDataModel() != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 215 that carries an intent is used; its category
        // replaces the model through returnCategoryResult.
        if (resultCode == Activity.RESULT_OK && requestCode == 215) {
            if (data == null) {
                return;
            }
            returnCategoryResult((CategoryData) data.getSerializableExtra("CategoryData"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notification replies come only through this subscription, so it must exist before
        // onTimeSet sends a request.
        subscribeEvent(UpdateCategoryNotificationResponse.class, this::onNotificationUpdated);
        allowActiveButton = getArguments().getBoolean("argAllowActiveButton");
    }

    private void onNotificationUpdated(UpdateCategoryNotificationResponse response) {
        dismissProgressDelayed();
        if (response.isSuccess()) {
            // On success the server's notification replaces the local one, and the list target and
            // host activity get the model before the views redraw.
            getDataModel().updateNotification(response.getNotification());
            if (getTargetFragment() instanceof CategoryListFragment) {
                ((CategoryListFragment) getTargetFragment()).updateCategory(getDataModel());
            }
            if (getActivity() instanceof ActivityPackSettingActivity) {
                ((ActivityPackSettingActivity) getActivity()).addCategoryResult(getDataModel());
            }
            updateViews();
        } else {
            SnackbarHelper.showSnackbarResId(getView(), R.string.goals_settings_error_update_goal, Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * Opens the time picker at the reminder's time; the time picked comes back through onTimeSet.
     */
    @OnClick(R.id.fragment_goal_setting_notification_textview)
    void onNotificationClicked() {
        // Starts the picker at the stored time split into hour and minute, e.g. 450 minutes opens
        // at 7:30; the category must have a notification.
        int time = getDataModel().getNotification().getTime();
        RadialTimePickerDialogFragment picker = new RadialTimePickerDialogFragment();
        picker.setOnTimeSetListener(this);
        picker.setStartTime(time / 60, time % 60);
        picker.setThemeCustom(R.style.MyCustomBetterPickersDialogs);
        picker.show(getChildFragmentManager(), null);
    }

    @OnClick(R.id.fragment_goal_setting_level_panel)
    void onLevelTextClicked() {
        final Fragment fragment = PathwayFragment.newInstance(getDataModel());
        // This fragment becomes the target of the new PathwayFragment before it is added.
        fragment.setTargetFragment(this, 0);
        addFragment(fragment);
    }

    @Override
    public void loadData() {
        showLoading2();
        ApiClient.Companion.getInstance().fetchCategory(String.valueOf(getDataModelId()), true, this::onCategoryFetched);
    }

    private void onCategoryFetched(FetchCategoryResponse response, ErrorResponse error) {
        // Returns early only when the fragment is neither added nor visible, so such a late reply
        // changes nothing.
        if (!isAdded() && !isVisible()) {
            return;
        }
        dismissProgressDelayed();
        // On a null response the progress indicator is cleared and an error message is shown.
        if (response != null) {
            // The fetched category replaces the model and is handed to a CategoryListFragment
            // target if there is one.
            setDataModel(response.getCategory());
            if (getTargetFragment() instanceof CategoryListFragment) {
                ((CategoryListFragment) getTargetFragment()).updateCategory(getDataModel());
            }
        } else {
            showError(error != null ? error.getLocalizedMessage() : null);
        }
    }

    @Override
    public void bindData() {
        // The viewed event is tracked only until markViewLogged sets the flag, so later binds do
        // not record it again.
        if (!isViewLogged()) {
            Analytics.getInstance().trackActivityPackViewed(getDataModel());
            markViewLogged();
        }
        setTitle2(getDataModel().getCategoryName());
        loadBanner(getView());
        updateViews();
    }

    private String getLevelText() {
        // The current level is written as a plain decimal, e.g. level 3 gives "3".
        return String.format("%d", getDataModel().getUserCategory().getCurrentCategoryLevel());
    }

    @OnCheckedChanged(R.id.fragment_goal_setting_active_switch)
    void toggleActiveState(boolean isChecked) {
        if (getDataModel() != null) {
            hideKeyboard();
            if (!isChecked && getDataModel().isSelected()) {
                Analytics.getInstance().trackActivityPackActiveToggled(getDataModel(), false);
                String updateGoalMessage = getResources().getString(R.string.goals_settings_updating_goal);
                showProgress(updateGoalMessage);
                // Turning off a selected category deactivates it; the reply lands in
                // handleActiveResponse with wasEnable false.
                ApiClient.Companion.getInstance().deactivateCategory(getDataModel(), this::onEnableActiveResponse);
            } else if (isChecked && !getDataModel().isSelected()) {
                Analytics.getInstance().trackActivityPackActiveToggled(getDataModel(), true);
                String updateGoalMessage = getResources().getString(R.string.goals_settings_updating_goal);
                showProgress(updateGoalMessage);
                // Turning on an unselected category activates it; the reply lands in
                // handleActiveResponse with wasEnable true.
                ApiClient.Companion.getInstance().activateCategory(getDataModel(), this::onDisableActiveResponse);
            }
        }
    }

    // error code 1100 means the limit of active goals is reached
    private void handleActiveResponse(UpdateCategoryActiveResponse response, ErrorResponse error, boolean wasEnable) {
        dismissProgressDelayed();
        // A response means success: the server's user category replaces the local one, the views
        // redraw, and the list target and host activity receive the model.
        if (response != null) {
            getDataModel().updateUserCategory(response.getCategory().getUserCategory());
            updateViews();
            if (getTargetFragment() instanceof CategoryListFragment) {
                ((CategoryListFragment) getTargetFragment()).updateCategory(getDataModel());
            }
            if (getActivity() instanceof ActivityPackSettingActivity) {
                ((ActivityPackSettingActivity) getActivity()).addCategoryResult(getDataModel());
            }
        } else if (error != null && error.getCode() == 1100) {
            // The switch is unchecked before the limit dialog, matching the still unselected
            // model, so toggleActiveState sends nothing.
            mActiveSwitch.setChecked(false);
            final AlertDialogFragment2.AlertDialogBuilder builder = new AlertDialogFragment2.AlertDialogBuilder(getResources());
            builder.setMessage(getString(R.string.goals_settings_error_goals_limit_reached));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.common_okay);
            final AlertDialogFragment2 dialog = builder.show(getChildFragmentManager(), "tagAlertDialog");
            dialog.setAutoDismiss(true);
        } else {
            // Other failures show a snackbar and put the switch back: checked after a failed
            // deactivate, unchecked after a failed activate.
            SnackbarHelper.showSnackbarResId(getView(), R.string.goals_settings_error_update_goal, Snackbar.LENGTH_SHORT);
            mActiveSwitch.setChecked(!wasEnable);
        }
    }
}
