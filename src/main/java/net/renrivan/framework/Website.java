/*
 * Runtime-retained type settings: a port number defaulting to 80, ResponseListener classes (none
 * by default), an ssl flag off by default, and the SSLProvider class to use.
 */
package net.renrivan.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.renrivan.framework.response.ResponseListener;
import net.renrivan.framework.ssl.SSLProvider;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Website {

    int port() default 80;

    Class<? extends ResponseListener>[] listeners() default {};

    boolean ssl() default false;

    /**
     * The default is the abstract SSLProvider itself, which cannot be instantiated directly.
     */
    Class<? extends SSLProvider> sslProvider() default SSLProvider.class;

}
