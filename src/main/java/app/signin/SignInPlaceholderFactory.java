/*
 * The builder that SignInApi pairs with SignInKey for its internal API. buildClient casts the
 * options object to SignInKey, so any other options type fails there with ClassCastException.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInPlaceholderFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, Object o,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failedListener) {
    SignInKey sio = (SignInKey)o;
    int value = com.google.android.gms.signin.internal.SignInClientImpl.CONNECT_STATE_DISCONNECTED;
    throw null;
  }
}
