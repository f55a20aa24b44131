package com.cyteto.main.api

import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import com.cyteto.main.network.response.authentication.FetchUserGlobalResponse
import com.cyteto.main.network.response.authentication.ForgotPasswordResponse
import com.cyteto.main.network.response.authentication.VersionControlResponse
import com.cyteto.main.network.response.user.FetchOrganizationsResponse
import com.cyteto.main.network.response.user.UpdateCompanyResponse
import com.cyteto.main.ui.preauth.AccountCreationData
import okhttp3.g0
import retrofit2.d_2
import retrofit2.z.a
import retrofit2.z.b
import retrofit2.z.f_2
import retrofit2.z.n
import retrofit2.z.o
import retrofit2.z.t

interface AuthApi {
    @o("app/register")
    fun register(@a data: AccountCreationData): d_2<AuthenticationResponse>

    @n("app/accounts")
    fun createAccount(@a body: g0): d_2<ForgotPasswordResponse>

    @o("app/login")
    fun login(@a body: g0): d_2<AuthenticationResponse>

    /**
     * Takes no arguments, so only the path identifies the request.
     */
    @b("app/logout")
    fun logout(): d_2<BaseResponse>

    @f_2("app/organizations")
    fun fetchOrganizations(
        @t("registered") isRegistered: Boolean,
        @t("consumer") isConsumer: Boolean
    ): d_2<FetchOrganizationsResponse>

    @o("app/profiles/me/company")
    fun updateCompany(@a body: g0): d_2<UpdateCompanyResponse>

    /**
     * All five values are sent by name, for example build=120 and version="2.3.1", alongside
     * clientKey, platform and store.
     */
    @f_2("app/apps")
    fun checkAppVersion(
        @t("clientKey") clientKey: String,
        @t("platform") platform: String,
        @t("store") store: String,
        @t("build") build: Int,
        @t("version") version: String
    ): d_2<VersionControlResponse>

    @f_2("app/users/me")
    fun fetchCurrentUser(): d_2<FetchUserGlobalResponse>
}
