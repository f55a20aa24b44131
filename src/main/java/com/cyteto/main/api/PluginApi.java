/*
 * Talks to the plugin endpoints: linking a plugin (optionally with an authorization code and
 * metadata), listing plugins, reading and downloading a sync URL, removing a plugin, and uploading
 * fitness data. Linking, removal and slug-based sync enqueue calls whose outcome goes to a
 * ResultCallback. The list and sync-URL fetches report to the caller's Callback through
 * CallbackAdapter. downloadPluginSync uses its own OkHttp client and posts a RemovePluginResponse
 * on the ApiClient event bus from the main thread. syncGoogleFit and syncSamsungHealth make
 * blocking execute calls and return the parsed body or null.
 */
package com.cyteto.main.api;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.network.HeaderInterceptor;
import com.cyteto.main.common.google.FitnessSessionCollector;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.plugin.PluginModel;
import com.cyteto.main.model.plugin.UserPluginModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.plugin.AddPluginResponse;
import com.cyteto.main.network.response.plugin.FetchAllPluginsResponse;
import com.cyteto.main.network.response.plugin.FetchPluginSyncURLResponse;
import com.cyteto.main.network.response.plugin.RemovePluginResponse;
import com.cyteto.main.network.response.plugin.UpdateUserPluginResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;

public class PluginApi {
    private final ApiClient apiClient;

    public PluginApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Does nothing when token is null. Metadata is merged after the code, so a metadata entry
     * keyed "code" replaces the token: token "abc" with metadata {"code":"x","scope":"s"} sends
     * data {"code":"x","scope":"s"}.
     */
    public void addPluginWithCode(String pluginID, String token, Map<String, Object> metadata) {
        if (token != null) {
            Map<String, Object> data = ApiClient.Companion.buildParams("code", token);
            if (metadata != null) {
                data.putAll(metadata);
            }

            postPlugin(pluginID, data);
        }
    }

    public void addPlugin(String pluginID) {
        // Sends only the client key, with no data key at all.
        postPlugin(pluginID, null);
    }

    /**
     * Package-private path shared by both add methods. The body is {"clientKey":...,"data":{...}},
     * with data left out when it is null.
     */
    void postPlugin(String pluginID, Map<String, Object> data) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "clientKey", "YOUR_CLIENT_KEY"
        );

        if (data != null) {
            params.put("data", data);
        }

        ApiClient.ResultCallback<AddPluginResponse> callback =
                new ApiClient.ResultCallback<>(new AddPluginResponse());
        Call<AddPluginResponse> call = apiClient.getInstanceService()
                .addPlugin(pluginID, ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callback);
    }

    /**
     * The second argument to getAllPlugins is fixed at true; only the hidden flag varies.
     */
    public void fetchAllPlugins(boolean includeHidden, Callback<FetchAllPluginsResponse> callback) {
        ApiClient.CallbackAdapter<FetchAllPluginsResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<FetchAllPluginsResponse> call = apiClient.getInstanceService()
                .getAllPlugins(includeHidden, true);
        call.enqueue(callbackAdapter);
    }

    public void fetchPluginSyncUrl(PluginModel plugin, Callback<FetchPluginSyncURLResponse> callback) {
        ApiClient.CallbackAdapter<FetchPluginSyncURLResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);

        Call<FetchPluginSyncURLResponse> call = apiClient.getInstanceService().
                getSyncUrl(plugin.getPluginID());

        call.enqueue(callbackAdapter);
    }

    /**
     * Only the plugin's ID is used, turned into a string for the request. The outcome goes to a
     * ResultCallback, not to a caller callback.
     */
    public void removePlugin(UserPluginModel userPlugin, PluginModel plugin) {
        ApiClient.ResultCallback<RemovePluginResponse> callback =
                new ApiClient.ResultCallback<>(new RemovePluginResponse());
        Call<RemovePluginResponse> call = apiClient.getInstanceService()
                .removeUserPlugin(String.valueOf(plugin.getPluginID()));
        call.enqueue(callback);
    }

    /**
     * Builds a new OkHttp client on every call, with HeaderInterceptor and timeouts of 10 s to
     * connect, 60 s to read and 30 s to write.
     */
    public void downloadPluginSync(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor());
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request httpRequest = requestBuilder.build();

        // results are posted on the main thread
        client.newCall(httpRequest).enqueue(new okhttp3.Callback() {

            // An I/O failure is reported as NetworkIoError inside a RemovePluginResponse posted on
            // the event bus.
            private void handleFailure() {
                RemovePluginResponse response = new RemovePluginResponse();
                response.setError(ErrorResponse.NetworkIoError);
                apiClient.getEventBus().post(response);
            }

            private void handleResponse(Response response) {
                // Only status 200 counts as success. Any other code, including another 2xx such as
                // 204, posts UnknownError.
                if (response.code() == 200) {
                    RemovePluginResponse success = new RemovePluginResponse();
                    success.setSuccess(true);
                    apiClient.getEventBus().post(success);
                } else {
                    RemovePluginResponse onError = new RemovePluginResponse();
                    onError.setError(ErrorResponse.UnknownError);
                    apiClient.getEventBus().post(onError);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // OkHttp runs this callback on a background thread, so the bus post is moved to
                // the main handler.
                Application.Companion.getMainHandler().post(() -> handleFailure());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                // The response is closed at once to release the connection. handleResponse reads
                // only the status code, which stays available after close.
                response.close();
                Application.Companion.getMainHandler().post(() -> handleResponse(response));
            }
        });
    }

    /**
     * Blocks on execute, so it must run off the main thread, where Android forbids network access.
     * It returns the parsed body, or null when the call throws or when, as Retrofit does for
     * non-2xx responses, there is no body.
     */
    public UpdateUserPluginResponse syncGoogleFit(String type, FitnessSessionCollector collector) {
        UpdateUserPluginResponse result = null;

        List<Map<String, Object>> dataset = new ArrayList<>();

        Map<org.threeten.bp.LocalDate, Integer> stepsByDate = collector.getStepsByDate();
        List<org.threeten.bp.LocalDate> dates = new ArrayList<>(stepsByDate.keySet());
        // Dates are sorted in ascending order, so the dataset goes out in date order.
        Collections.sort(dates);

        for (org.threeten.bp.LocalDate date : dates) {
            Integer steps = stepsByDate.get(date);
            // Days without positive steps are left out; steps of 0, 4200 and 0 over three days
            // yield a single entry.
            if (steps > 0) {
                // Each day is stamped at local midnight in the device's default zone and formatted
                // with its UTC offset.
                ZonedDateTime zonedDateTime = date.atStartOfDay(ZoneId.systemDefault());
                String timestamp = zonedDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);

                Map<String, Object> entry = ApiClient.Companion.buildParams(
                        "timestamp", timestamp,
                        "steps", steps
                );
                dataset.add(entry);
            }
        }

        Map<String, Object> dataEntries = ApiClient.Companion.buildParams("dataset", dataset);

        // records is sent only when the collector has sessions; otherwise the key is absent.
        if (!collector.getSessions().isEmpty()) {
            dataEntries.put("records", collector.getSessions());
        }

        // The dataset is nested under the caller's type as key:
        // {"clientKey":...,type:{"dataset":[...],"records":[...]}}.
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "clientKey", "YOUR_CLIENT_KEY",
                type, dataEntries
        );

        try {
            if (dataset.size() == 0) {
                Analytics.log("google_fit_no_records_found_or_no_permission");
            } else {
                // The count is appended with no separator, so three entries log
                // "google_fit_records_found3". Both log lines are written before the request is
                // made.
                Analytics.log("google_fit_records_found" + dataset.size());
            }

            Call<UpdateUserPluginResponse> googleCall = apiClient.getInstanceService()
                    .syncPlugin(ApiClient.Companion.buildRequestBody(params));

            retrofit2.Response<UpdateUserPluginResponse> googleResult = googleCall.execute();
            Analytics.log("google_fit_server_code : " + googleResult.code());
            result = googleResult.body();
        } catch (IOException e) {
            // The exception is recorded and result stays null.
            Analytics.recordCrashlytics(e);
        }

        return result;
    }

    /**
     * The body has the shape {"clientKey":...,pluginSlug:{"dataset":eventData}}, and the slug also
     * tags the ResultCallback.
     */
    public void syncPluginData(String pluginSlug, Map<String, Object> eventData) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "clientKey", "YOUR_CLIENT_KEY",
                pluginSlug, ApiClient.Companion.buildParams("dataset", eventData)
        );

        ApiClient.ResultCallback<UpdateUserPluginResponse> callback =
                new ApiClient.ResultCallback<>(pluginSlug, new UpdateUserPluginResponse());
        Call<UpdateUserPluginResponse> call = apiClient.getInstanceService()
                .syncPlugin(ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callback);
    }

    /**
     * Blocking like syncGoogleFit. The records go under "samsung_health_android" as dataset, with
     * no clientKey, and null is returned when execute throws or the response has no body.
     */
    public UpdateUserPluginResponse syncSamsungHealth(List<Map<String, Object>> records) {
        try {
            Map<String, Object> params = ApiClient.Companion.buildParams(
                    "samsung_health_android", ApiClient.Companion.buildParams("dataset", records)
            );
            Call<UpdateUserPluginResponse> googleCall = apiClient.getInstanceService()
                    .syncPlugin(ApiClient.Companion.buildRequestBody(params));

            retrofit2.Response<UpdateUserPluginResponse> googleResult = googleCall.execute();
            return googleResult.body();
        } catch (IOException e) {
        }

        return null;
    }

    public UpdateUserPluginResponse syncFitnessData(String type, FitnessSessionCollector collector) {
        // Runs the same blocking request as syncGoogleFit on the calling thread.
        return syncGoogleFit(type, collector);
    }

    public void updateUserPlugin(String pluginSlug, Map<String, Object> eventData) {
        syncPluginData(pluginSlug, eventData);
    }

    public void addPluginWithToken(String pluginID, String token, Map<String, Object> metadata) {
        // The same null-token check applies through addPluginWithCode.
        addPluginWithCode(pluginID, token, metadata);
    }
}
