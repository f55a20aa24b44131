// Stand-in for com.iterable:iterableapi, which no reachable registry serves. Only the members the
// app calls; it keeps the settings locally and sends nothing to Iterable.
package com.iterable.iterableapi;

public class IterableInAppManager {
    private boolean autoDisplayPaused;

    IterableInAppManager() {
    }

    public void setAutoDisplayPaused(boolean paused) {
        autoDisplayPaused = paused;
    }

    /** setAutoDisplayPaused(boolean) under the app's minified name. */
    public void z(boolean paused) {
        setAutoDisplayPaused(paused);
    }
}
