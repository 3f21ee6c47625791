/*
 * Abstract callback with a start hook and a hook that receives one untyped result.
 */
package unnamed;

public abstract class AsyncCallback {
    public abstract void onResult(Object result);

    public abstract void onStart();
}
