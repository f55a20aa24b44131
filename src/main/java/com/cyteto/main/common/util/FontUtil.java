package com.cyteto.main.common.util;

import android.graphics.Typeface;

/**
 * Font access for the screens that ask for the icon font by this name.
 */
public final class FontUtil {

    private FontUtil() {
    }

    /** The app's icon font (see IconFontUtil). */
    public static Typeface getDoooIconTypeface() {
        return IconFontUtil.getTypeface();
    }
}
