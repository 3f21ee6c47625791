/*
 * Stand-in for the Xiaomi push SDK's bound client record (not served by any registry): the
 * fields the app's copies of the SDK read and the state change they call.
 */
package com.xiaomi.push.service;

import unnamed.ServiceBindState;
import unnamed.TimeoutJob;

public class a {
    /** session, from, token, auth method */
    public String a;
    public String b;
    public String c;
    public String d;
    /** kick */
    public boolean e;
    /** client attrs, cloud attrs, chid, security */
    public String f;
    public String g;
    public String h;
    public String i;
    public ServiceBindState m = ServiceBindState.unbind;
    public final XMPushService p;
    public final TimeoutJob t;

    public a(XMPushService service) {
        this.p = service;
        this.t = new TimeoutJob(this);
    }

    public void d(ServiceBindState state, int reason, int code, String message, String extra) {
        this.m = state;
    }
}
