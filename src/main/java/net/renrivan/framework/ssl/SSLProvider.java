/*
 * Subclasses supply the SSLContext through generate; the constructor is protected.
 */
package net.renrivan.framework.ssl;

import javax.net.ssl.SSLContext;

public abstract class SSLProvider {

    protected SSLProvider() {

    }

    public abstract SSLContext generate();

}
