/*
 * Runtime-retained type marker without members; only its presence on a class is visible by
 * reflection.
 */
package net.renrivan.framework.item;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Item {

}
