/*
 * Account and session requests, all on ApiClient's shared service except inviteEmployee, which
 * uses the static user service. Most methods take no callback. They leave the result to a
 * ResultCallback built with a tag string ("fetchUser", "email", the provider name, "newUser" or
 * "logout") and a fresh response object. The two password-reset calls use CallbackAdapter instead.
 */
package com.cyteto.main.api;

import com.cyteto.main.network.response.invitations.InviteEmployeeResponse;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.authentication.AuthenticationResponse;
import com.cyteto.main.network.response.authentication.FetchUserGlobalResponse;
import com.cyteto.main.network.response.authentication.ForgotPasswordResponse;
import com.cyteto.main.network.response.authentication.VersionControlResponse;
import com.cyteto.main.ui.preauth.AccountCreationData;

import java.util.Map;

import retrofit2.Call;

public final class UserApi {
    private final ApiClient apiClient;

    public UserApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void fetchUser() {
        ApiClient.ResultCallback<FetchUserGlobalResponse> callback =
                new ApiClient.ResultCallback<>("fetchUser", new FetchUserGlobalResponse());
        Call<FetchUserGlobalResponse> call = apiClient.getSharedService().getCurrentUser();
        call.enqueue(callback);
    }

    /**
     * The body is {"username":...,"password":...}, and the result is tagged "email".
     */
    public void loginWithEmail(String username, String password) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "username", username,
                "password", password
        );

        ApiClient.ResultCallback<AuthenticationResponse> callback =
                new ApiClient.ResultCallback<>("email", new AuthenticationResponse());
        Call<AuthenticationResponse> call = apiClient.getSharedService()
                .login(ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callback);
    }

    /**
     * A null provider becomes the empty tag. The provider serves only as the ResultCallback tag,
     * and the login body sent is empty.
     */
    public void loginWithProvider(String provider) {
        if (provider == null) provider = "";

        Map<String, Object> params = ApiClient.Companion.buildParams();
        ApiClient.ResultCallback<AuthenticationResponse> callback =
                new ApiClient.ResultCallback<>(provider, new AuthenticationResponse());

        Call<AuthenticationResponse> call = apiClient.getSharedService()
                .login(ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callback);
    }

    public void fetchVersion() {
        // The platform is "blackberry" only when os.name equals "qnx", ignoring case. Any other
        // value, including a null os.name, gives "android".
        String os = System.getProperty("os.name");
        String platform = ("qnx".equalsIgnoreCase(os)) ? "blackberry" : "android";

        ApiClient.ResultCallback<VersionControlResponse> callback =
                new ApiClient.ResultCallback<>(new VersionControlResponse());
        // The store name and the two version values are fixed literals sent as they stand.
        Call<VersionControlResponse> call = apiClient.getSharedService()
                .getVersionControl("YOUR_CLIENT_KEY", platform, "play", 2773, "8.20.0");
        call.enqueue(callback);
    }

    public void fetchForgotPasswordOptions() {
        // The adapter wraps a callback that does nothing, so no one receives the options.
        ApiClient.CallbackAdapter<ForgotPasswordResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>((result, errors) -> {
                });
        Call<ForgotPasswordResponse> call = apiClient.getSharedService().getForgotPasswordOptions();
        call.enqueue(callbackAdapter);
    }

    /**
     * The body nests the reset flag: {"email":e,"password":{"reset":true}}.
     */
    public void resetPassword(String email, Callback<ForgotPasswordResponse> callback) {
        Map<String, Object> params = ApiClient.Companion.buildParams(
                "email", email,
                "password", ApiClient.Companion.buildParams("reset", true)
        );

        ApiClient.CallbackAdapter<ForgotPasswordResponse> callbackAdapter =
                new ApiClient.CallbackAdapter<>(callback);
        Call<ForgotPasswordResponse> call = apiClient.getSharedService()
                .resetPasswordRequest(ApiClient.Companion.buildRequestBody(params));
        call.enqueue(callbackAdapter);
    }

    public void createAccount(AccountCreationData accountData) {
        apiClient.getGson().toJson(accountData);

        ApiClient.ResultCallback<AuthenticationResponse> callback =
                new ApiClient.ResultCallback<>("newUser", new AuthenticationResponse());
        // accountData itself is passed as the body object rather than a map from buildParams, and
        // the result is tagged "newUser".
        Call<AuthenticationResponse> call = apiClient.getSharedService().createAccount(accountData);
        call.enqueue(callback);
    }

    /**
     * Ends the session on the shared server.
     */
    public void logout() {
        ApiClient.ResultCallback<BaseResponse> callback = new ApiClient.ResultCallback<>("logout", new BaseResponse());
        // The logout result goes to a ResultCallback tagged "logout" that holds a plain
        // BaseResponse.
        apiClient.getSharedService().logout().enqueue(callback);
    }

    /**
     * Re-reads the global user, as fetchUser does.
     */
    public void refresh() {
        fetchUser();
    }

    /**
     * Adds a friend by invitation code.
     */
    public void inviteEmployee(String code, Callback<InviteEmployeeResponse> callback) {
        // The callback is handed straight to the static user service without a CallbackAdapter.
        ApiClient.Companion.getUserService().inviteByCode(code, callback);
    }
}
