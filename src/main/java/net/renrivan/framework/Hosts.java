/*
 * Container for several Host annotations on one method, since Host carries no @Repeatable marker.
 */
package net.renrivan.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Hosts {

    Host[] value();

}
