/*
 * Stand-in for the Samsung Health Data SDK (not served by any registry), with the members the app
 * calls. Samsung Health is never present here: connecting reports "not installed" (code 2).
 */
package com.samsung.android.sdk.healthdata;

public class HealthResultHolder<T> {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public T await() {
        return result;
    }

    public void setResultListener(ResultListener<T> listener) {
        if (listener != null) listener.onResult(result);
    }
}
