/*
 * Declares the sign-in Api descriptors. CLIENT_KEY and CLIENT_BUILDER back the public SIGN_IN_API,
 * which builds clients from SignInOptions through SignInClientFactory. A second key and builder
 * pair SignInKey options with SignInPlaceholderFactory.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInApi {

	public static final com.google.android.gms.common.api.Api.ClientKey<com.google.android.gms.signin.internal.SignInClientImpl> CLIENT_KEY =
			new com.google.android.gms.common.api.Api.ClientKey<>();

	public static final com.google.android.gms.common.api.Api.ClientKey<com.google.android.gms.signin.internal.SignInClientImpl> INTERNAL_CLIENT_KEY = 
			new com.google.android.gms.common.api.Api.ClientKey<>();

	public static final com.google.android.gms.common.api.Api.AbstractClientBuilder<com.google.android.gms.signin.internal.SignInClientImpl, SignInOptions> CLIENT_BUILDER =
			new SignInClientFactory();

	static final com.google.android.gms.common.api.Api.AbstractClientBuilder<com.google.android.gms.signin.internal.SignInClientImpl, SignInKey> INTERNAL_CLIENT_BUILDER =
			new SignInPlaceholderFactory();

	public static final com.google.android.gms.common.api.Api<SignInOptions> SIGN_IN_API;

	static {
		new Scope("profile");
		new Scope("email");
		// Static fields are set in textual order before this block runs, so the builder and key
		// used here are already assigned.
		SIGN_IN_API = new com.google.android.gms.common.api.Api<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
		new com.google.android.gms.common.api.Api<>("SignIn.INTERNAL_API",
				INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
	}
}
