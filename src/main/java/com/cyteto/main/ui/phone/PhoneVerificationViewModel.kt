/*
 * Drives the phone verification screen through four view states and exposes each result as
 * LiveData for the UI to observe. Each request method sets loading and calls UserService with a
 * Callback. Its callback eventually clears loading, sends a success or failure Analytics event,
 * and then either advances viewState or posts errorMessage. refreshVerificationState seeds the
 * state from UserStore, the two send methods move to CONFIRM_CODE, and confirmVerificationCode
 * moves to CONFIRMATION before writing the refreshed profile back to UserStore. resendEnabled
 * changes only on failed send requests made while already in CONFIRM_CODE.
 */
package com.cyteto.main.ui.phone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.api.UserService
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.user.FetchCurrentUserResponse
import com.cyteto.main.network.response.user.PhoneVerificationResponse
import com.cyteto.main.store.UserStore

/**
 * Phone verification view model.
 */

class PhoneVerificationViewModel : ViewModel() {
    /**
     * Created once per view model, so every request in this class goes through the same
     * UserService.
     */
    private val repository: UserService = ApiClient.userService()

    // Whether resending the verification code is enabled.
    val resendEnabled = MutableLiveData<Boolean>()

    // View view state representation of the phone verification flow.
    val viewState: MutableLiveData<ViewState> = MutableLiveData()

    // User phone number represented in strings.
    val phoneNumber = MutableLiveData<String>()

    // Live data representation of a potential error message.
    val errorMessage = MutableLiveData<String>()

    // Live data loading state of the phone verification process.
    val loading = MutableLiveData<Boolean>()

    /**
     * Server error codes compared with ErrorResponse.getCode() in the send callbacks; a missing
     * error maps to 0, which matches neither, so resendEnabled is left as it was.
     */
    private val expiredCodeError = 2108
    private val invalidCodeError = 2109

    /**
     * Reads the cached phone number and profile from UserStore; with no profile it returns after
     * updating only phoneNumber, leaving viewState untouched. An unverified profile goes straight
     * to ADD_PHONE without a network call, while a verified one shows VERIFIED at once and then
     * fetches the current user to confirm it.
     */
    fun refreshVerificationState() {
        phoneNumber.value = UserStore.getInstance().phoneNumber
        val userProfile = UserStore.getInstance().userProfile ?: return
        if (userProfile.isPhoneVerified) {
            viewState.value = ViewState.VERIFIED
            repository.fetchCurrentUser(object :
                Callback<FetchCurrentUserResponse?> {
                override fun onResponse(response: FetchCurrentUserResponse?, error: ErrorResponse?) {
                    // Only a non-blank number from the server replaces the cached one.
                    if (!(response?.phoneNumber).isNullOrBlank()) {
                        phoneNumber.value = response?.phoneNumber ?: ""
                    }
                    // The server answer overrides the cached flag: anything but an explicit true,
                    // including a null response, switches the view back to ADD_PHONE.
                    if (response?.userProfile?.isPhoneVerified == true) {
                        viewState.value = ViewState.VERIFIED
                    } else {
                        viewState.value = ViewState.ADD_PHONE
                    }
                }
            })
        } else {
            viewState.value = ViewState.ADD_PHONE
        }
    }

    /**
     * Phone verification view states.
     */
    enum class ViewState {
        VERIFIED, ADD_PHONE, CONFIRM_CODE, CONFIRMATION
    }

    /**
     * Request repository to verify phone by API. See [UserService].
     *
     * @param cleanPhoneNumber phone number
     */
    fun requestVerificationCode(cleanPhoneNumber: String) {
        loading.value = true
        repository.requestPhoneVerification(cleanPhoneNumber, object :
            Callback<PhoneVerificationResponse?> {
            override fun onResponse(
                response: PhoneVerificationResponse?,
                error: ErrorResponse?
            ) {
                // Cleared before branching, so loading ends on success and failure alike.
                loading.value = false
                // Any non-null response counts as success, whatever it contains.
                if (response != null) {
                    Analytics.getInstance().sendEvent(
                        Analytics.EVENT.PHONE_VERIFICATION_PHONE_ENTERED_SUCCESS,
                        null
                    )
                    viewState.setValue(ViewState.CONFIRM_CODE)
                } else {
                    val params = HashMap<String?, Any?>()
                    // A null error yields code 0, which is still logged and matches no special
                    // case.
                    val errorCode: Int = error?.getCode() ?: 0
                    params["error_code"] = errorCode
                    Analytics.getInstance().sendEvent(
                        Analytics.EVENT.PHONE_VERIFICATION_PHONE_ENTERED_FAILED,
                        params
                    )
                    // Falls back to the generic string resource when the server gives no localized
                    // message.
                    errorMessage.value = if (error?.getLocalizedMessage() == null)
                        getAppString(R.string.unable_to_resend_verification_code)
                    else
                        error.getLocalizedMessage()
                    // These rules apply only when the call is a resend from the code entry step.
                    // An expired code re-enables resending and an invalid one disables it. Any
                    // other code, such as 0 from a null error, leaves resendEnabled unchanged.
                    if (viewState.value == ViewState.CONFIRM_CODE) {
                        if (errorCode == expiredCodeError) {
                            resendEnabled.setValue(true)
                        } else if (errorCode == invalidCodeError) {
                            resendEnabled.setValue(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Request repository to verify code by API. See [UserService].
     *
     * @param enteredPhoneNumber phone number to verify.
     * @param verificationCode verification code to confirm phone verification.
     */
    fun confirmVerificationCode(enteredPhoneNumber: String, verificationCode: String) {
        loading.value = true
        repository.verifyPhone(
            enteredPhoneNumber,
            verificationCode,
            object : Callback<PhoneVerificationResponse?> {
                override fun onResponse(
                    response: PhoneVerificationResponse?,
                    error: ErrorResponse?
                ) {
                    // Success needs both a response and isSuccess exactly true; a null isSuccess
                    // counts as failure.
                    if (response != null && response.isSuccess == true) {
                        // The view switches to CONFIRMATION before the profile refresh, but
                        // loading stays true until fetchCurrentUser answers.
                        viewState.setValue(ViewState.CONFIRMATION)
                        Analytics.getInstance().sendEvent(
                            Analytics.EVENT.PHONE_VERIFICATION_CODE_ENTERED_SUCCESS,
                            null
                        )
                        // The inner response shadows the outer one. The stored profile is replaced
                        // only when the refreshed user carries one; a failed fetch leaves
                        // UserStore as it was but still clears loading.
                        repository.fetchCurrentUser(object :
                            Callback<FetchCurrentUserResponse?> {
                            override fun onResponse(
                                response: FetchCurrentUserResponse?,
                                error: ErrorResponse?
                            ) {
                                loading.value = false
                                if (response?.userProfile != null)
                                    UserStore.getInstance().setUserProfileAndNotify(response.userProfile)
                            }
                        })
                    } else {
                        val params = HashMap<String?, Any?>()
                        // No error object means code 0 in the analytics params.
                        params["error_code"] =
                            if (error?.getCode() == null) 0 else error.getCode()
                        Analytics.getInstance().sendEvent(
                            Analytics.EVENT.PHONE_VERIFICATION_CODE_ENTERED_FAILED,
                            params
                        )
                        loading.value = false
                        errorMessage.value = if (error?.getLocalizedMessage() == null)
                            getAppString(R.string.unable_to_resend_verification_code)
                        else
                            error.getLocalizedMessage()
                    }
                }
            })
    }

    /**
     * Request repository to resend verification code by API. See [UserService].
     *
     * @param cleanPhoneNumber phone number to resend the verification code to by call.
     */
    fun requestCallVerification(cleanPhoneNumber: String) {
        loading.value = true
        repository.resendPhoneVerification(
            cleanPhoneNumber,
            object : Callback<PhoneVerificationResponse?> {
                override fun onResponse(
                    response: PhoneVerificationResponse?,
                    error: ErrorResponse?
                ) {
                    loading.value = false
                    if (response != null) {
                        Analytics.getInstance().sendEvent(
                            Analytics.EVENT.PHONE_VERIFICATION_SEND_CODE_BY_CALL_SUCCESS,
                            null
                        )
                        // The guard skips setValue when already in CONFIRM_CODE, since LiveData
                        // would otherwise notify observers again with the same state.
                        if (viewState.value != ViewState.CONFIRM_CODE) {
                            viewState.setValue(ViewState.CONFIRM_CODE)
                        }
                    } else {
                        val params = HashMap<String?, Any?>()
                        val errorCode: Int = error?.getCode() ?: 0
                        params["error_code"] = errorCode
                        Analytics.getInstance().sendEvent(
                            Analytics.EVENT.PHONE_VERIFICATION_SEND_CODE_BY_CALL_FAILED,
                            params
                        )
                        errorMessage.value = if (error?.getLocalizedMessage() == null)
                            getAppString(R.string.unable_to_resend_verification_code)
                        else
                            error.getLocalizedMessage()
                        // Only an invalid code disables resending here, and only while in
                        // CONFIRM_CODE; unlike requestVerificationCode, an expired code does not
                        // re-enable it.
                        if (errorCode == invalidCodeError) {
                            if (viewState.value == ViewState.CONFIRM_CODE) {
                                resendEnabled.setValue(false)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Reset to [ViewState.ADD_PHONE] view state.
     */
    fun resetToAddPhone() {
        // Changes only viewState; phoneNumber, errorMessage and resendEnabled keep their current
        // values.
        viewState.setValue(ViewState.ADD_PHONE)
    }
}
