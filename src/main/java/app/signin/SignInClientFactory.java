package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientFactory extends com.google.android.gms.common.api.a.a_2 {

  @Override
  public final com.google.android.gms.common.api.a.f_2 c(Context context, Looper looper,
      com.google.android.gms.common.internal.d_2 clientSettings, Object o,
      com.google.android.gms.common.api.d_2.b connectedListener, com.google.android.gms.common.api.d_2.c failedListener) {
    // A value that is not a SignInOptions fails here with ClassCastException before any client is
    // built.
    SignInOptions sio = (SignInOptions)o;
    // The client runs on the given looper, with the given settings and listeners passed through.
    return new com.google.android.gms.signin.internal.a(context, looper, true,
        clientSettings, com.google.android.gms.signin.internal.a.r0(clientSettings), connectedListener, failedListener);
  }	
}
