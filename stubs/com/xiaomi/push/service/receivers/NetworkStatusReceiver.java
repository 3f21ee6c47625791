/*
 * Stand-in for the Xiaomi push SDK's network receiver (not served by any registry): with no push
 * server here, a network change has no connection to restart.
 */
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        a(this, context);
    }

    public static void a(NetworkStatusReceiver receiver, Context context) {
    }
}
