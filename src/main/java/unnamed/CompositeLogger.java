/*
 * Sends each log call to an optional primary logger and an optional sink; whichever is null is
 * skipped. Level-aware calls use the primary's LevelLogger methods when it has them. Otherwise
 * warn falls back to error and a levelled log falls back to plain log, dropping the level. The
 * sink always gets the message, with the throwable or null.
 */
package unnamed;

public final class CompositeLogger implements LevelLogger {
   public BaseLogger primary;
   public LogSink sink;

   @Override
   public final void error(String message, Throwable error) {
      BaseLogger primary = this.primary;
      if (primary != null) {
         primary.error(message, error);
      }

      LogSink sink = this.sink;
      if (sink != null) {
         sink.write(message, error);
      }

   }

   @Override
   public final void warn(String message, Throwable error) {
      BaseLogger primary = this.primary;
      if (primary != null) {
         if (primary instanceof LevelLogger) {
            ((LevelLogger)primary).warn(message, error);
         } else {
            // A primary without levels records warnings as errors.
            primary.error(message, error);
         }
      }

      LogSink sink = this.sink;
      if (sink != null) {
         sink.write(message, error);
      }

   }

   @Override
   public final void log(int level, String message) {
      BaseLogger primary = this.primary;
      if (primary != null) {
         if (primary instanceof LevelLogger) {
            ((LevelLogger)primary).log(level, message);
         } else {
            // The level is lost on this path.
            primary.log(message);
         }
      }

      LogSink sink = this.sink;
      if (sink != null) {
         sink.write(message, (Throwable)null);
      }

   }

   @Override
   public final void log(String message) {
      BaseLogger primary = this.primary;
      if (primary != null) {
         primary.log(message);
      }

      LogSink sink = this.sink;
      if (sink != null) {
         sink.write(message, (Throwable)null);
      }

   }
}
