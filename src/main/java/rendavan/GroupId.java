/*
 * Type annotation that carries a group id string and is kept at runtime so reflection can read it.
 */
package rendavan;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GroupId {
    String groupId();
}
