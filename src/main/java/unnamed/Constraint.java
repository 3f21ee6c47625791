/*
 * Stores one set of constraint values in four public groups (property set, motion, layout values
 * and transform), plus viewId and a custom-attribute map. The constructor fills every group with
 * its default, and callers then overwrite public fields directly. applyTo pushes only the layout
 * group onto a ConstraintLayoutParams and finishes with params.validate(). clone starts from a
 * freshly constructed instance, so any field it does not copy holds the constructor default rather
 * than the source's value. The group references are final, so an instance changes only through
 * writes to its groups' fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds four groups of values plus the custom-attribute map. The constructor sets every default, and clone and applyTo copy
 * the values out.
 */
public final class Constraint {
    /**
     * The constructor leaves viewId at 0. clone copies it, but applyTo never reads it.
     */
    public int viewId;
    /**
     * Each group reference is final and is created in the constructor. So every Constraint owns
     * its own group objects, and a clone never shares them with its source.
     */
    public final ConstraintPropertySet propertySet;
    public final ConstraintMotion motion;
    public final ConstraintLayoutValues layout;
    public final ConstraintTransform transform;
    /**
     * A raw, non-final HashMap, so a caller may replace it outright. applyTo never reads it.
     */
    public HashMap customAttributes;

    /**
     * Each group is built in a local and stored in its final field only after its defaults are
     * set. There is no other initialisation step, so these are the values that clone and applyTo
     * see for any field a caller never touches.
     */
    public Constraint() {
        ConstraintPropertySet propertySet = new ConstraintPropertySet();
        propertySet.visibility = 0;
        propertySet.visibilityMode = 0;
        propertySet.alpha = 1.0f;
        // progress starts as NaN. NaN compares unequal to every float, itself included, so code
        // that tests for this unset value must use Float.isNaN rather than ==.
        propertySet.progress = Float.NaN;
        this.propertySet = propertySet;
        ConstraintMotion motion = new ConstraintMotion();
        motion.animateRelativeTo = -1;
        motion.animateCircleAngleTo = 0;
        motion.pathMotionArc = -1;
        // motionStagger, pathRotate and quantizeMotionPhase default to NaN, while the int motion
        // fields default to -1, except animateCircleAngleTo, which starts at 0.
        motion.motionStagger = Float.NaN;
        motion.pathRotate = Float.NaN;
        motion.quantizeMotionPhase = Float.NaN;
        motion.quantizeMotionSteps = -1;
        motion.quantizeInterpolatorString = null;
        motion.quantizeInterpolatorID = -1;
        this.motion = motion;
        ConstraintLayoutValues layout = new ConstraintLayoutValues();
        layout.mIsGuideline = false;
        layout.guideBegin = -1;
        layout.guideEnd = -1;
        // guidePercent defaults to -1.0f and guideBegin and guideEnd to -1, so all three guide
        // positions start out negative.
        layout.guidePercent = -1.0f;
        // All fifteen edge anchors, from leftToLeft through endToEnd, start at -1. applyTo copies
        // every one of them, so an untouched instance writes -1 into each matching params field.
        layout.leftToLeft = -1;
        layout.leftToRight = -1;
        layout.rightToLeft = -1;
        layout.rightToRight = -1;
        layout.topToTop = -1;
        layout.topToBottom = -1;
        layout.bottomToTop = -1;
        layout.bottomToBottom = -1;
        layout.baselineToBaseline = -1;
        layout.baselineToTop = -1;
        layout.baselineToBottom = -1;
        layout.startToEnd = -1;
        layout.startToStart = -1;
        layout.endToStart = -1;
        layout.endToEnd = -1;
        // Both biases start at 0.5f. circleConstraint starts at -1, and circleRadius and
        // circleAngle start at zero.
        layout.horizontalBias = 0.5f;
        layout.verticalBias = 0.5f;
        layout.dimensionRatio = null;
        layout.circleConstraint = -1;
        layout.circleRadius = 0;
        layout.circleAngle = 0.0f;
        layout.editorAbsoluteX = -1;
        layout.editorAbsoluteY = -1;
        layout.orientation = -1;
        // The seven ordinary margins start at 0. applyTo writes leftMargin and rightMargin
        // directly, and startMargin and endMargin through the setters at its end.
        layout.leftMargin = 0;
        layout.rightMargin = 0;
        layout.topMargin = 0;
        layout.bottomMargin = 0;
        layout.endMargin = 0;
        layout.startMargin = 0;
        layout.baselineMargin = 0;
        // goneLeftMargin through goneBaselineMargin start at Integer.MIN_VALUE, not at -1 like the
        // int fields above.
        layout.goneLeftMargin = Integer.MIN_VALUE;
        layout.goneTopMargin = Integer.MIN_VALUE;
        layout.goneRightMargin = Integer.MIN_VALUE;
        layout.goneBottomMargin = Integer.MIN_VALUE;
        layout.goneEndMargin = Integer.MIN_VALUE;
        layout.goneStartMargin = Integer.MIN_VALUE;
        layout.goneBaselineMargin = Integer.MIN_VALUE;
        // The weights default to -1.0f. The chain styles and the width and height default modes
        // default to 0.
        layout.verticalWeight = -1.0f;
        layout.horizontalWeight = -1.0f;
        layout.horizontalChainStyle = 0;
        layout.verticalChainStyle = 0;
        layout.widthDefault = 0;
        layout.heightDefault = 0;
        // The max and min limits start at -1 and the percent values at 1.0f. applyTo writes these
        // under matchConstraint names, for example widthMax becomes matchConstraintMaxWidth.
        layout.widthMax = -1;
        layout.heightMax = -1;
        layout.widthMin = -1;
        layout.heightMin = -1;
        layout.widthPercent = 1.0f;
        layout.heightPercent = 1.0f;
        // The barrier and helper fields get defaults here, but only clone carries them on; applyTo
        // leaves them out of params.
        layout.mBarrierDirection = -1;
        layout.mBarrierMargin = 0;
        layout.mHelperType = -1;
        layout.constrainedWidth = false;
        layout.constrainedHeight = false;
        // mBarrierAllowsGoneWidgets is the only flag here that starts true.
        layout.mBarrierAllowsGoneWidgets = true;
        layout.mWrapBehavior = 0;
        this.layout = layout;
        // The transform defaults leave a view unchanged: no rotation, translation or elevation,
        // and scale 1.0f. The pivots are left as NaN and transformPivotTarget as -1.
        ConstraintTransform transform = new ConstraintTransform();
        transform.rotation = 0.0f;
        transform.rotationX = 0.0f;
        transform.rotationY = 0.0f;
        transform.scaleX = 1.0f;
        transform.scaleY = 1.0f;
        transform.transformPivotX = Float.NaN;
        transform.transformPivotY = Float.NaN;
        transform.transformPivotTarget = -1;
        transform.translationX = 0.0f;
        transform.translationY = 0.0f;
        transform.translationZ = 0.0f;
        transform.applyElevation = false;
        transform.elevation = 0.0f;
        this.transform = transform;
        // Each instance gets a new map, so two instances never share custom attributes through
        // construction or clone.
        this.customAttributes = new HashMap<>();
    }

    /**
     * Copies layout values onto params, in the library's applyTo order, which is not the declaration
     * order (the gone margins, weights and chain styles come in a different order), so match fields
     * by name, not by order. mIsGuideline, baselineMargin, goneLeftMargin, goneRightMargin,
     * goneBaselineMargin, mBarrierDirection, mBarrierMargin, mHelperType, mReferenceIds,
     * mReferenceIdString and mBarrierAllowsGoneWidgets are not copied.
     */
    public final void applyTo(ConstraintLayoutParams params) {
        // Only the layout group is read, so propertySet, motion, transform, viewId and
        // customAttributes have no effect on params.
        ConstraintLayoutValues layout = this.layout;
        params.leftToLeft = layout.leftToLeft;
        params.leftToRight = layout.leftToRight;
        params.rightToLeft = layout.rightToLeft;
        params.rightToRight = layout.rightToRight;
        params.topToTop = layout.topToTop;
        params.topToBottom = layout.topToBottom;
        params.bottomToTop = layout.bottomToTop;
        params.bottomToBottom = layout.bottomToBottom;
        params.baselineToBaseline = layout.baselineToBaseline;
        params.baselineToTop = layout.baselineToTop;
        params.baselineToBottom = layout.baselineToBottom;
        params.startToEnd = layout.startToEnd;
        params.startToStart = layout.startToStart;
        params.endToStart = layout.endToStart;
        params.endToEnd = layout.endToEnd;
        params.leftMargin = layout.leftMargin;
        params.rightMargin = layout.rightMargin;
        params.topMargin = layout.topMargin;
        params.bottomMargin = layout.bottomMargin;
        // Of the gone margins, only start, end, top and bottom are written. Setting goneLeftMargin
        // or goneRightMargin therefore leaves params unchanged.
        params.goneStartMargin = layout.goneStartMargin;
        params.goneEndMargin = layout.goneEndMargin;
        params.goneTopMargin = layout.goneTopMargin;
        params.goneBottomMargin = layout.goneBottomMargin;
        params.horizontalBias = layout.horizontalBias;
        params.verticalBias = layout.verticalBias;
        params.circleConstraint = layout.circleConstraint;
        params.circleRadius = layout.circleRadius;
        params.circleAngle = layout.circleAngle;
        params.dimensionRatio = layout.dimensionRatio;
        params.editorAbsoluteX = layout.editorAbsoluteX;
        params.editorAbsoluteY = layout.editorAbsoluteY;
        // Weights and chain styles are copied as stored. With the defaults this gives params -1.0f
        // weights and chain style 0.
        params.verticalWeight = layout.verticalWeight;
        params.horizontalWeight = layout.horizontalWeight;
        params.verticalChainStyle = layout.verticalChainStyle;
        params.horizontalChainStyle = layout.horizontalChainStyle;
        params.constrainedWidth = layout.constrainedWidth;
        params.constrainedHeight = layout.constrainedHeight;
        // From here the field names differ between the two sides: widthDefault and heightDefault
        // become matchConstraintDefaultWidth and matchConstraintDefaultHeight, and the max, min
        // and percent fields map to their matchConstraint counterparts. Renaming a field on either
        // side means updating this mapping.
        params.matchConstraintDefaultWidth = layout.widthDefault;
        params.matchConstraintDefaultHeight = layout.heightDefault;
        params.matchConstraintMaxWidth = layout.widthMax;
        params.matchConstraintMaxHeight = layout.heightMax;
        params.matchConstraintMinWidth = layout.widthMin;
        params.matchConstraintMinHeight = layout.heightMin;
        params.matchConstraintPercentWidth = layout.widthPercent;
        params.matchConstraintPercentHeight = layout.heightPercent;
        // orientation and the three guide values are copied whatever mIsGuideline holds; applyTo
        // never consults that flag.
        params.orientation = layout.orientation;
        params.guidePercent = layout.guidePercent;
        params.guideBegin = layout.guideBegin;
        params.guideEnd = layout.guideEnd;
        // mWidth and mHeight are never set in the constructor, so a fresh instance gives a width
        // and height of 0.
        params.width = layout.mWidth;
        params.height = layout.mHeight;
        // A null mConstraintTag leaves params.constraintTag at whatever value it already held.
        String str = layout.mConstraintTag;
        if (str != null) {
            params.constraintTag = str;
        }
        // mWrapBehavior is written under the name wrapBehaviorInParent and is 0 unless a caller
        // changed it.
        params.wrapBehaviorInParent = layout.mWrapBehavior;
        // The start margin comes from startMargin and the end margin from endMargin.
        params.setMarginStart(layout.startMargin);
        params.setMarginEnd(layout.endMargin);
        // validate() runs only after every field above has been assigned, so it sees the final
        // values. An assignment moved below it would not be taken into account by that call.
        params.validate();
    }

    /**
     * Builds a fresh instance and copies values into it. The custom-attribute map is not copied, so the copy starts
     * with a new empty map.
     */
    @Override
    public final Object clone() {
        // Starting from new Constraint() gives the copy its own group objects. Later writes to the
        // copy's fields never reach the source, and the reverse holds too, apart from the shared
        // objects noted below.
        Constraint copy = new Constraint();
        ConstraintLayoutValues layout = copy.layout;
        ConstraintLayoutValues sourceLayout = this.layout;
        // Layout values are copied field by field, including mIsGuideline, mWidth, mHeight and the
        // barrier fields that applyTo skips. So applyTo on the copy produces the same params as
        // applyTo on the source.
        layout.mIsGuideline = sourceLayout.mIsGuideline;
        layout.mWidth = sourceLayout.mWidth;
        layout.mHeight = sourceLayout.mHeight;
        layout.guideBegin = sourceLayout.guideBegin;
        layout.guideEnd = sourceLayout.guideEnd;
        layout.guidePercent = sourceLayout.guidePercent;
        layout.leftToLeft = sourceLayout.leftToLeft;
        layout.leftToRight = sourceLayout.leftToRight;
        layout.rightToLeft = sourceLayout.rightToLeft;
        layout.rightToRight = sourceLayout.rightToRight;
        layout.topToTop = sourceLayout.topToTop;
        layout.topToBottom = sourceLayout.topToBottom;
        layout.bottomToTop = sourceLayout.bottomToTop;
        layout.bottomToBottom = sourceLayout.bottomToBottom;
        layout.baselineToBaseline = sourceLayout.baselineToBaseline;
        layout.baselineToTop = sourceLayout.baselineToTop;
        layout.baselineToBottom = sourceLayout.baselineToBottom;
        layout.startToEnd = sourceLayout.startToEnd;
        layout.startToStart = sourceLayout.startToStart;
        layout.endToStart = sourceLayout.endToStart;
        layout.endToEnd = sourceLayout.endToEnd;
        layout.horizontalBias = sourceLayout.horizontalBias;
        layout.verticalBias = sourceLayout.verticalBias;
        // dimensionRatio and mConstraintTag are assigned, not copied, so both instances refer to
        // the same objects.
        layout.dimensionRatio = sourceLayout.dimensionRatio;
        layout.circleConstraint = sourceLayout.circleConstraint;
        layout.circleRadius = sourceLayout.circleRadius;
        layout.circleAngle = sourceLayout.circleAngle;
        layout.editorAbsoluteX = sourceLayout.editorAbsoluteX;
        layout.editorAbsoluteY = sourceLayout.editorAbsoluteY;
        layout.orientation = sourceLayout.orientation;
        layout.leftMargin = sourceLayout.leftMargin;
        layout.rightMargin = sourceLayout.rightMargin;
        layout.topMargin = sourceLayout.topMargin;
        layout.bottomMargin = sourceLayout.bottomMargin;
        layout.endMargin = sourceLayout.endMargin;
        layout.startMargin = sourceLayout.startMargin;
        layout.baselineMargin = sourceLayout.baselineMargin;
        // Unlike applyTo, clone carries all seven gone margins, so goneLeftMargin, goneRightMargin
        // and goneBaselineMargin also match the source.
        layout.goneLeftMargin = sourceLayout.goneLeftMargin;
        layout.goneTopMargin = sourceLayout.goneTopMargin;
        layout.goneRightMargin = sourceLayout.goneRightMargin;
        layout.goneBottomMargin = sourceLayout.goneBottomMargin;
        layout.goneEndMargin = sourceLayout.goneEndMargin;
        layout.goneStartMargin = sourceLayout.goneStartMargin;
        layout.goneBaselineMargin = sourceLayout.goneBaselineMargin;
        layout.verticalWeight = sourceLayout.verticalWeight;
        layout.horizontalWeight = sourceLayout.horizontalWeight;
        layout.horizontalChainStyle = sourceLayout.horizontalChainStyle;
        layout.verticalChainStyle = sourceLayout.verticalChainStyle;
        layout.widthDefault = sourceLayout.widthDefault;
        layout.heightDefault = sourceLayout.heightDefault;
        layout.widthMax = sourceLayout.widthMax;
        layout.heightMax = sourceLayout.heightMax;
        layout.widthMin = sourceLayout.widthMin;
        layout.heightMin = sourceLayout.heightMin;
        layout.widthPercent = sourceLayout.widthPercent;
        layout.heightPercent = sourceLayout.heightPercent;
        layout.mBarrierDirection = sourceLayout.mBarrierDirection;
        layout.mBarrierMargin = sourceLayout.mBarrierMargin;
        layout.mHelperType = sourceLayout.mHelperType;
        layout.mConstraintTag = sourceLayout.mConstraintTag;
        // mReferenceIds gets its own array, so changing one instance's array leaves the other's
        // intact. A null mReferenceIds stays null.
        int[] iArr = sourceLayout.mReferenceIds;
        if (iArr != null) {
            layout.mReferenceIds = Arrays.copyOf(iArr, iArr.length);
        } else {
            layout.mReferenceIds = null;
        }
        // mReferenceIdString is assigned directly, unlike mReferenceIds, so both instances hold
        // the same String reference.
        layout.mReferenceIdString = sourceLayout.mReferenceIdString;
        layout.constrainedWidth = sourceLayout.constrainedWidth;
        layout.constrainedHeight = sourceLayout.constrainedHeight;
        layout.mBarrierAllowsGoneWidgets = sourceLayout.mBarrierAllowsGoneWidgets;
        layout.mWrapBehavior = sourceLayout.mWrapBehavior;
        // Only animateRelativeTo, pathMotionArc, pathRotate and motionStagger are copied here. The
        // other motion fields keep their constructor defaults in the copy.
        ConstraintMotion motion = copy.motion;
        ConstraintMotion sourceMotion = this.motion;
        motion.animateRelativeTo = sourceMotion.animateRelativeTo;
        motion.pathMotionArc = sourceMotion.pathMotionArc;
        motion.pathRotate = sourceMotion.pathRotate;
        motion.motionStagger = sourceMotion.motionStagger;
        // All four property-set fields are copied, so visibility, visibilityMode, alpha and
        // progress, even a NaN progress, match the source.
        ConstraintPropertySet sourcePropertySet = this.propertySet;
        ConstraintPropertySet propertySet = copy.propertySet;
        propertySet.visibility = sourcePropertySet.visibility;
        propertySet.alpha = sourcePropertySet.alpha;
        propertySet.progress = sourcePropertySet.progress;
        propertySet.visibilityMode = sourcePropertySet.visibilityMode;
        // Every transform field the constructor sets is copied, the NaN pivots and the elevation
        // flag included.
        ConstraintTransform transform = copy.transform;
        ConstraintTransform sourceTransform = this.transform;
        transform.rotation = sourceTransform.rotation;
        transform.rotationX = sourceTransform.rotationX;
        transform.rotationY = sourceTransform.rotationY;
        transform.scaleX = sourceTransform.scaleX;
        transform.scaleY = sourceTransform.scaleY;
        transform.transformPivotX = sourceTransform.transformPivotX;
        transform.transformPivotY = sourceTransform.transformPivotY;
        transform.transformPivotTarget = sourceTransform.transformPivotTarget;
        transform.translationX = sourceTransform.translationX;
        transform.translationY = sourceTransform.translationY;
        transform.translationZ = sourceTransform.translationZ;
        transform.applyElevation = sourceTransform.applyElevation;
        transform.elevation = sourceTransform.elevation;
        // viewId is the only top-level field copied. The return type is Object, as in
        // Object.clone, so callers must cast the result back to Constraint.
        copy.viewId = this.viewId;
        return copy;
    }
}
