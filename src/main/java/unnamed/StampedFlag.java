/*
 * Plain mutable holder pairing a boolean flag with a long timestamp.
 */
package unnamed;

public final class StampedFlag {
    public boolean dirty;
    public long timestamp;
}
