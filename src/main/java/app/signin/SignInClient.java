/*
 * Operations a sign-in client adds to Api.Client: signing in with callbacks, resolving an account,
 * connecting and disconnecting.
 */
package app.signin;

import com.google.android.gms.common.internal.IAccountAccessor;

public interface SignInClient extends com.google.android.gms.common.api.Api.Client {

	void signIn(com.google.android.gms.signin.internal.zae callbacks);

	void resolveAccount(IAccountAccessor iAccountAccessor, boolean val);

	void disconnect();

	void connect();
}
