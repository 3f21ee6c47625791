package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds four groups of values plus the custom-attribute map. The constructor sets every default, and clone and applyTo copy
 * the values out.
 */
public final class Constraint {
    public int a;
    public final ConstraintPropertySet propertySet;
    public final ConstraintMotion motion;
    public final ConstraintLayoutValues layout;
    public final ConstraintTransform transform;
    public HashMap customAttributes;

    public Constraint() {
        ConstraintPropertySet propertySet = new ConstraintPropertySet();
        propertySet.a = 0;
        propertySet.b = 0;
        propertySet.c = 1.0f;
        propertySet.d = Float.NaN;
        this.propertySet = propertySet;
        ConstraintMotion motion = new ConstraintMotion();
        motion.a = -1;
        motion.b = 0;
        motion.c = -1;
        motion.d = Float.NaN;
        motion.e = Float.NaN;
        motion.f = Float.NaN;
        motion.g = -1;
        motion.h = null;
        motion.i = -1;
        this.motion = motion;
        ConstraintLayoutValues layout = new ConstraintLayoutValues();
        layout.a = false;
        layout.d = -1;
        layout.e = -1;
        layout.f = -1.0f;
        layout.g = -1;
        layout.h = -1;
        layout.i = -1;
        layout.j = -1;
        layout.k = -1;
        layout.l = -1;
        layout.m = -1;
        layout.n = -1;
        layout.o = -1;
        layout.p = -1;
        layout.q = -1;
        layout.r = -1;
        layout.s = -1;
        layout.t = -1;
        layout.u = -1;
        layout.v = 0.5f;
        layout.w = 0.5f;
        layout.x = null;
        layout.y = -1;
        layout.z = 0;
        layout.A = 0.0f;
        layout.B = -1;
        layout.C = -1;
        layout.D = -1;
        layout.E = 0;
        layout.F = 0;
        layout.G = 0;
        layout.H = 0;
        layout.I = 0;
        layout.J = 0;
        layout.K = 0;
        // L through R start at Integer.MIN_VALUE, not at -1 like the int fields above.
        layout.L = Integer.MIN_VALUE;
        layout.M = Integer.MIN_VALUE;
        layout.N = Integer.MIN_VALUE;
        layout.O = Integer.MIN_VALUE;
        layout.P = Integer.MIN_VALUE;
        layout.Q = Integer.MIN_VALUE;
        layout.R = Integer.MIN_VALUE;
        layout.S = -1.0f;
        layout.T = -1.0f;
        layout.U = 0;
        layout.V = 0;
        layout.W = 0;
        layout.X = 0;
        layout.Y = -1;
        layout.Z = -1;
        layout.a0 = -1;
        layout.b0 = -1;
        layout.c0 = 1.0f;
        layout.d0 = 1.0f;
        layout.e0 = -1;
        layout.f0 = 0;
        layout.g0 = -1;
        layout.k0 = false;
        layout.l0 = false;
        // m0 is the only flag here that starts true.
        layout.m0 = true;
        layout.n0 = 0;
        this.layout = layout;
        ConstraintTransform transform = new ConstraintTransform();
        transform.a = 0.0f;
        transform.b = 0.0f;
        transform.c = 0.0f;
        transform.d = 1.0f;
        transform.e = 1.0f;
        transform.f = Float.NaN;
        transform.g = Float.NaN;
        transform.h = -1;
        transform.i = 0.0f;
        transform.j = 0.0f;
        transform.k = 0.0f;
        transform.l = false;
        transform.m = 0.0f;
        this.transform = transform;
        this.customAttributes = new HashMap<>();
    }

    /**
     * Copies layout values onto params. Several pairs cross over (Q to z, P to A, S to H, T to G,
     * V to J, U to I), so match fields by name, not by order. K, L, N, R, e0, f0, g0, h0, i0 and
     * m0 are not copied.
     */
    public final void applyTo(ConstraintLayoutParams params) {
        ConstraintLayoutValues layout = this.layout;
        params.d = layout.g;
        params.e = layout.h;
        params.f = layout.i;
        params.g = layout.j;
        params.h = layout.k;
        params.i = layout.l;
        params.j = layout.m;
        params.k = layout.n;
        params.l = layout.o;
        params.m = layout.p;
        params.n = layout.q;
        params.r = layout.r;
        params.s = layout.s;
        params.t = layout.t;
        params.u = layout.u;
        params.leftMargin = layout.E;
        params.rightMargin = layout.F;
        params.topMargin = layout.G;
        params.bottomMargin = layout.H;
        params.z = layout.Q;
        params.A = layout.P;
        params.w = layout.M;
        params.y = layout.O;
        params.D = layout.v;
        params.E = layout.w;
        params.o = layout.y;
        params.p = layout.z;
        params.q = layout.A;
        params.F = layout.x;
        params.S = layout.B;
        params.T = layout.C;
        params.H = layout.S;
        params.G = layout.T;
        params.J = layout.V;
        params.I = layout.U;
        params.V = layout.k0;
        params.W = layout.l0;
        params.K = layout.W;
        params.L = layout.X;
        params.O = layout.Y;
        params.P = layout.Z;
        params.M = layout.a0;
        params.N = layout.b0;
        params.Q = layout.c0;
        params.R = layout.d0;
        params.U = layout.D;
        params.c = layout.f;
        params.a = layout.d;
        params.b = layout.e;
        // b and c are never set in the constructor, so a fresh instance gives a width and height
        // of 0.
        params.width = layout.b;
        params.height = layout.c;
        // A null j0 leaves params.X at whatever value it already held.
        String str = layout.j0;
        if (str != null) {
            params.X = str;
        }
        params.Y = layout.n0;
        // The start margin comes from J and the end margin from I.
        params.setMarginStart(layout.J);
        params.setMarginEnd(layout.I);
        // Called after every field is assigned, so it sees the copied values.
        params.a();
    }

    /**
     * Builds a fresh instance and copies values into it. The custom-attribute map is not copied, so the copy starts
     * with a new empty map.
     */
    @Override
    public final Object clone() {
        Constraint copy = new Constraint();
        ConstraintLayoutValues layout = copy.layout;
        ConstraintLayoutValues sourceLayout = this.layout;
        layout.a = sourceLayout.a;
        layout.b = sourceLayout.b;
        layout.c = sourceLayout.c;
        layout.d = sourceLayout.d;
        layout.e = sourceLayout.e;
        layout.f = sourceLayout.f;
        layout.g = sourceLayout.g;
        layout.h = sourceLayout.h;
        layout.i = sourceLayout.i;
        layout.j = sourceLayout.j;
        layout.k = sourceLayout.k;
        layout.l = sourceLayout.l;
        layout.m = sourceLayout.m;
        layout.n = sourceLayout.n;
        layout.o = sourceLayout.o;
        layout.p = sourceLayout.p;
        layout.q = sourceLayout.q;
        layout.r = sourceLayout.r;
        layout.s = sourceLayout.s;
        layout.t = sourceLayout.t;
        layout.u = sourceLayout.u;
        layout.v = sourceLayout.v;
        layout.w = sourceLayout.w;
        // x and j0 are assigned, not copied, so both instances refer to the same objects.
        layout.x = sourceLayout.x;
        layout.y = sourceLayout.y;
        layout.z = sourceLayout.z;
        layout.A = sourceLayout.A;
        layout.B = sourceLayout.B;
        layout.C = sourceLayout.C;
        layout.D = sourceLayout.D;
        layout.E = sourceLayout.E;
        layout.F = sourceLayout.F;
        layout.G = sourceLayout.G;
        layout.H = sourceLayout.H;
        layout.I = sourceLayout.I;
        layout.J = sourceLayout.J;
        layout.K = sourceLayout.K;
        layout.L = sourceLayout.L;
        layout.M = sourceLayout.M;
        layout.N = sourceLayout.N;
        layout.O = sourceLayout.O;
        layout.P = sourceLayout.P;
        layout.Q = sourceLayout.Q;
        layout.R = sourceLayout.R;
        layout.S = sourceLayout.S;
        layout.T = sourceLayout.T;
        layout.U = sourceLayout.U;
        layout.V = sourceLayout.V;
        layout.W = sourceLayout.W;
        layout.X = sourceLayout.X;
        layout.Y = sourceLayout.Y;
        layout.Z = sourceLayout.Z;
        layout.a0 = sourceLayout.a0;
        layout.b0 = sourceLayout.b0;
        layout.c0 = sourceLayout.c0;
        layout.d0 = sourceLayout.d0;
        layout.e0 = sourceLayout.e0;
        layout.f0 = sourceLayout.f0;
        layout.g0 = sourceLayout.g0;
        layout.j0 = sourceLayout.j0;
        // h0 gets its own array, so changing one instance's array leaves the other's intact. A
        // null h0 stays null.
        int[] iArr = sourceLayout.h0;
        if (iArr != null) {
            layout.h0 = Arrays.copyOf(iArr, iArr.length);
        } else {
            layout.h0 = null;
        }
        layout.i0 = sourceLayout.i0;
        layout.k0 = sourceLayout.k0;
        layout.l0 = sourceLayout.l0;
        layout.m0 = sourceLayout.m0;
        layout.n0 = sourceLayout.n0;
        // Only a, c, d and e are copied here. The other motion fields keep their constructor
        // defaults in the copy.
        ConstraintMotion motion = copy.motion;
        ConstraintMotion sourceMotion = this.motion;
        motion.a = sourceMotion.a;
        motion.c = sourceMotion.c;
        motion.e = sourceMotion.e;
        motion.d = sourceMotion.d;
        ConstraintPropertySet sourcePropertySet = this.propertySet;
        ConstraintPropertySet propertySet = copy.propertySet;
        propertySet.a = sourcePropertySet.a;
        propertySet.c = sourcePropertySet.c;
        propertySet.d = sourcePropertySet.d;
        propertySet.b = sourcePropertySet.b;
        ConstraintTransform transform = copy.transform;
        ConstraintTransform sourceTransform = this.transform;
        transform.a = sourceTransform.a;
        transform.b = sourceTransform.b;
        transform.c = sourceTransform.c;
        transform.d = sourceTransform.d;
        transform.e = sourceTransform.e;
        transform.f = sourceTransform.f;
        transform.g = sourceTransform.g;
        transform.h = sourceTransform.h;
        transform.i = sourceTransform.i;
        transform.j = sourceTransform.j;
        transform.k = sourceTransform.k;
        transform.l = sourceTransform.l;
        transform.m = sourceTransform.m;
        copy.a = this.a;
        return copy;
    }
}
