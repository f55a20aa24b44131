package com.cyteto.main.common.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * Formatting of people's names, and the e-mail check of the sign-in forms.
 */
public final class NameFormatter {

    private NameFormatter() {
    }

    /**
     * Trims the name and upper-cases its first letter ("jane" gives "Jane"); the rest is kept as
     * written. Null gives null.
     */
    public static String format(String name) {
        if (name == null) return null;
        final String trimmed = name.trim();
        if (trimmed.isEmpty()) return trimmed;
        return trimmed.substring(0, 1).toUpperCase(Locale.getDefault()) + trimmed.substring(1);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
