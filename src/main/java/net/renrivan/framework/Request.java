/*
 * Wraps one Netty HTTP request for routing and argument lookup. The constructor decodes the
 * method, the URI query and the body up front, and the getters answer path, host, header and
 * argument lookups from those decoded parts. The body is always parsed as url-encoded form data,
 * whatever its declared type.
 */
package net.renrivan.framework;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read out at once, so it outlives Netty's request.
 */
public class Request {

    @NotNull
    private final HttpMethod method;
    @NotNull
    private final HttpHeaders headers;
    @NotNull
    private final QueryStringDecoder query;
    @NotNull
    private final QueryStringDecoder form;

    public Request(@NonNull FullHttpRequest request) {
        // HttpMethod is this framework's enum, matched by name; a method name it lacks makes
        // valueOf throw IllegalArgumentException.
        this.method = HttpMethod.valueOf(request.method().name());
        this.headers = request.headers();
        this.query = new QueryStringDecoder(request.uri());
        // The false argument tells the decoder the string has no path part, so the whole body,
        // e.g. "f=f&x=1", is read as parameters.
        this.form = new QueryStringDecoder(request.content().toString(StandardCharsets.UTF_8), false);
    }

    @NotNull
    public HttpMethod getMethod() {
        return method;
    }

    /**
     * The Host header without its port.
     */
    @Nullable
    public String getHost() {
        String host = getHeader("Host");
        // Strips only a trailing colon and digits, e.g. "localhost:18081" becomes "localhost".
        return host == null ? null : host.replaceFirst(":\\d+$", "");
    }

    /**
     * The path without the query string.
     */
    @NotNull
    public String getPath() {
        return query.path();
    }

    @Nullable
    public String getHeader(@NotNull String name) {
        return headers.get(name);
    }

    /**
     * The first value of the argument; null when it is absent.
     */
    @Nullable
    public String getArgument(@NonNull ArgumentType type, @NotNull String name) {
        List<String> values = (type == ArgumentType.GET ? query : form).parameters().get(name);
        // A repeated argument such as ?q=a&q=b yields "a".
        return values == null ? null : values.get(0);
    }

}
