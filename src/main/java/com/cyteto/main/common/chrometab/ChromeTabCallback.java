package com.cyteto.main.common.chrometab;

/**
 * Fallback of {@link ChromeTabLauncher}: the app's web view screen.
 */
public class ChromeTabCallback extends WebViewFallback {
}
