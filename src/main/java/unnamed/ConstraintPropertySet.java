package unnamed;

/** A constraint's property set, named as in ConstraintSet.PropertySet: visibility, visibility mode, alpha and progress. */
public final class ConstraintPropertySet {
    public int visibility;
    public int visibilityMode;
    public float alpha;
    public float progress;
}
