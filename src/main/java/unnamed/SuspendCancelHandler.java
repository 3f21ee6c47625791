/*
 * A three-argument callback that is called with a cause, a result and a coroutine context; kind
 * decides how the captured owner and value are used. Kind 0 passes value to a one-argument
 * callback and returns that callback's result. Every other kind unlocks the mutex owner with value
 * as the owner token and returns Unit. The cause and context are cast but not otherwise used.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.sync.Mutex;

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
         OneArgCallback callback = (OneArgCallback)this.owner;
         Throwable channelCause = (Throwable)cause;
         CoroutineContext channelContext = (CoroutineContext)context;
         // Hands the undelivered value to the channel's handler.
         return callback.invoke(this.value);
      default:
         Mutex mutex = (Mutex)this.owner;
         Throwable mutexCause = (Throwable)cause;
         CoroutineContext mutexContext = (CoroutineContext)context;
         // The cancelled lock's owner token releases the mutex.
         mutex.unlock(this.value);
         return Unit.INSTANCE;
      }
   }
}
