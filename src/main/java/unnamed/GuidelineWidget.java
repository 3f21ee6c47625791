/*
 * A guideline helper for the linear layout solver: a zero-thickness line tied to one anchor, the
 * left anchor when orientation is 1 and the top anchor otherwise. applyToSolver ties that anchor
 * to the parent's begin and end anchors in one of four ways: a resolved offset, a left margin, a
 * right margin or a percent. readFromSolver then reads the solved position back and stretches the
 * widget across the parent. setOffset marks the widget dirty, and applying the resolved offset
 * clears that flag.
 */
package unnamed;

public final class GuidelineWidget extends LayoutWidget {
    /**
     * Set by setOffset and cleared once applyToSolver has applied the resolved anchor; both change
     * queries report it.
     */
    public boolean dirty;
    /**
     * The only anchor this widget exposes; the constructor and setOrientation copy it into
     * anchorList and into every anchorSlots entry.
     */
    public Anchor anchor = this.topAnchor;
    public int orientation = 0;
    /**
     * A value of -1 in percent, leftMargin or rightMargin means unset; applyToSolver uses the
     * first one set, checking leftMargin, then rightMargin, then percent.
     */
    public float percent = -1.0f;
    public int leftMargin = -1;
    public int rightMargin = -1;

    /**
     * Starts in orientation 0 with the top anchor, so every lookup through anchorSlots lands on
     * that one anchor.
     */
    public GuidelineWidget() {
        this.anchorList.clear();
        this.anchorList.add(this.anchor);
        int length = this.anchorSlots.length;
        for (int i = 0; i < length; i++) {
            this.anchorSlots[i] = this.anchor;
        }
    }

    @Override
    public final void readFromSolver(LinearSolver solver, boolean optimize) {
        // Without a parent there is no span to copy, so the position and size are left unchanged.
        if (this.parent == null) {
            return;
        }
        Anchor guideAnchor = this.anchor;
        solver.getClass();
        int position = LinearSolver.positionOf(guideAnchor);
        // Orientation 1 is a vertical line at x = position that spans the parent's height; for
        // example, position 120 in a parent 400 high gives x 120, y 0, width 0 and height 400.
        if (this.orientation == 1) {
            this.x = position;
            this.y = 0;
            setHeight(this.parent.getHeight());
            setWidth(0);
            return;
        }
        // Any other orientation is a horizontal line at y = position, as wide as the parent and
        // with zero height.
        this.x = 0;
        this.y = position;
        setWidth(this.parent.getWidth());
        setHeight(0);
    }

    public final void setOffset(int offset) {
        // Resolving the anchor to the offset lets applyToSolver set the anchor to that value
        // directly instead of deriving it from a margin or percent.
        this.anchor.resolve(offset);
        this.dirty = true;
    }

    public final void setOrientation(int orientation) {
        // Setting the same orientation again does nothing; a change swaps the anchor and rebuilds
        // anchorList and anchorSlots, so the old anchor is no longer reachable.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.anchorList.clear();
            if (this.orientation == 1) {
                this.anchor = this.leftAnchor;
            } else {
                this.anchor = this.topAnchor;
            }
            this.anchorList.add(this.anchor);
            Anchor[] slots = this.anchorSlots;
            int length = slots.length;
            for (int i = 0; i < length; i++) {
                slots[i] = this.anchor;
            }
        }
    }

    @Override
    public final void applyToSolver(LinearSolver solver, boolean optimize) {
        // A parent that is not a WidgetContainer throws ClassCastException here; with no parent,
        // no constraints are added.
        LayoutWidget container = (WidgetContainer) this.parent;
        if (container != null) {
            // Orientation 1 measures against the parent's anchors of types 2 and 4 and checks
            // whether the parent's first dimension behavior equals 2; orientation 0 switches to
            // types 3 and 5 and checks the second behavior.
            Anchor begin = container.getAnchor(2);
            Anchor end = container.getAnchor(4);
            LayoutWidget horizontalParent = this.parent;
            boolean parentWraps = horizontalParent != null && horizontalParent.dimensionBehaviors[0] == 2;
            if (this.orientation == 0) {
                begin = container.getAnchor(3);
                end = container.getAnchor(5);
                LayoutWidget verticalParent = this.parent;
                parentWraps = verticalParent != null && verticalParent.dimensionBehaviors[1] == 2;
            }
            // An already resolved anchor is fixed directly and only bounded by the parent
            if (this.dirty && this.anchor.resolved) {
                SolverVar guide = solver.variableFor(this.anchor);
                solver.fix(guide, this.anchor.resolvedValue());
                // On this path the margins only choose which bounds to add, and only when the
                // parent's behavior is 2. A left margin adds end greater than the guide, and a
                // right margin also adds the guide greater than begin. With neither margin, only
                // the set value applies.
                if (this.leftMargin != -1) {
                    if (parentWraps) {
                        solver.addGreaterThan(solver.variableFor(end), guide, 0, 5);
                    }
                } else if (this.rightMargin != -1 && parentWraps) {
                    SolverVar endVar = solver.variableFor(end);
                    solver.addGreaterThan(guide, solver.variableFor(begin), 0, 5);
                    solver.addGreaterThan(endVar, guide, 0, 5);
                }
                this.dirty = false;
                return;
            }
            // When the anchor is not both dirty and resolved, a left margin ties the guide to
            // begin plus leftMargin; for example, begin 0 and margin 16 give 16.
            if (this.leftMargin != -1) {
                SolverVar guide = solver.variableFor(this.anchor);
                solver.addEquality(guide, solver.variableFor(begin), this.leftMargin, 8);
                if (parentWraps) {
                    solver.addGreaterThan(solver.variableFor(end), guide, 0, 5);
                }
            } else if (this.rightMargin != -1) {
                // A right margin ties the guide to end minus rightMargin; for example, end 400 and
                // margin 24 give 376. When the parent's behavior is 2, the guide is also kept
                // between begin and end.
                SolverVar guide = solver.variableFor(this.anchor);
                SolverVar endVar = solver.variableFor(end);
                solver.addEquality(guide, endVar, -this.rightMargin, 8);
                if (parentWraps) {
                    solver.addGreaterThan(guide, solver.variableFor(begin), 0, 5);
                    solver.addGreaterThan(endVar, guide, 0, 5);
                }
            } else if (this.percent != -1.0f) {
                // The percent row weights the guide by -1 and end by percent; with the row held at
                // zero, percent 0.25 and end 400 put the guide at 100.
                SolverVar guide = solver.variableFor(this.anchor);
                SolverVar endVar = solver.variableFor(end);
                SolverRow row = solver.newRow();
                row.terms.put(guide, -1.0f);
                row.terms.put(endVar, this.percent);
                solver.addRow(row);
            }
        }
    }

    @Override
    public final boolean isHelperWidget() {
        return true;
    }

    @Override
    public final Anchor getAnchor(int type) {
        // Maps the type through OrdinalUtils.ordinal. Ordinals 1 and 3 return the anchor only for
        // orientation 1, ordinals 2 and 4 only for orientation 0, and any other ordinal returns
        // null.
        int ordinal = OrdinalUtils.ordinal(type);
        if (ordinal != 1) {
            if (ordinal == 2) {
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            } else if (ordinal != 3) {
                if (ordinal != 4 || this.orientation != 0) {
                    return null;
                }
                return this.anchor;
            }
        }
        if (this.orientation == 1) {
            return this.anchor;
        }
        return null;
    }

    @Override
    public final boolean hasChanged() {
        return this.dirty;
    }

    @Override
    public final boolean isChanged() {
        return this.dirty;
    }
}
