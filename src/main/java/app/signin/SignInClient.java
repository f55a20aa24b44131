package app.signin;

import com.google.android.gms.common.internal.i_2;

/**
 * Client contract adding connect, sign-in, account resolution and disconnect to the base client
 * type.
 */
public interface SignInClient extends com.google.android.gms.common.api.a.f_2 {

	void signIn(com.google.android.gms.signin.internal.e_2 callbacks);

	void resolveAccount(i_2 iAccountAccessor, boolean val);

	void disconnect();

	void connect();
}
