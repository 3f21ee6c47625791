/*
 * An abstract Binder that implements BinderInterface and adds only a constant.
 */
package unnamed;

import android.os.Binder;

/**
 * 自定义 Binder 基类。
 */
public abstract class BinderBase extends Binder implements BinderInterface {
    public static final int defaultCode = 0;
}
