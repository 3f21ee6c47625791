/*
 * Binder interface contract that exposes a single message id string.
 */
package unnamed;

import android.os.IInterface;

public interface MessageIdInterface extends IInterface {
    String getMessageId();
}
