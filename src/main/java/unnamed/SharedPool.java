/*
 * Holds one static ObjectPool, built with 16 and false, whose items list is set to a new
 * LinkedList.
 */
package unnamed;

import java.util.LinkedList;

public final class SharedPool {
    public static final ObjectPool POOL;
    public PooledValue sink;

    static {
        ObjectPool pool = new ObjectPool(16, false);
        pool.items = new LinkedList<>();
        POOL = pool;
    }
}
