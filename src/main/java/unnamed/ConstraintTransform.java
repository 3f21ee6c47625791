package unnamed;

/** A constraint's transform: rotations (a-c), scales (d, e), pivots (f, g), pivot target (h), translations (i-k), elevation flag (l) and elevation (m). */
public final class ConstraintTransform {
    public float a;
    public float b;
    public float c;
    public float d;
    public float e;
    public float f;
    public float g;
    public int h;
    public float i;
    public float j;
    public float k;
    public boolean l;
    public float m;
}
