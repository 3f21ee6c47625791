/*
 * Holds a single int constant, VALUE, which the static initializer always sets to 0.
 */
package unnamed;

public abstract class Constants {
  public static final int VALUE;

  static {
    VALUE = 0;
    Constants.class.getClassLoader();
  }
}
