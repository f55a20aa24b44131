package com.cyteto.main.auth;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on to the given listener, ignoring repeated clicks that come
 * within half a second of the last one passed on.
 */
public class ViewClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public ViewClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        final long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) return;
        lastClickTime = now;
        listener.onClick(view);
    }
}
