package unnamed;

import android.view.ViewGroup;

/**
 * Constraint layout params: the fields Constraint.applyTo copies, named as in ConstraintLayout.LayoutParams, and validate()
 * to derive the layout's flags from them once they are set.
 */
public final class ConstraintLayoutParams extends ViewGroup.MarginLayoutParams {
    public int guideBegin = -1, guideEnd = -1;
    public float guidePercent = -1f;
    public int leftToLeft = -1, leftToRight = -1, rightToLeft = -1, rightToRight = -1, topToTop = -1, topToBottom = -1, bottomToTop = -1, bottomToBottom = -1, baselineToBaseline = -1, baselineToTop = -1, baselineToBottom = -1;
    public int circleConstraint = -1, circleRadius;
    public float circleAngle;
    public int startToEnd = -1, startToStart = -1, endToStart = -1, endToEnd = -1, goneTopMargin, goneBottomMargin, goneStartMargin, goneEndMargin;
    public float horizontalBias = 0.5f, verticalBias = 0.5f;
    public String dimensionRatio;
    public float horizontalWeight = -1f, verticalWeight = -1f;
    public int horizontalChainStyle, verticalChainStyle, matchConstraintDefaultWidth, matchConstraintDefaultHeight, matchConstraintMinWidth, matchConstraintMinHeight, matchConstraintMaxWidth, matchConstraintMaxHeight;
    public float matchConstraintPercentWidth = 1f, matchConstraintPercentHeight = 1f;
    public int editorAbsoluteX = -1, editorAbsoluteY = -1, orientation = -1;
    public boolean constrainedWidth, constrainedHeight;
    public String constraintTag;
    public int wrapBehaviorInParent;

    public boolean isGuideline;
    public boolean horizontalDimensionFixed = true;
    public boolean verticalDimensionFixed = true;

    public ConstraintLayoutParams(int width, int height) {
        super(width, height);
    }

    /** A guide value makes a guideline; a size of 0 (match constraint) or match parent is not fixed. */
    public void validate() {
        isGuideline = guidePercent != -1f || guideBegin != -1 || guideEnd != -1;
        horizontalDimensionFixed = isGuideline || (width != 0 && width != MATCH_PARENT);
        verticalDimensionFixed = isGuideline || (height != 0 && height != MATCH_PARENT);
    }
}
