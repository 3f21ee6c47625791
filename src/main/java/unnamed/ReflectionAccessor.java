/*
 * Makes a reflected member accessible by calling setAccessible(true), which turns off Java access
 * checks for it.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class ReflectionAccessor extends AccessibleSetter {
    @Override
    public final void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
