/*
 * Stand-in for the Getui push SDK's PushManager (a push server, not served by any registry).
 * There is no push server here: initialize starts the given push service, and
 * registerPushIntentService keeps the class that receives messages.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }
}
