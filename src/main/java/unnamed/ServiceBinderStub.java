/*
 * An abstract Binder whose RemoteInterface methods are left to subclasses.
 */
package unnamed;

import android.os.Binder;

public abstract class ServiceBinderStub extends Binder implements RemoteInterface {
   public static final int DEFAULT_VALUE = 0;
}
