package net.renrivan.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Host {

    @NotNull String value();

    boolean regex() default false;

    /**
     * Default -1 lies outside the 0-65535 port range, so it stands for any port.
     */
    int port() default -1;
}
