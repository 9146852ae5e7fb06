/*
 * Bundles what a response needs: the handler class, the Method to invoke, the Request, and the
 * Responder that holds the reply. These four references are final and set once in the constructor.
 * Only the cancelled flag can change. ResponseListener.onResponse receives this object, so a
 * listener can inspect or alter the responder and flip the flag.
 */
package net.renrivan.framework.response;

import java.lang.reflect.Method;

import net.renrivan.framework.Request;
import net.renrivan.framework.Responder;

import org.jetbrains.annotations.NotNull;

public final class PreparedResponse {

    @NotNull
    private final Class<?> pageHandler;
    @NotNull
    private final Method invoker;
    @NotNull
    private final Request request;
    @NotNull
    private final Responder responder;

    /**
     * Starts false, as an unassigned boolean field does.
     */
    private boolean cancelled;

    public PreparedResponse(@NotNull Class<?> pageHandler, @NotNull Method invoker, @NotNull Request request, @NotNull Responder responder) {
        this.pageHandler = pageHandler;
        this.invoker = invoker;
        this.request = request;
        this.responder = responder;
    }

    @NotNull
    public Class<?> getPageHandler() {
        return pageHandler;
    }

    @NotNull
    public Method getInvoker() {
        return invoker;
    }

    @NotNull
    public Request getRequest() {
        return request;
    }

    @NotNull
    public Responder getResponder() {
        return responder;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
