/*
 * Stand-in for the Xiaomi push SDK's service (not served by any registry): the members the app's
 * copies of the SDK call. There is no push server here, so the connection is local and keeps
 * what is sent on it.
 */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.PushConnection;
import unnamed.PushException;
import unnamed.PushPacket;
import unnamed.TimeoutJob;

public class XMPushService extends Service {
    private PushConnection connection = new PushConnection();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Whether the connection is created. */
    public boolean c_5() {
        return connection != null;
    }

    public static PushConnection a_5(XMPushService service) {
        return service.connection;
    }

    /** Disconnects with a reason. */
    public void a(int reason, Exception error) {
        connection = null;
    }

    /** Sends the packets on the connection. */
    public void a(PushPacket[] packets) throws PushException {
        if (connection == null) {
            throw new PushException("the connection is not created");
        }
        for (PushPacket packet : packets) {
            connection.sent.add(packet);
        }
    }

    /** Handles an intent; with no push server here, none asks for work. */
    public static void a(XMPushService service, Intent intent, long time) {
    }

    /** Runs the job after delay milliseconds. */
    public void a(TimeoutJob job, long delay) {
        handler.removeCallbacks(job);
        handler.postDelayed(job, delay);
    }

    public void b(TimeoutJob job) {
        handler.removeCallbacks(job);
    }
}
