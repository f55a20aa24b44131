/*
 * Declares Retrofit endpoints for registration, login, logout, organizations, company, app version
 * checks, the current user and password recovery. Each method returns an unexecuted Call that the
 * caller must enqueue or execute. Some methods share a path and HTTP method with another,
 * differing only in name or body type.
 */
package com.cyteto.main.api

import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import com.cyteto.main.network.response.authentication.FetchUserGlobalResponse
import com.cyteto.main.network.response.authentication.ForgotPasswordResponse
import com.cyteto.main.network.response.authentication.VersionControlResponse
import com.cyteto.main.network.response.user.FetchOrganizationsResponse
import com.cyteto.main.network.response.user.UpdateCompanyResponse
import com.cyteto.main.ui.preauth.AccountCreationData
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {
    /**
     * Retrofit's converter serializes AccountCreationData as the JSON body.
     */
    @POST("app/register")
    fun register(@Body data: AccountCreationData): Call<AuthenticationResponse>

    /**
     * createAccount is overloaded, and Kotlin picks the overload by argument type. A RequestBody
     * argument sends a PATCH to app/accounts, while AccountCreationData sends a POST to
     * app/register.
     */
    @PATCH("app/accounts")
    fun createAccount(@Body body: RequestBody): Call<ForgotPasswordResponse>

    @POST("app/login")
    fun login(@Body body: RequestBody): Call<AuthenticationResponse>

    /**
     * A DELETE request with no body.
     */
    @DELETE("app/logout")
    fun logout(): Call<BaseResponse>

    /**
     * Both flags become query parameters, for example registered=true&consumer=false.
     */
    @GET("app/organizations")
    fun fetchOrganizations(
        @Query("registered") isRegistered: Boolean,
        @Query("consumer") isConsumer: Boolean
    ): Call<FetchOrganizationsResponse>

    @POST("app/profiles/me/company")
    fun updateCompany(@Body body: RequestBody): Call<UpdateCompanyResponse>

    /**
     * All five values are non-null parameters and are sent as query parameters on every call.
     */
    @GET("app/apps")
    fun checkAppVersion(
        @Query("clientKey") clientKey: String,
        @Query("platform") platform: String,
        @Query("store") store: String,
        @Query("build") build: Int,
        @Query("version") version: String
    ): Call<VersionControlResponse>

    @GET("app/users/me")
    fun fetchCurrentUser(): Call<FetchUserGlobalResponse>

    // The names the shared service is called by (UserApi, UserService); same endpoints as above.
    @GET("app/users/me")
    fun getCurrentUser(): Call<FetchUserGlobalResponse>

    @POST("app/register")
    fun createAccount(@Body data: AccountCreationData): Call<AuthenticationResponse>

    @GET("app/apps")
    fun getVersionControl(
        @Query("clientKey") clientKey: String,
        @Query("platform") platform: String,
        @Query("store") store: String,
        @Query("build") build: Int,
        @Query("version") version: String
    ): Call<VersionControlResponse>

    /**
     * A GET on the same path that createAccount(RequestBody) and resetPasswordRequest PATCH.
     */
    @GET("app/accounts")
    fun getForgotPasswordOptions(): Call<ForgotPasswordResponse>

    @PATCH("app/accounts")
    fun resetPasswordRequest(@Body body: RequestBody): Call<ForgotPasswordResponse>
}
