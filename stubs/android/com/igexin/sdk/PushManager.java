// Stand-in for the Getui push SDK (not served by any registry): the app's handle on the push
// service. There is no push server behind it; it keeps whether it was started.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    /**
     * Reports what the app did with a pushed message; with no push server there is no one to
     * tell, so it only answers whether the service was started.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return initialized;
    }

}
