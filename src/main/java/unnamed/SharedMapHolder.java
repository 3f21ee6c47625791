/*
 * Exposes one static HashMap, created empty with initial capacity 0, that every caller shares.
 */
package unnamed;

import java.util.HashMap;

/**
 * 全局共享的映射缓存。
 */
public abstract class SharedMapHolder
{
    public static final HashMap cache = new HashMap<>(0);
}
