package unnamed;

/** A constraint's transform, named as in ConstraintSet.Transform: rotations, scales, pivots, pivot target, translations, elevation flag and elevation. */
public final class ConstraintTransform {
    public float rotation;
    public float rotationX;
    public float rotationY;
    public float scaleX;
    public float scaleY;
    public float transformPivotX;
    public float transformPivotY;
    public int transformPivotTarget;
    public float translationX;
    public float translationY;
    public float translationZ;
    public boolean applyElevation;
    public float elevation;
}
