// Stand-in for com.iterable:iterableapi, which no reachable registry serves. Only the members the
// app calls; it keeps the settings locally and sends nothing to Iterable.
package com.iterable.iterableapi;

import android.content.Context;

public class IterableApi {
    private static final IterableApi sharedInstance = new f_2();

    private final IterableInAppManager inAppManager = new IterableInAppManager();
    private Context context;
    private String apiKey;
    private boolean pushEnabled = true;

    IterableApi() {
    }

    public static IterableApi getInstance() {
        return sharedInstance;
    }

    public static void initialize(Context context, String apiKey) {
        sharedInstance.context = context.getApplicationContext();
        sharedInstance.apiKey = apiKey;
    }

    public IterableInAppManager getInAppManager() {
        return inAppManager;
    }

    /** getInAppManager() under the app's minified name. */
    public IterableInAppManager s() {
        return getInAppManager();
    }

    /** Stops push messages to this device for the signed-out user. */
    public void disablePush() {
        pushEnabled = false;
    }

    void registerForPush() {
        pushEnabled = true;
    }
}
