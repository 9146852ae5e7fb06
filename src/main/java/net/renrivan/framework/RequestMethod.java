/*
 * Runtime-retained method annotation listing HttpMethod values in one array, so no container
 * annotation is needed as with Path and Host.
 */
package net.renrivan.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RequestMethod {
    @NotNull
    HttpMethod[] value();
}
