/*
 * Maps each PreAuthState to a small positive case number, indexed by the constant's ordinal, so a
 * switch over the state can use a plain int table.
 */
package com.cyteto.main.ui.preauth;

public final class PreAuthStateSwitchMap {
    /**
     * Sized from values() so every ordinal has a slot. A constant not assigned in the static block
     * keeps the default 0, e.g. DISABLED maps to 1 and FORGOT_PASSWORD to 5.
     */
    public static final int[] $SwitchMap$com$cyteto$main$ui$preauth$AuthenticationFragment$PreAuthState = new int[AuthenticationFragment.PreAuthState.values().length];

    static {
        $SwitchMap$com$cyteto$main$ui$preauth$AuthenticationFragment$PreAuthState[AuthenticationFragment.PreAuthState.DISABLED.ordinal()] = 1;
        $SwitchMap$com$cyteto$main$ui$preauth$AuthenticationFragment$PreAuthState[AuthenticationFragment.PreAuthState.SOCIAL.ordinal()] = 2;
        $SwitchMap$com$cyteto$main$ui$preauth$AuthenticationFragment$PreAuthState[AuthenticationFragment.PreAuthState.LOGIN.ordinal()] = 3;
        $SwitchMap$com$cyteto$main$ui$preauth$AuthenticationFragment$PreAuthState[AuthenticationFragment.PreAuthState.SIGNUP.ordinal()] = 4;
        $SwitchMap$com$cyteto$main$ui$preauth$AuthenticationFragment$PreAuthState[AuthenticationFragment.PreAuthState.FORGOT_PASSWORD.ordinal()] = 5;
    }
}
