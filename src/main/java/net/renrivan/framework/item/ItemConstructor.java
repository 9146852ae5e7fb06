/*
 * Marks a constructor at run time with an integer priority, zero when not given.
 */
package net.renrivan.framework.item;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface ItemConstructor {

    int priority() default 0;

}
