/*
 * Tests a field and method pair for a match.
 */
package app.quabero;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface FieldMethodFilter {
    boolean matches(Field field, Method method);
}
