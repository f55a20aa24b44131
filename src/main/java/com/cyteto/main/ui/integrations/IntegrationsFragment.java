/*
 * Shows the user's health-data plugins, fetched from the API and split into a recommended section
 * and an all-plugins section, and connects or disconnects one when its row is tapped. A tap stores
 * the plugin in pendingPlugin and then takes one of two routes. Sync-mode plugins open a sync or
 * unsync URL flow that returns with request code 207. Other plugins take a per-tag flow: a Google
 * calendar token, Samsung Health callbacks, Google Fit authorization, or the pedometer service.
 * Server add and remove responses arrive through event subscriptions and trigger a refresh, which
 * refetches and rebuilds the list. The rebuild also compares pendingPlugin's earlier selection
 * with the new state to log the change. pendingPlugin is kept in saved state so these callbacks
 * still have a target after the fragment is recreated.
 */
package com.cyteto.main.ui.integrations;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.flexibleitems.item.LayoutItem;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.common.google.GoogleFitHelper;
import com.cyteto.main.common.google.GoogleSignInHelper;
import com.cyteto.main.common.samsung.SamsungHealthCallback;
import com.cyteto.main.common.samsung.SamsungHealthHelper;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.model.event.ExternalDeviceConnectedEvent;
import com.cyteto.main.model.event.PluginChangedEvent;
import com.cyteto.main.model.event.RequestStepSyncEvent;
import com.cyteto.main.model.plugin.PluginModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.plugin.AddPluginResponse;
import com.cyteto.main.network.response.plugin.FetchAllPluginsResponse;
import com.cyteto.main.network.response.plugin.FetchPluginSyncURLResponse;
import com.cyteto.main.network.response.plugin.RemovePluginResponse;
import com.cyteto.main.pedometer.SensorListener;
import com.cyteto.main.ui.connect_devices.ConnectDevicesActivity;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Acts as the row click listener and as the Samsung Health callback; every callback reads the
 * shared pendingPlugin field.
 */
public class IntegrationsFragment extends OptimityRecyclerFragment<IntegrationsListItem> implements FlexibleAdapter.OnItemClickListener, SamsungHealthCallback {

    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        // Without a title the default navigation configuration is adjusted before use
        if (showTitle) {
            return super.createConfig();
        } else {
            com.github.programmerr47.navigation.b oldConfig = (com.github.programmerr47.navigation.b) super.createConfig();
            oldConfig.q();
            return oldConfig;
        }
    }

    // Plugins with these tags are connected through ConnectDevicesActivity instead of the webview activity
    private HashSet<String> createCustomFlowTags() {
        // Only these two tags open ConnectDevicesActivity in onSyncUrlFetched; any other sync-mode
        // tag opens IntegrationsWebviewActivity.
        return new HashSet<String>(Arrays.asList("fitbit", "garmin_connect"
        ));
    }

    /**
     * Passed to payload.getRecommended and payload.getPlugins to choose which plugins are listed;
     * it is 0 when there are no arguments or the key is absent, as in newInstanceForOnboarding.
     */
    private int filterId;
    /**
     * Added as a scrollable header only when showTitle is true; createItemDecoration gives its
     * layout zero insets.
     */
    private LayoutItem<BaseViewHolder> headerItem = new LayoutItem<>(R.layout.cell_integrations_header);

    /**
     * Built once per fragment instance and only read in onSyncUrlFetched.
     */
    private HashSet<String> customFlowTags = createCustomFlowTags();

    /**
     * Created in connectPlugin for a calendar plugin, then disconnected and set to null by
     * CalendarAuthListener on either a token or a failure.
     */
    private GoogleSignInHelper calendarAuth;
    private boolean authInProgress;
    /**
     * The plugin from the last tapped row, holding its selection state from before the tap. The
     * Samsung callbacks and onPermissionsGranted do nothing while it is null, and onPluginsFetched
     * clears it once the fetched list has a plugin with the same id.
     */
    private PluginModel pendingPlugin;
    private boolean showTitle = true;
    /**
     * Both headers are rebuilt on each successful fetch; recommendedHeader is only reassigned when
     * the recommended list is non-empty.
     */
    private SectionItem recommendedHeader;
    private SectionItem allPluginsHeader;
    /**
     * Set by showPluginResult after a successful Google Fit add, then cleared by the next
     * onPluginsFetched, which posts the step sync request.
     */
    private boolean pendingStepSync = false;
    /**
     * Passed to fetchAllPlugins. It is set by onRefresh and cleared only when a payload arrives,
     * so every fetch in between passes true.
     */
    private boolean refreshNeeded;
    /**
     * Only sent to analytics in onCreate; it is empty when no arguments are given.
     */
    private String origin = "";

    /**
     * Leaves shouldShowTitle unset, so onCreate's default of true applies and the title header is
     * shown.
     */
    public static IntegrationsFragment newInstanceForSettings(int filterId) {
        Bundle args = new Bundle();
        args.putInt("filterId", filterId);
        args.putString("origin", "settings");
        IntegrationsFragment fragment = new IntegrationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no filterId, so onCreate reads 0 for it.
     */
    public static IntegrationsFragment newInstanceForOnboarding() {
        Bundle args = new Bundle();
        args.putBoolean("shouldShowTitle", false);
        args.putString("origin", "onboarding");
        IntegrationsFragment fragment = new IntegrationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            filterId = getArguments().getInt("filterId");
            showTitle = getArguments().getBoolean("shouldShowTitle", true);
            origin = getArguments().getString("origin", "");
        } else {
            filterId = 0;
        }

        // Subscribed in onCreate so that add and remove results started from any flow below reach
        // showPluginResult, and device connections trigger a refresh.
        subscribeEvent(AddPluginResponse.class, event -> onAddPluginResponse(event));
        subscribeEvent(RemovePluginResponse.class, event -> onRemovePluginResponse(event));
        subscribeEvent(ExternalDeviceConnectedEvent.class, event -> onExternalDeviceConnected(event));

        if (savedInstanceState != null) {
            // Restores the pending plugin so that a permission or auth result delivered after
            // recreation still applies to the tapped plugin.
            pendingPlugin = (PluginModel) savedInstanceState.getSerializable("pendingPlugin");
        }

        Analytics.getInstance().logTrackerMenuViewed("menu", "sync_devices", origin);
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.INTEGRATIONS;
    }

    @Override
    public void restoreItems(FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> adapter, Bundle savedInstanceState) {
        super.restoreItems(adapter, savedInstanceState);
        // With a title the header row is shown; without one, the navigation config is adjusted and
        // applied instead, matching createConfig.
        if (showTitle) {
            adapter.addScrollableHeader(headerItem);
        } else {
            com.github.programmerr47.navigation.b builder = (com.github.programmerr47.navigation.b) super.createConfig();
            builder.q();
            setNavigationConfig(builder);
        }
        // Turns pagination off because loadPage ignores page and pageSize and always fetches the
        // full plugin list.
        setPaginated(false);
    }

    @Override
    public void loadPage(int page, int pageSize) {
        ApiClient.Companion.getInstance().fetchAllPlugins(refreshNeeded, (response, error) -> onPluginsFetched(response, error));
    }

    @Override
    public void onRefresh() {
        // Set before the parent refresh runs; it stays true until onPluginsFetched receives a
        // payload.
        refreshNeeded = true;
        super.onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored as Serializable, which restoring in onCreate depends on.
        outState.putSerializable("pendingPlugin", pendingPlugin);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to both Google helpers, each with a new listener
        // instance, before the sync URL result is checked.
        GoogleSignInHelper.handleSignInResult(requestCode, resultCode, data, new CalendarAuthListener());
        GoogleFitHelper.onActivityResult(getActivity(), requestCode, resultCode, data, new GoogleFitAuthListener());

        // 207: result of the sync URL flow started in onSyncUrlFetched
        if (requestCode == 207 && resultCode == Activity.RESULT_OK) {

            // After a successful sync flow the progress message is shown and the list is refetched
            // so the plugin's new state appears.
            showProgress(getString(R.string.connect_device_success_validic));
            onRefresh();
        }
    }

    @Override
    public void onPermissionsGranted() {
        // Samsung Health permissions were granted, so the pending plugin is added by its numeric
        // id; the response comes back through the AddPluginResponse subscription.
        if (getContext() == null || pendingPlugin == null) {
            return;
        }

        showProgress(getString(R.string.connect_device_dialog_adding_plugin_message));
        ApiClient.Companion.getInstance().addPlugin(String.valueOf(pendingPlugin.getPluginID()));
    }

    @Override
    public void onPermissionsDenied() {
        if (getContext() == null || pendingPlugin == null || getActivity() == null) {
            return;
        }

        // On denial the Samsung Health permission request is shown again on the current activity.
        SamsungHealthHelper.Companion.getInstance(requireContext()).requestPermissions(getActivity());
    }



    @Override
    public void onError(int errorCode) {
        if (getContext() == null || pendingPlugin == null) {
            return;
        }

        // Turns the Samsung Health error code into a message resource through the helper.
        SamsungHealthHelper shHelper = SamsungHealthHelper.Companion.getInstance(requireContext());
        showMessageResource(shHelper.getErrorMessageResId(errorCode));
    }

    @Override
    public void onResolutionRequired(HealthConnectionErrorResult error) {
        if (getContext() == null || pendingPlugin == null || getActivity() == null) {
            return;
        }

        // Lets the Samsung Health SDK show its own resolution flow on the host activity.
        error.resolve(getActivity());
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Chooses the action from two flags. Sync mode with selected calls fetchUnsyncUrl, sync mode
     * without selected calls fetchSyncUrl, no sync mode with selected calls disconnectPlugin, and
     * no sync mode without selected calls connectPlugin. pendingPlugin is set first because the
     * callbacks of every flow read it. It returns true only for plugin rows, so headers and other
     * items are not consumed.
     */
    @Override
    public boolean handleItemClick(View view, int position) {
        eu.davidea.flexibleadapter.items.IFlexible item = getAdapter().getItem(position);
        if (item instanceof IntegrationsListItem) {
            PluginModel plugin = ((IntegrationsListItem) item).getPlugin();

            pendingPlugin = plugin;

            if (plugin.getSyncMode()) {
                if (plugin.isSelected()) {
                    fetchUnsyncUrl(plugin);
                } else {
                    fetchSyncUrl(plugin);
                }
            } else {
                if (!plugin.getSyncMode()) {
                    if (plugin.isSelected()) {
                        disconnectPlugin(plugin);
                    } else {
                        connectPlugin(plugin);
                    }
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public CustomFlexibleItemDecoration createItemDecoration(Context context) {
        CustomFlexibleItemDecoration decorator = super.createItemDecoration(context);
        // The integrations header gets zero insets, and dividers are drawn only for
        // cell_integrations rows.
        decorator.addItemViewType(R.layout.cell_integrations_header, 0, 0, 0, 0);
        decorator.withDivider(R.drawable.cell_divider, R.layout.cell_integrations);
        return decorator;
    }

    private void onPluginsFetched(FetchAllPluginsResponse payload, ErrorResponse error) {
        // The API callback can arrive after the fragment is detached, when getAdapter and
        // getString would have no host.
        if (!isAdded()) {
            return;
        }

        if (payload != null) {
            refreshNeeded = false;
            // Clears the previous rows before rebuilding; items of view type 1 are kept.
            getAdapter().clearAllBut(1);

            List<IntegrationsListItem> items = new ArrayList<>();
            List<PluginModel> recommendedPlugins = payload.getRecommended(filterId);
            // With two recommended plugins, both titled headers are built: two rows go under the
            // recommended title, then every plugin from getPlugins goes under the all title. With
            // none, a single untitled header still groups the plugin rows.
            if (recommendedPlugins != null && recommendedPlugins.size() > 0) {
                SectionItemBuilder recommendedBuilder = new SectionItemBuilder();
                recommendedBuilder.setTitle(R.string.connect_devices_recommended);
                recommendedHeader = recommendedBuilder.build();
                SectionItemBuilder allPluginsBuilder = new SectionItemBuilder();
                allPluginsBuilder.setTitle(R.string.connect_devices_all);
                allPluginsHeader = allPluginsBuilder.build();
            } else {
                // Still need an allPluginsHeader to make a section
                allPluginsHeader = new SectionItemBuilder().build();
            }

            if (recommendedPlugins != null) {
                for (PluginModel plugin : recommendedPlugins) {
                    IntegrationsListItem item = new IntegrationsListItem(plugin);
                    item.setHeader(recommendedHeader);

                    items.add(item);
                }
            }

            List<PluginModel> plugins = payload.getPlugins(filterId);
            if (plugins != null) {
                for (PluginModel plugin : plugins) {
                    IntegrationsListItem item = new IntegrationsListItem(plugin);
                    item.setHeader(allPluginsHeader);

                    items.add(item);

                    // log analytics when the pending plugin's selection state has changed
                    if (pendingPlugin != null && pendingPlugin.getPluginID() == plugin.getPluginID()) {
                        if (pendingPlugin.isSelected() && (pendingPlugin.isSelected() != plugin.isSelected())) {
                            //U has removed an integration.
                            Analytics.getInstance().logRemoveIntegration(getAnalyticsFeature(), plugin);
                        } else if (!pendingPlugin.isSelected() && (pendingPlugin.isSelected() != plugin.isSelected())) {
                            //U has added a new integration.
                            Analytics.getInstance().logAddIntegration(getAnalyticsFeature(), plugin);
                        }
                        pendingPlugin = null;
                    }
                }
            }

            // The empty state and its refresh action are set before showItems, so an empty items
            // list shows the fetch error text with a retry.
            showEmptyState(null, getString(R.string.connect_device_error_fetching_plugins), 0);
            showEmptyAction(getString(R.string.access_refresh), this::onRetryClicked);

            showItems(items);

            // notify the listeners that plugins have been updated
            EventBus.getInstance().post(new PluginChangedEvent());
        } else {
            showError(null, error.getLocalizedMessage(), 0);
        }

        // Runs after both success and failure, so a pending step sync is posted once after the
        // first fetch that follows a Google Fit add.
        if (pendingStepSync) {
            Analytics.log("google_fit_sync_on_integration");
            EventBus.getInstance().post(new RequestStepSyncEvent(false));
            pendingStepSync = false;
        }
    }

    public void connectPlugin(PluginModel plugin) {
        // Non-Android plugins are ignored entirely, including the analytics call at the end.
        if (!plugin.isForAndroid()) {
            return;
        }

        if (plugin.isByTag("google_calendar") || plugin.isByTag("google_calendar_v2")) {
            // The first calendar tag gets the read-only calendar scope and the second gets the
            // full calendar scope; the sign-in result comes back through onActivityResult to
            // CalendarAuthListener.
            String scope = plugin.isByTag("google_calendar")
                    ? "https://www.googleapis.com/auth/calendar.readonly"
                    : "https://www.googleapis.com/auth/calendar";
            calendarAuth = new GoogleSignInHelper();
            calendarAuth.buildClient(getActivity(), scope);
            calendarAuth.startSignIn(this);

        } else if (plugin.isByTag("samsung_health_android")) {

            SamsungHealthHelper shHelper = SamsungHealthHelper.Companion.getInstance(requireContext());
            // This fragment becomes the Samsung Health listener, so connection results arrive at
            // onPermissionsGranted, onPermissionsDenied, onError or onResolutionRequired.
            shHelper.setListener(this);
            shHelper.connect();

        } else if (plugin.isByTag("google_fit_android")) {
            // ACTIVITY_RECOGNITION is a runtime permission only from Android Q; earlier versions
            // go straight to the auth dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                    // 230: handled in onRequestPermissionsResult
                    requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 230);
                } else {
                    GoogleFitHelper.showFragmentAuthenticationDialog(this);
                }
            } else {
                GoogleFitHelper.showFragmentAuthenticationDialog(this);
            }

        } else if (plugin.isByTag("optimity")) {

            showProgress(getString(R.string.connect_device_dialog_adding_plugin_message));
            // Starts SensorListener as a foreground service, then adds the plugin using
            // pendingPlugin's id, which handleItemClick sets to this same plugin before calling.
            ContextCompat.startForegroundService(getContext(), new Intent(getContext(), SensorListener.class));
            ApiClient.Companion.getInstance().addPlugin(String.valueOf(pendingPlugin.getPluginID()));
        }

        // Logged for every Android plugin once its flow has started, whether or not that flow
        // later succeeds.
        if (plugin.getPluginName() != null) {
            Analytics.getInstance().logTrackerConnected(plugin.getPluginName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request 230 the Google Fit dialog opens whatever the grant results are.
        if (requestCode == 230) {
            GoogleFitHelper.showFragmentAuthenticationDialog(this);
        }
    }

    /**
     * Sends the remove request first and then releases local resources by tag; the server result
     * comes back through the RemovePluginResponse subscription.
     */
    public void disconnectPlugin(PluginModel plugin) {
        showProgress(getString(R.string.connect_device_dialog_removing_plugin_message));
        ApiClient.Companion.getInstance().removePlugin(plugin.getUserPlugin(), plugin);

        if (plugin.isByTag("google_fit_android")) {
            GoogleFitHelper.disconnectFit(getActivity());
        } else if (plugin.isByTag("optimity")) {
            getActivity().stopService(new Intent(getContext(), SensorListener.class));
        } else if (plugin.isByTag("samsung_health_android")) {
            SamsungHealthHelper shHelper = SamsungHealthHelper.Companion.getInstance(requireContext());
            shHelper.disconnect();
        }

        if (plugin.getPluginName() != null) {
            Analytics.getInstance().logTrackerDisconnected(plugin.getPluginName());
        }
    }

    private void onAddPluginResponse(AddPluginResponse payload) throws Exception {
        // isLogin is true only for adds, so only an add can arm pendingStepSync.
        showPluginResult(payload.isSuccess(), true, R.string.error_message_failed_to_adding_plugin);
    }

    private void onRemovePluginResponse(RemovePluginResponse payload) throws Exception {
        showPluginResult(payload.isSuccess(), false, R.string.error_message_failed_to_remove_plugin);
    }

    private void onExternalDeviceConnected(ExternalDeviceConnectedEvent payload) {
        // A device connected elsewhere makes the list refetch so the new selection state appears.
        onRefresh();
    }

    /**
     * Refreshes after both success and failure. Example: a successful add while pendingPlugin has
     * the Google Fit tag sets pendingStepSync, and the refetch then posts
     * RequestStepSyncEvent(false).
     */
    private void showPluginResult(boolean isSuccess, boolean isLogin, int errorMessageId) {
        if (isSuccess) {
            showProgress(getString(R.string.connect_device_dialog_refresh_plugins_message));

            if (pendingPlugin != null && isLogin && pendingPlugin.getPluginTag().equals("google_fit_android")) {
                pendingStepSync = true;
            }

        } else {
            showMessage(getString(errorMessageId));
        }

        onRefresh();
    }

    public void fetchSyncUrl(PluginModel plugin) {
        showProgress(getString(R.string.connect_device_dialog_fetching_url_message));
        // The plugin is captured in the lambda because onSyncUrlFetched needs its tag to choose
        // the activity.
        ApiClient.Companion.getInstance().fetchPluginSyncUrl(plugin, (payload, error) -> onSyncUrlFetched(plugin, payload, error));
    }

    private void onSyncUrlFetched(PluginModel plugin, FetchPluginSyncURLResponse payload, ErrorResponse error) {
        if (!isAdded() && !isVisible()) {
            return;
        }

        // Progress is dismissed before any activity is launched or error message is shown.
        dismissProgressDelayed();

        if (payload == null || payload.getSyncURL() == null) {
            showMessage(getString(R.string.connect_device_error_getting_plugin_info));
            onRefresh();
        } else {

            // Both activities receive the sync and complete URLs and return under request code
            // 207, which onActivityResult handles.
            if (customFlowTags.contains(plugin.getPluginTag())) {
                startActivityForResult(ConnectDevicesActivity.Companion.createIntent(getContext(),
                    plugin, payload.getSyncURL(), payload.getCompleteURL()),
                    207);
            } else {
                startActivityForResult(IntegrationsWebviewActivity.createIntent(getContext(),
                    plugin, payload.getSyncURL(), payload.getCompleteURL()), 207);
            }
        }
    }

    // Fetches the unsync URL used to remove a synced plugin
    public void fetchUnsyncUrl(PluginModel plugin) {
        showProgress(getString(R.string.connect_device_dialog_removing_plugin_message));
        ApiClient.Companion.getInstance().fetchPluginSyncUrl(plugin, (payload, error) -> onUnsyncUrlFetched(payload, error));
    }

    private void onUnsyncUrlFetched(FetchPluginSyncURLResponse payload, ErrorResponse error) {
        if (!isAdded() && !isVisible()) {
            return;
        }

        // Without an unsync URL the progress is dismissed, an error is shown and the list is
        // refetched; otherwise progress stays up while the unsync request runs.
        if (payload == null || payload.getUnSyncURL() == null) {
            dismissProgressDelayed();
            showMessage(getString(R.string.connect_device_error_getting_plugin_info));
            onRefresh();
        } else {
            ApiClient.Companion.getInstance().unsyncPlugin(payload.getUnSyncURL());
        }
    }

    /**
     * Receives the Google sign-in result started in connectPlugin. On either outcome it releases
     * calendarAuth, so a later calendar tap creates a new helper.
     */
    class CalendarAuthListener implements GoogleSignInHelper.SignInCallback {

        @Override
        public void onTokenReceived(String token) {
            showProgress(getString(R.string.connect_device_dialog_adding_plugin_message));
            // Adds the plugin with the Google token; its result arrives through the
            // AddPluginResponse subscription.
            ApiClient.Companion.getInstance().addPluginWithToken(String.valueOf(pendingPlugin.getPluginID()), token, null);
            calendarAuth.disconnectClient(getActivity());
            calendarAuth = null;
        }

        @Override
        public void onSignInFailed() {
            showMessageResource(R.string.error_message_failed_to_authenticate_with_google);
            calendarAuth.disconnectClient(getActivity());
            calendarAuth = null;
        }
    }

    /**
     * Receives the Google Fit authorization result passed through onActivityResult.
     */
    class GoogleFitAuthListener implements GoogleFitHelper.AuthorizationCallback {

        @Override
        public void onSuccess() {
            authInProgress = false;

            // Adds only when the pending plugin is Google Fit. Unlike the other flows, it sends
            // the tag string rather than the numeric plugin id.
            if (pendingPlugin != null && pendingPlugin.isByTag("google_fit_android")) {
                showProgress(getString(R.string.connect_device_dialog_adding_plugin_message));
                ApiClient.Companion.getInstance().addPlugin("google_fit_android");
            }
        }

        @Override
        public void onFailure() {
            showMessageResource(R.string.error_message_failed_to_authenticate_with_google);
            authInProgress = false;
        }
    }
}
