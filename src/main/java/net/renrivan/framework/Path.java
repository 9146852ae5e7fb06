/*
 * Runtime-retained method annotation holding a path string plus two boolean flags, ignoreCaps and
 * regex, both false unless set.
 */
package net.renrivan.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Path {

    @NotNull
    String value();

    boolean ignoreCaps() default false;

    boolean regex() default false;

}
