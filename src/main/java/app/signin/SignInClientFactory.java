/*
 * The builder behind SIGN_IN_API. It creates a SignInClientImpl for the given context, looper and
 * client settings, derives the client's bundle from those settings, and passes the connection and
 * failure listeners straight through.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, Object o,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failedListener) {
    // The options must be a SignInOptions, or this cast throws ClassCastException.
    SignInOptions sio = (SignInOptions)o;
    return new com.google.android.gms.signin.internal.SignInClientImpl(context, looper, true,
        clientSettings, com.google.android.gms.signin.internal.SignInClientImpl.createBundleFromClientSettings(clientSettings), connectedListener, failedListener);
  }	
}
