/*
 * Runs callables one at a time while it throttles and collects timing statistics. Call time builds
 * up in busyNanos; once that passes the 50 ms window, the next call first sleeps and the tally
 * resets. The count, total, minimum, maximum, first start and last end are kept in nanoseconds.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallTimer {
   public long callCount;
   public long busyNanos;
   public long firstStartNanos;
   public long lastEndNanos;
   public final long windowNanos;
   public long minCallNanos;
   public long totalCallNanos;
   public long maxCallNanos;

   public CallTimer() {
      this.windowNanos = 50000000L;
   }

   public final Object invokeTimed(Callable task) {
      long nanos = this.busyNanos;
      long duration = this.windowNanos;
      // Pauses once the accumulated call time exceeds the window
      if (nanos > duration) {
         // Sleeps 1000 ms for each whole window used. Example: 120 ms busy gives 120/50 = 2, so it
         // sleeps 2000 ms.
         duration = nanos / duration * 1000L;
         this.busyNanos = 0L;
         if (duration > 0L) {
            try {
               Thread.sleep(duration);
            } catch (Exception ignored) {
            }
         }
      }

      nanos = System.nanoTime();
      // A value of 0 means no call has started yet, so only the first call records its start.
      if (this.firstStartNanos <= 0L) {
         this.firstStartNanos = nanos;
      }

      Object result;
      try {
         result = task.call();
      } catch (Exception e) {
         // A failing task is printed and yields null, so callers can't tell a failure from a null
         // result.
         e.printStackTrace();
         result = null;
      }

      duration = System.nanoTime() - nanos;
      this.lastEndNanos = System.nanoTime();
      ++this.callCount;
      if (this.maxCallNanos < duration) {
         this.maxCallNanos = duration;
      }

      // A zero duration skips the total and the minimum, because minCallNanos uses 0 to mean
      // unset.
      if (duration > 0L) {
         this.totalCallNanos += duration;
         nanos = this.minCallNanos;
         if (nanos == 0L || nanos > duration) {
            this.minCallNanos = duration;
         }
      }

      this.busyNanos += Math.max(duration, 0L);
      return result;
   }
}
