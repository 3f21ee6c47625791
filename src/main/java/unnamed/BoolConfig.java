/*
 * Immutable pair of boolean flags whose constructor rejects the case where both are true by
 * calling Failures.failIllegalArgument with "Failed requirement."; DEFAULT holds both flags false.
 */
package unnamed;

public class BoolConfig {
    public static final BoolConfig DEFAULT = new BoolConfig(false, false, -1);
    public final boolean primary;
    public final boolean secondary;

    static {
        new BoolConfig(true, false, -1);
        new BoolConfig(false, true, 76);
        new BoolConfig(false, true, 64);
    }

    public BoolConfig(boolean primary, boolean secondary, int flags) {
        this.primary = primary;
        this.secondary = secondary;
        // Both flags set is the only rejected combination; either flag alone, or neither, is
        // accepted.
        if (primary && secondary) {
            Failures.failIllegalArgument("Failed requirement.");
            throw null;
        }
    }
}
