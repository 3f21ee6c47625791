package unnamed;

/**
 * A constraint's layout values, by field: a guideline flag, b/c width and height, d/e/f guide
 * begin, end and percent, g-u the side-to-side constraints, v/w biases, x dimension ratio, y/z/A
 * the circle constraint, B/C editor position, D orientation, E-K margins, L-R gone margins, S/T
 * weights, U/V chain styles, W/X size defaults, Y-b0 size limits, c0/d0 size percents, e0-g0
 * barrier and helper, h0/i0 referenced ids, j0 tag, k0/l0 constrained sizes, m0 barrier allows
 * gone widgets, n0 wrap behaviour.
 */
public final class ConstraintLayoutValues {
    public boolean a;
    public int b, c, d, e;
    public float f;
    public int g, h, i, j, k, l, m, n, o, p, q, r, s, t, u;
    public float v, w;
    public String x;
    public int y, z;
    public float A;
    public int B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R;
    public float S, T;
    public int U, V, W, X, Y, Z, a0, b0;
    public float c0, d0;
    public int e0, f0, g0;
    public int[] h0;
    public String i0;
    public String j0;
    public boolean k0, l0, m0;
    public int n0;
}
