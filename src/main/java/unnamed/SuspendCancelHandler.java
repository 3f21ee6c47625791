package unnamed;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.sync.MutexImpl;

/**
 * Kind 0 routes cancellation to the channel handler, and any other kind to the mutex handler.
 * owner must have the type that kind expects.
 */
public final class SuspendCancelHandler implements Callback3 {
   public final int kind;
   public final Object owner;
   public final Object value;

   public SuspendCancelHandler(Object owner, Object value, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.value = value;
   }

   @Override
   public final Object invoke(Object cause, Object result, Object context) {
      switch(this.kind) {
      case 0:
         Callback2 callback = (Callback2)this.owner;
         Throwable channelCause = (Throwable)cause;
         ExecutionContext channelContext = (ExecutionContext)context;
         // Passes the stored value plus the cause, result and context it received.
         return BufferedChannel.c(callback, this.value, channelCause, result, channelContext);
      default:
         MutexImpl mutex = (MutexImpl)this.owner;
         Throwable mutexCause = (Throwable)cause;
         ExecutionContext mutexContext = (ExecutionContext)context;
         return MutexImpl.b(mutex, this.value, mutexCause, result, mutexContext);
      }
   }
}
