package unnamed;

/**
 * A constraint's layout values, named as in ConstraintSet.Layout: the guideline flag, size, guide
 * values, side-to-side constraints, biases, dimension ratio, circle constraint, editor position,
 * orientation, margins and gone margins, weights, chain styles, size defaults, limits and percents,
 * barrier and helper values, referenced ids, tag, constrained sizes and wrap behaviour.
 */
public final class ConstraintLayoutValues {
    public boolean mIsGuideline;
    public int mWidth, mHeight, guideBegin, guideEnd;
    public float guidePercent;
    public int leftToLeft, leftToRight, rightToLeft, rightToRight, topToTop, topToBottom, bottomToTop, bottomToBottom, baselineToBaseline, baselineToTop, baselineToBottom, startToEnd, startToStart, endToStart, endToEnd;
    public float horizontalBias, verticalBias;
    public String dimensionRatio;
    public int circleConstraint, circleRadius;
    public float circleAngle;
    public int editorAbsoluteX, editorAbsoluteY, orientation, leftMargin, rightMargin, topMargin, bottomMargin, endMargin, startMargin, baselineMargin, goneLeftMargin, goneTopMargin, goneRightMargin, goneBottomMargin, goneEndMargin, goneStartMargin, goneBaselineMargin;
    public float verticalWeight, horizontalWeight;
    public int horizontalChainStyle, verticalChainStyle, widthDefault, heightDefault, widthMax, heightMax, widthMin, heightMin;
    public float widthPercent, heightPercent;
    public int mBarrierDirection, mBarrierMargin, mHelperType;
    public int[] mReferenceIds;
    public String mReferenceIdString;
    public String mConstraintTag;
    public boolean constrainedWidth, constrainedHeight, mBarrierAllowsGoneWidgets;
    public int mWrapBehavior;
}
