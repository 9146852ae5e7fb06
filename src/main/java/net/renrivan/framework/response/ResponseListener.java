/*
 * Abstract callback base class receiving a PreparedResponse; ignoreCancelled returns true unless
 * overridden.
 */
package net.renrivan.framework.response;

public abstract class ResponseListener {

    protected ResponseListener() {
    }

    public abstract void onResponse(PreparedResponse preparedResponse);

    public boolean ignoreCancelled() {
        return true;
    }

}
