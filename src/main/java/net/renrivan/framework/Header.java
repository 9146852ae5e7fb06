/*
 * Runtime-retained parameter annotation carrying a header name and a DataRequirement, which
 * defaults to OPTIONAL as in Argument.
 */
package net.renrivan.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Header {
    @NotNull
    String value();

    @NotNull
    DataRequirement requirement() default DataRequirement.OPTIONAL;

}
