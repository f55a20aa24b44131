/*
 * An empty type that SignInOptions takes as its last constructor argument.
 */
package app.signin;

final class SignInHelper {}
