/*
 * Carries one disconnection event's details for later handling, for example on an executor. When
 * run, it resets the monitor's state to 0 and then hands the event to onDisconnected and then to
 * reportConnectStat, in that order. Any Throwable from these steps is caught and logged under the
 * tag ConnectStatMonitor with only its message, so the running thread never sees it.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectStatTask implements Runnable {
   public final ConnectStatMonitor monitor;
   public final Context context;
   public final long disconnectTime;
   public final int reasonCode;
   public final int errorCode;
   public final int networkType;

   public ConnectStatTask(ConnectStatMonitor monitor, Context context, long disconnectTime, int reasonCode, int errorCode, int networkType) {
      this.monitor = monitor;
      this.context = context;
      this.disconnectTime = disconnectTime;
      this.reasonCode = reasonCode;
      this.errorCode = errorCode;
      this.networkType = networkType;
   }

   @Override
   public final void run() {
      ConnectStatMonitor monitor = this.monitor;

      try {
         ((AtomicInteger)monitor.state).set(0);
         ConnectStatMonitor.onDisconnected(this.monitor, this.context, this.disconnectTime, this.reasonCode, this.errorCode, this.networkType);
         ConnectStatMonitor.reportConnectStat(monitor, this.context, this.disconnectTime);
      } catch (Throwable e) {
         StringBuilder message = new StringBuilder("on disconnection exception: ");
         message.append(e.getMessage());
         LogWrapper.error("ConnectStatMonitor", message.toString());
      }

   }
}
