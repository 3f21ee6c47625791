package unnamed;

/** A constraint's motion values, named as in ConstraintSet.Motion: relative animation, path arc, stagger, path rotation and quantize settings. */
public final class ConstraintMotion {
    public int animateRelativeTo;
    public int animateCircleAngleTo;
    public int pathMotionArc;
    public float motionStagger;
    public float pathRotate;
    public float quantizeMotionPhase;
    public int quantizeMotionSteps;
    public String quantizeInterpolatorString;
    public int quantizeInterpolatorID;
}
