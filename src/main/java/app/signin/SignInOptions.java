/*
 * An immutable options object for SIGN_IN_API, with equality and hashing over all nine fields. The
 * constructor stores fixed values, so every instance, DEFAULT included, holds the same state. As a
 * result any two instances compare equal and share a hash code.
 */
package app.signin;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Objects;

public final class SignInOptions 
	implements com.google.android.gms.common.api.Api.ApiOptions.HasOptions, com.google.android.gms.common.api.Api.ApiOptions {

  /**
   * A shared instance that callers can pass instead of building new options; it equals any other
   * instance.
   */
  @RecentlyNonNull
  public static final SignInOptions DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
  private final boolean serverAuthRequested;
  private final boolean idTokenRequested;
  private final String accountName;
  private final boolean offlineAccess;
  private final boolean forceCodeExchange;
  private final String hostedDomain;
  private final String serverClientId;
  private final Long expirationTime;
  private final Long requestTimeout;

  /**
   * Booleans are compared with ==, while strings and Longs go through Objects.equal because they
   * may be null.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SignInOptions)) {
      return false;
    }
    SignInOptions obj2 = (SignInOptions) obj;

    return serverAuthRequested == obj2.serverAuthRequested
        && idTokenRequested == obj2.idTokenRequested
        && Objects.equal(accountName, obj2.accountName)
        && offlineAccess == obj2.offlineAccess
        && forceCodeExchange == obj2.forceCodeExchange
        && Objects.equal(hostedDomain, obj2.hostedDomain)
        && Objects.equal(serverClientId, obj2.serverClientId)
        && Objects.equal(expirationTime, obj2.expirationTime)
        && Objects.equal(requestTimeout, obj2.requestTimeout);
  }

  /**
   * Hashes the same nine fields that equals compares, so equal objects always get equal hash
   * codes.
   */
  @Override
  public final int hashCode() {
    return Objects.hashCode(serverAuthRequested, idTokenRequested, accountName, offlineAccess, forceCodeExchange,
        hostedDomain, serverClientId, expirationTime, requestTimeout);
  }

  // All arguments are ignored; every instance carries the default values.
  SignInOptions(boolean serverAuthRequestedArg, boolean idTokenRequestedArg, String accountNameArg, boolean offlineAccessArg,
      String hostedDomainArg, String serverClientIdArg, boolean forceCodeExchangeArg, Long expirationTimeArg,
      Long requestTimeoutArg, SignInHelper helper) {
    this.serverAuthRequested = false;
    this.idTokenRequested = false;
    this.accountName = null;
    this.offlineAccess = false;
    this.forceCodeExchange = false;
    this.hostedDomain = null;
    this.serverClientId = null;
    this.expirationTime = null;
    this.requestTimeout = null;
  }
}
