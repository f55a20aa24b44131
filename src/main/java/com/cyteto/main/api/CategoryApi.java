/*
 * Wraps the category, objective and pathway endpoints, plus two game calls, as asynchronous
 * requests. Each fetch wraps the caller's Callback in an ApiClient.CallbackAdapter, builds a
 * Retrofit Call on the injected client's instance service and enqueues it, so results arrive later
 * through the adapter and nothing is returned. Write methods build a JSON body with buildParams
 * and buildRequestBody. The level and notification updates take no caller callback and hand the
 * outcome to a ResultCallback that holds a fresh response object. acceptChallenge and
 * fetchRewardAction go through the static navigation service instead of the injected ApiClient.
 */
package com.cyteto.main.api;

import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.Objective;
import com.cyteto.main.network.response.categories.FetchCategoriesResponse;
import com.cyteto.main.network.response.categories.FetchCategoryResponse;
import com.cyteto.main.network.response.categories.FetchObjectivesResponse;
import com.cyteto.main.network.response.categories.UpdateCategoryActiveResponse;
import com.cyteto.main.network.response.categories.UpdateCategoryLevelResponse;
import com.cyteto.main.network.response.categories.UpdateCategoryNotificationResponse;
import com.cyteto.main.network.response.pathway.FetchPathwayResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CategoryApi {
    /**
     * The client whose instance service every category, objective and pathway call is built on; it
     * is set once in the constructor and never replaced.
     */
    private final ApiClient apiClient;

    public CategoryApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The subscribed and unsubscribed fetches hit the same getCategories endpoint and differ only
     * in the second flag: true here, false in fetchUnsubscribedCategories.
     */
    public void fetchSubscribedCategories(Boolean includeChallenges, Callback<FetchCategoriesResponse> callback) {
        ApiClient.CallbackAdapter<FetchCategoriesResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<FetchCategoriesResponse> call = apiClient.getInstanceService()
                .getCategories(includeChallenges, true);
        call.enqueue(callbackAdapter);
    }

    public void fetchCategoriesForObjective(Objective objective, Boolean includeChallenges, Callback<FetchCategoriesResponse> callback) {
        ApiClient.CallbackAdapter<FetchCategoriesResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        // The objective must be non-null, because its ID is read before the call is built.
        Call<FetchCategoriesResponse> call = apiClient.getInstanceService()
                .getCategoriesForObjective(objective.getID(), includeChallenges);
        call.enqueue(callbackAdapter);
    }

    /**
     * Same endpoint as fetchSubscribedCategories, with the subscribed flag set to false.
     */
    public void fetchUnsubscribedCategories(Boolean includeChallenges, Callback<FetchCategoriesResponse> callback) {
        ApiClient.CallbackAdapter<FetchCategoriesResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<FetchCategoriesResponse> call = apiClient.getInstanceService()
                .getCategories(includeChallenges, false);
        call.enqueue(callbackAdapter);
    }

    /**
     * Here includeChallenges is a primitive, unlike the boxed Boolean the list fetches take, so it
     * cannot be passed as null.
     */
    public void fetchCategory(String id, boolean includeChallenges, Callback<FetchCategoryResponse> callback) {
        ApiClient.CallbackAdapter<FetchCategoryResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<FetchCategoryResponse> call = apiClient.getInstanceService()
                .getCategory(id, includeChallenges);
        call.enqueue(callbackAdapter);
    }

    public void fetchPathway(String id, Callback<FetchPathwayResponse> callback) {
        ApiClient.CallbackAdapter<FetchPathwayResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<FetchPathwayResponse> call = apiClient.getInstanceService().getPathway(id);
        call.enqueue(callbackAdapter);
    }

    public void fetchAllCategories(Callback<FetchCategoriesResponse> callback) {
        ApiClient.CallbackAdapter<FetchCategoriesResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<FetchCategoriesResponse> call = apiClient.getInstanceService().getAllCategories();
        call.enqueue(callbackAdapter);
    }

    public void fetchObjectives(Boolean includeCategories, Callback<FetchObjectivesResponse> callback) {
        ApiClient.CallbackAdapter<FetchObjectivesResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<FetchObjectivesResponse> call = apiClient.getInstanceService().getObjectives(includeCategories);
        call.enqueue(callbackAdapter);
    }

    /**
     * Sends all subscriptions in one request. For two categories with IDs 3 and 8 the body is
     * {"subscribe":true,"categoryIds":[3,8]}, and an empty list sends an empty categoryIds array.
     */
    public void subscribeCategories(List<CategoryData> subscription, Callback<UpdateCategoryActiveResponse> callback) {
        List<Long> categoryIds = new ArrayList<>();
        for (CategoryData data : subscription) {
            // IDs are converted with Long.valueOf, so the list holds Long values for the JSON
            // body.
            categoryIds.add(Long.valueOf(data.getCategoryID()));
        }

        // buildParams takes alternating key and value arguments and returns a map that
        // buildRequestBody turns into the request body.
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "subscribe", true,
                "categoryIds", categoryIds
        );

        ApiClient.CallbackAdapter<UpdateCategoryActiveResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<UpdateCategoryActiveResponse> call = apiClient.getInstanceService()
                .subscribeCategories(ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callbackAdapter);
    }

    /**
     * Subscribing and unsubscribing a single category share updateCategoryActive, with the
     * category ID in the path; they differ only in the subscribe flag of the body.
     */
    public void subscribeCategory(CategoryData category, Callback<UpdateCategoryActiveResponse> callback) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "subscribe", true
        );

        ApiClient.CallbackAdapter<UpdateCategoryActiveResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<UpdateCategoryActiveResponse> call = apiClient.getInstanceService()
                .updateCategoryActive(category.getCategoryID(), ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callbackAdapter);
    }

    public void unsubscribeCategory(CategoryData category, Callback<UpdateCategoryActiveResponse> callback) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "subscribe", false
        );

        ApiClient.CallbackAdapter<UpdateCategoryActiveResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<UpdateCategoryActiveResponse> call = apiClient.getInstanceService()
                .updateCategoryActive(category.getCategoryID(), ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callbackAdapter);
    }

    /**
     * The body always carries subscribe true next to the level, so level 2 sends
     * {"subscribe":true,"level":2}.
     */
    public void setCategoryLevel(CategoryData data, int level) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "subscribe", true,
                "level", level
        );

        // No callback is accepted, so the result goes only to this ResultCallback, seeded with an
        // empty UpdateCategoryLevelResponse.
        ApiClient.ResultCallback<UpdateCategoryLevelResponse> callback =
                new ApiClient.ResultCallback<>(new UpdateCategoryLevelResponse());
        Call<UpdateCategoryLevelResponse> call = apiClient.getInstanceService()
                .updateCategoryLevel(data.getCategoryID(), ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callback);
    }

    /**
     * data.getNotification() must be non-null, since its pattern and time are read without checks.
     */
    public void updateCategoryNotification(CategoryData data) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "categoryId", data.getCategoryID()
        );

        // The maps returned by buildParams must be mutable, because put is called on this one and
        // on params below.
        Map<String, Object> notification = ApiClient.Companion.buildParams("active", true);
        notification.put("pattern", data.getNotification().getPattern());
        // defaultTime and time are both filled from the same getTime value, so the server receives
        // them equal.
        notification.put("defaultTime", data.getNotification().getTime());
        notification.put("time", data.getNotification().getTime());

        // The resulting body is
        // {"categoryId":id,"notification":{"active":true,"pattern":p,"defaultTime":t,"time":t}},
        // and the category ID also goes in the request path.
        params.put("notification", notification);
        ApiClient.ResultCallback<UpdateCategoryNotificationResponse> callback =
                new ApiClient.ResultCallback<>(new UpdateCategoryNotificationResponse());
        Call<UpdateCategoryNotificationResponse> call = apiClient.getInstanceService()
                .updateCategoryNotification(data.getCategoryID(), ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callback);
    }

    /**
     * The name CategoryStore fetches the full category list under.
     */
    public void fetchCategories(Callback<FetchCategoriesResponse> callback) {
        fetchAllCategories(callback);
    }

    /**
     * Accepts a Step Together v1 challenge (its game invitation).
     */
    public void acceptChallenge(String invitationId, Callback<BaseResponse> callback) {
        // Unlike the other methods, this uses the static navigation service, not the injected
        // apiClient, and passes the callback straight through without a CallbackAdapter.
        ApiClient.Companion.getNavigationService().acceptInvitation(invitationId, callback);
    }

    /**
     * Answers a Step Together v1 game notification by its recipient id.
     */
    public void fetchRewardAction(String recipientId, Callback<BaseResponse> callback) {
        // Also goes through the static navigation service with the caller's callback passed
        // unchanged.
        ApiClient.Companion.getNavigationService().notifyGameRecipient(recipientId, callback);
    }

    public void updateCategoryLevel(CategoryData data, int level) {
        // Identical to setCategoryLevel, so the caller has no way to see the result.
        setCategoryLevel(data, level);
    }
}
