/*
 * Holds three theme attribute resource ids in one shared array.
 */
package unnamed;

public abstract class ThemeAttributes {
   public static final int[] attributeIds = new int[]{2130969056, 2130969080, 2130969404};
}
