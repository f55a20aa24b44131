/*
 * The options type that SignInApi pairs with its internal client builder and key.
 */
package app.signin;

public final class SignInKey implements com.google.android.gms.common.api.Api.ApiOptions.HasOptions {

  @Override
  public final boolean equals(Object obj) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
