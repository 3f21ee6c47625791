package unnamed;

import android.view.ViewGroup;

/**
 * Constraint layout params: the fields Constraint.applyTo copies (see ConstraintLayoutValues for what each holds), and a() to
 * derive the layout's flags from them once they are set.
 */
public final class ConstraintLayoutParams extends ViewGroup.MarginLayoutParams {
    public int a = -1, b = -1;
    public float c = -1f;
    public int d = -1, e = -1, f = -1, g = -1, h = -1, i = -1, j = -1, k = -1, l = -1, m = -1, n = -1;
    public int o = -1, p;
    public float q;
    public int r = -1, s = -1, t = -1, u = -1, w, y, z, A;
    public float D = 0.5f, E = 0.5f;
    public String F;
    public float G = -1f, H = -1f;
    public int I, J, K, L, M, N, O, P;
    public float Q = 1f, R = 1f;
    public int S = -1, T = -1, U = -1;
    public boolean V, W;
    public String X;
    public int Y;

    public boolean isGuideline;
    public boolean horizontalDimensionFixed = true;
    public boolean verticalDimensionFixed = true;

    public ConstraintLayoutParams(int width, int height) {
        super(width, height);
    }

    /** A guide value makes a guideline; a size of 0 (match constraint) or match parent is not fixed. */
    public void a() {
        isGuideline = c != -1f || a != -1 || b != -1;
        horizontalDimensionFixed = isGuideline || (width != 0 && width != MATCH_PARENT);
        verticalDimensionFixed = isGuideline || (height != 0 && height != MATCH_PARENT);
    }
}
