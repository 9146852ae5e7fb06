/*
 * Runtime-retained parameter annotation giving an ItemArgumentType, a name, and a require flag
 * that is false unless set.
 */
package net.renrivan.framework.item;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ItemArgument {

    ItemArgumentType type();

    String name();

    boolean require() default false;

}
