package unnamed;

/** A constraint's motion values: anchor (a), easing (b), path arc (c), stagger and pivots (d-f), animate-relative (g), transition easing (h), quantize steps (i). */
public final class ConstraintMotion {
    public int a;
    public int b;
    public int c;
    public float d;
    public float e;
    public float f;
    public int g;
    public String h;
    public int i;
}
