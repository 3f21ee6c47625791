package unnamed;

/** A constraint's property set: visibility (a), visibility mode (b), alpha (c), progress (d). */
public final class ConstraintPropertySet {
    public int a;
    public int b;
    public float c;
    public float d;
}
