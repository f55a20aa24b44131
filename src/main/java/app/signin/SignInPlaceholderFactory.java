package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInPlaceholderFactory extends com.google.android.gms.common.api.a.a_2 {

  @Override
  public final com.google.android.gms.common.api.a.f_2 c(Context context, Looper looper,
      com.google.android.gms.common.internal.d_2 clientSettings, Object o,
      com.google.android.gms.common.api.d_2.b connectedListener, com.google.android.gms.common.api.d_2.c failedListener) {
    // Options that are not a SignInKey fail here with ClassCastException.
    SignInKey sio = (SignInKey)o;
    int value = com.google.android.gms.signin.internal.a.Q;
    throw null;
  }
}
