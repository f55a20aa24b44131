/*
 * Sends account and profile requests: installation registration and linking, reads of the current
 * and other users, organisation and company changes, profile and rating-popup updates, phone
 * verification and sign-in. Most calls go to the ApiClient instance service. fetchOrganizations
 * and updateCompany use the shared service instead, and signIn uses ApiClient's account service.
 * Methods that take a Callback wrap it in a CallbackAdapter, while profile updates, rating-popup
 * updates and other-user reads give ResultCallback a response object and return nothing. Several
 * public methods are second names that forward to updateUserProfile, updateCompany or
 * fetchCurrentUser.
 */
package com.cyteto.main.api;

import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.core.EnvironmentManager;
import com.cyteto.main.core.Installation;
import com.cyteto.main.model.user.UserProfileUpdateObject;
import com.cyteto.main.network.response.authentication.InstallationAssociationResponse;
import com.cyteto.main.network.response.authentication.MakeSureInstallationResponse;
import com.cyteto.main.network.response.user.FetchCurrentUserResponse;
import com.cyteto.main.network.response.user.FetchOrganizationsResponse;
import com.cyteto.main.network.response.user.FetchOtherUserResponse;
import com.cyteto.main.network.response.user.PhoneVerificationResponse;
import com.cyteto.main.network.response.user.UpdateCompanyResponse;
import com.cyteto.main.network.response.user.UpdateUserResponse;
import com.cyteto.main.network.response.user.WelcomeResponse;
import com.cyteto.main.store.UserStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class UserService {

    private final ApiClient api;

    public UserService(ApiClient api) {
        this.api = api;
    }

    public void associateInstallation(String currentInstallationId, Callback<InstallationAssociationResponse> callback) {
        // When no user profile is loaded, nothing is sent and callback is never called. Otherwise
        // the profile's id goes as userProfileId for the given installation.
        if (UserStore.getInstance().getUserProfile2() != null) {
            Map<String, Object> params = ApiClient.Companion.buildParams("userProfileId", UserStore.getInstance().getUserProfile2().getProfileID());
            ApiClient.CallbackAdapter<InstallationAssociationResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
            api.getInstanceService().associateInstallation(currentInstallationId, ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
        }
    }

    public void makeSureInstallation(Installation installation, Callback<MakeSureInstallationResponse> callback) {
        ApiClient.CallbackAdapter<MakeSureInstallationResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        // The Installation object is passed to the call directly, not built into a map body like
        // the other requests.
        api.getInstanceService().registerInstallation(installation).enqueue(adapter);
    }

    public void fetchOrganizations(boolean showInactive, boolean invitations, Callback<FetchOrganizationsResponse> callback) {
        ApiClient.CallbackAdapter<FetchOrganizationsResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        // Goes to the shared service rather than the instance service, as updateCompany does.
        api.getSharedService().fetchOrganizations(showInactive, invitations).enqueue(adapter);
    }

    public void fetchCurrentUser(Callback<FetchCurrentUserResponse> callback) {
        ApiClient.CallbackAdapter<FetchCurrentUserResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchCurrentUserSummary().enqueue(adapter);
    }

    public void fetchOtherUser(long userId) {
        // ResultCallback handles the reply with a fresh FetchOtherUserResponse; the caller gets
        // nothing back directly.
        ApiClient.ResultCallback adapter = new ApiClient.ResultCallback(new FetchOtherUserResponse());
        api.getInstanceService().fetchOtherUser(userId).enqueue(adapter);
    }

    public void fetchCurrentUserDetails(boolean fetchProfile, boolean fetchCompany, boolean fetchPrefs, boolean fetchBadges, boolean fetchRewards, Callback<FetchCurrentUserResponse> callback) {
        ApiClient.CallbackAdapter<FetchCurrentUserResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        // Each flag is forwarded to the instance service's fetchCurrentUser call.
        api.getInstanceService().fetchCurrentUser(fetchProfile, fetchCompany, fetchBadges, fetchPrefs, fetchRewards).enqueue(adapter);
    }

    public void fetchWelcome(Callback<WelcomeResponse> callback) {
        ApiClient.CallbackAdapter<WelcomeResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().fetchWelcome().enqueue(adapter);
    }

    public void updateCompany(String code, String countryCode, Callback<UpdateCompanyResponse> callback) {
        // regionCode is added only when countryCode is non-null. ("ABC", "US") gives
        // {"code":"ABC","regionCode":"US"}, and ("ABC", null) gives {"code":"ABC"}.
        Map<String, Object> companyMap = (countryCode != null) ? ApiClient.Companion.buildParams("code", code, "regionCode", countryCode) : ApiClient.Companion.buildParams("code", code);
        // The company map is nested, so the body reads {"company": {...}}.
        Map<String, Object> params = ApiClient.Companion.buildParams("company", companyMap);
        ApiClient.CallbackAdapter<UpdateCompanyResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getSharedService().updateCompany(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    public void updateUserProfile(UserProfileUpdateObject userProfile) {
        Map<String, Object> params = new HashMap<>();
        // getPayload goes under userProfile, and the whole update object also goes to
        // ResultCallback along with the response.
        params.put("userProfile", userProfile.getPayload());
        ApiClient.ResultCallback adapter = new ApiClient.ResultCallback(userProfile, new UpdateUserResponse());
        api.getInstanceService().updateUser(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    public void requestPhoneVerification(String number, Callback<PhoneVerificationResponse> callback) {
        Map<String, Object> params = ApiClient.Companion.buildParams("phone", number);
        ApiClient.CallbackAdapter<PhoneVerificationResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().sendPhoneVerification(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    public void resendPhoneVerification(String number, Callback<PhoneVerificationResponse> callback) {
        Map<String, Object> params = ApiClient.Companion.buildParams("phone", number);
        ApiClient.CallbackAdapter<PhoneVerificationResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        // Sends the same {"phone": number} body as requestPhoneVerification; only the endpoint
        // differs, sendPhoneCall here versus sendPhoneVerification there.
        api.getInstanceService().sendPhoneCall(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    public void linkInstallation(String installationId, String linkCode, Callback<InstallationAssociationResponse> callback) {
        ApiClient.CallbackAdapter<InstallationAssociationResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().deleteInstallation(linkCode, installationId).enqueue(adapter);
    }

    public void updateRatingPopup(Boolean completed) {
        Map<String, Object> map = new HashMap<>();
        // completed must not be null, since unboxing a null Boolean throws NullPointerException.
        if (completed) {
            // Both branches turn the popup off. Only completion adds ratingPopupCompletedAt, the
            // current time in AppDateUtils' ISO offset format.
            String currentTime = AppDateUtils.getIsoDateTimeOffsetFormat().format(new Date());
            map.put("shouldShowRatingPopup", false);
            map.put("ratingPopupCompletedAt", currentTime);
        } else {
            map.put("shouldShowRatingPopup", false);
        }
        Map<String, Object> mainMap = new HashMap<>();
        // Nested under userProfile, the same envelope updateUserProfile uses, and sent without a
        // caller callback.
        mainMap.put("userProfile", map);
        ApiClient.ResultCallback adapter = new ApiClient.ResultCallback(new UpdateUserResponse());
        api.getInstanceService().updateUser(ApiClient.Companion.buildRequestBody(mainMap)).enqueue(adapter);
    }

    public void verifyPhone(String phoneNumber, String code, Callback<PhoneVerificationResponse> callback) {
        // Sends the number together with the code received, as {"phone": phoneNumber, "code":
        // code}.
        Map<String, Object> params = ApiClient.Companion.buildParams("phone", phoneNumber, "code", code);
        ApiClient.CallbackAdapter<PhoneVerificationResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
        api.getInstanceService().verifyPhoneNumber(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
    }

    /**
     * Re-reads the current user; the result reaches the event bus.
     */
    public void refresh() {
        // Goes through the summary endpoint via fetchCurrentUser, not fetchCurrentUserDetails.
        fetchCurrentUser(null);
    }

    public void putUser(UserProfileUpdateObject userProfile) {
        // putUser, updateProfile and updateUser are three names for updateUserProfile, with
        // identical behaviour.
        updateUserProfile(userProfile);
    }

    public void updateProfile(UserProfileUpdateObject userProfile) {
        updateUserProfile(userProfile);
    }

    public void updateUser(UserProfileUpdateObject userProfile) {
        updateUserProfile(userProfile);
    }

    /**
     * Called as the sign-in screen opens: binds the services to the current environment again, so
     * that after a logout or a server switch no sign-in goes to a former company's instance.
     */
    public void subscribe() {
        // The EnvironmentManager is fetched from Koin at call time and passed to
        // configureServices.
        api.configureServices(KoinJavaComponent.get(EnvironmentManager.class));
    }

    /**
     * The backend sign-in that follows a Google sign-in (SocialLoginManager hands over the
     * account's e-mail). The login goes through UserApi.loginWithProvider, whose body carries no
     * credentials, and its AuthenticationResponse reaches the event bus under the call tag
     * "google", where PreAuthActivity and UserStore take it.
     */
    public void signIn(String email) {
        // Goes through ApiClient's account service rather than this instance's api.
        ApiClient.Companion.getAccountService().loginWithProvider("google");
    }

    /**
     * Joins the organisation of a group code; the name the group-code screen calls updateCompany by.
     */
    public void joinCompany(String code, String countryCode, Callback<UpdateCompanyResponse> callback) {
        // Same arguments and behaviour as updateCompany, including the shared service and the
        // optional regionCode.
        updateCompany(code, countryCode, callback);
    }
}
