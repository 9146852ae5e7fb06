package net.renrivan.framework;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies what it needs out of Netty's request, so it stays readable after Netty releases that.
 */
public class Request {

    @NotNull
    private final HttpMethod method;
    @Nullable
    private final String host;
    @NotNull
    private final String path;
    @NotNull
    private final HttpHeaders headers;
    @NotNull
    private final Map<String, List<String>> getArguments;
    @NotNull
    private final Map<String, List<String>> postArguments;

    public Request(@NonNull FullHttpRequest request) {
        QueryStringDecoder query = new QueryStringDecoder(request.uri());
        this.method = HttpMethod.valueOf(request.method().name());
        this.headers = request.headers();
        String host = headers.get("Host");
        this.host = host == null ? null : host.replaceFirst(":\\d+$", "");
        this.path = query.path();
        this.getArguments = query.parameters();
        this.postArguments = new QueryStringDecoder(request.content().toString(StandardCharsets.UTF_8), false).parameters();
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
        return host;
    }

    /**
     * The path without the query string.
     */
    @NotNull
    public String getPath() {
        return path;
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
        List<String> values = (type == ArgumentType.GET ? getArguments : postArguments).get(name);
        return values == null ? null : values.get(0);
    }

}
