/*
 * Stand-in for the Xiaomi push SDK's network receiver (not served by any registry): on a network
 * change it notes whether the device is connected.
 */
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusReceiver extends BroadcastReceiver {
    public boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        a(this, context);
    }

    public static void a(NetworkStatusReceiver receiver, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        receiver.connected = info != null && info.isConnected();
    }
}
