/*
 * Runtime-retained parameter annotation carrying a name, an ArgumentType and a DataRequirement
 * that defaults to OPTIONAL, all readable by reflection.
 */
package net.renrivan.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Argument {

    @NotNull
    String value();

    @NotNull
    ArgumentType type();

    @NotNull
    DataRequirement requirement() default DataRequirement.OPTIONAL;

}
