/*
 * Starts Netty HTTP(S) servers for annotated website classes and dispatches each request to one of
 * their handler methods. start groups the websites by port and binds one server per port, and
 * every accepted connection gets its own handler over that port's site list. For each aggregated
 * request, channelRead0 has answer pick a method by path, request method and host. answer then
 * fills the method's parameters, runs the site's listeners and invokes it, and channelRead0 writes
 * the Responder's state as one response and closes the connection.
 */
package net.renrivan.framework;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.*;
import io.netty.handler.codec.http.cookie.ServerCookieEncoder;
import io.netty.handler.ssl.SslHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.*;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import net.renrivan.framework.content.Content;
import net.renrivan.framework.item.Item;
import net.renrivan.framework.item.ItemArgument;
import net.renrivan.framework.item.ItemArgumentType;
import net.renrivan.framework.item.ItemConstructor;
import net.renrivan.framework.response.PreparedResponse;
import net.renrivan.framework.response.ResponseListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One Netty server per port, shared by every website on it.
 */
public class WebServer extends SimpleChannelInboundHandler<FullHttpRequest> {

    /**
     * One Website annotation of a class: the instance its handlers run on, shared across that
     * class's annotations, plus listeners created for this annotation alone.
     */
    private record Site(@NotNull Class<?> type, @NotNull Object instance, @NotNull Website website, @NotNull List<ResponseListener> listeners) {
    }

    private final int port;
    @NotNull
    private final List<Site> sites;

    private WebServer(int port, List<Site> sites) {
        this.port = port;
        this.sites = sites;
    }

    /**
     * Returns once every port is bound; Netty's threads go on serving.
     */
    public static void start(@NotNull Class<?>... websites) throws Exception {
        // LinkedHashMap keeps the order classes and annotations were given, which is the order
        // answer tries sites sharing a port.
        Map<Integer, List<Site>> sitesByPort = new LinkedHashMap<>();
        for (Class<?> type : websites) {
            // One instance per class, shared by all its Website annotations; the class needs a
            // no-argument constructor.
            Object instance = type.getDeclaredConstructor().newInstance();
            Websites several = type.getAnnotation(Websites.class);
            for (Website website : several != null ? several.value() : type.getAnnotationsByType(Website.class)) {
                List<ResponseListener> listeners = new ArrayList<>();
                for (Class<? extends ResponseListener> listener : website.listeners()) {
                    listeners.add(listener.getDeclaredConstructor().newInstance());
                }
                sitesByPort.computeIfAbsent(website.port(), port -> new ArrayList<>()).add(new Site(type, instance, website, listeners));
            }
        }
        EventLoopGroup group = new NioEventLoopGroup();
        for (Map.Entry<Integer, List<Site>> entry : sitesByPort.entrySet()) {
            Website first = entry.getValue().get(0).website();
            // Only the first site on a port decides TLS; in the test, 18082 and 18083 come from
            // one class but are separate entries, so only 18083 uses TLS.
            SSLContext ssl = first.ssl() ? first.sslProvider().getDeclaredConstructor().newInstance().generate() : null;
            new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel channel) {
                    if (ssl != null) {
                        SSLEngine engine = ssl.createSSLEngine();
                        engine.setUseClientMode(false);
                        channel.pipeline().addLast(new SslHandler(engine));
                    }
                    // A fresh WebServer per connection; the aggregator joins each request into one
                    // FullHttpRequest with at most 1 << 20 = 1,048,576 body bytes.
                    channel.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20), new WebServer(entry.getKey(), entry.getValue()));
                }
            }).bind(entry.getKey()).sync();
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext context, FullHttpRequest message) throws Exception {
        Responder responder = new Responder();
        // false means a REQUIRED_CLOSE value was missing; the connection drops with no reply,
        // which a client sees as an I/O error.
        if (!answer(new Request(message), responder)) {
            context.close();
            return;
        }
        Content content = responder.getContent();
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(responder.getStatus().getCode()),
                Unpooled.wrappedBuffer(content == null ? new byte[0] : content.getBytes()));
        HttpHeaders headers = response.headers();
        // Set before the custom headers, so a same-named header on the Responder replaces it;
        // cookies use add so each gets its own Set-Cookie line.
        headers.set(HttpHeaderNames.CONTENT_TYPE, responder.getContentType().getValue());
        responder.getHeaders().forEach(headers::set);
        responder.getCookies().forEach(cookie -> headers.add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie)));
        headers.setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        // Closing after every write leaves one request per connection.
        context.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        context.close();
    }

    /**
     * @return false to close the connection with no reply
     */
    private boolean answer(Request request, Responder responder) throws Exception {
        // Phase false routes by @Path, phase true by @UnknownPath; within a phase, sites go in
        // order and the first method that matches and passes its filters wins.
        phases:
        for (boolean unknown : new boolean[]{false, true}) {
            for (Site site : sites) {
                // getMethods lists public methods, inherited ones included, in no order the JVM
                // fixes.
                for (Method method : site.type().getMethods()) {
                    if (!(unknown ? method.isAnnotationPresent(UnknownPath.class) : matchesPath(method, request.getPath())) || !passes(method, request)) {
                        continue;
                    }
                    Object[] arguments = new Object[method.getParameterCount()];
                    DataRequirement missing = fill(arguments, method, request, responder);
                    if (missing == DataRequirement.REQUIRED_CLOSE) {
                        return false;
                    }
                    if (missing != null) {
                        // Any other missing required value abandons this phase: from the path
                        // phase routing moves to @UnknownPath handlers, from the unknown phase it
                        // ends in 404.
                        continue phases;
                    }
                    PreparedResponse prepared = new PreparedResponse(site.type(), method, request, responder);
                    for (ResponseListener listener : site.listeners()) {
                        // A cancelled response still reaches every listener whose
                        // ignoreCancelled() is false.
                        if (!prepared.isCancelled() || !listener.ignoreCancelled()) {
                            listener.onResponse(prepared);
                        }
                    }
                    if (!prepared.isCancelled()) {
                        // A static handler ignores the instance; a cancelled one is not invoked,
                        // yet the Responder as listeners left it is still sent.
                        method.invoke(site.instance(), arguments);
                    }
                    return true;
                }
            }
        }
        // Nothing matched in either phase: 404 with whatever content the Responder already holds.
        responder.setStatus(ResponseStatus.NOT_FOUND);
        return true;
    }

    private static boolean matchesPath(Method method, String path) {
        Paths paths = method.getAnnotation(Paths.class);
        for (Path candidate : paths != null ? paths.value() : method.getAnnotationsByType(Path.class)) {
            // Literal paths are quoted so characters like . or + match themselves; matches() needs
            // the whole path, so /re/\d+ accepts /re/42 but not /re/42/x.
            String pattern = candidate.regex() ? candidate.value() : Pattern.quote(candidate.value());
            if (Pattern.compile(pattern, candidate.ignoreCaps() ? Pattern.CASE_INSENSITIVE : 0).matcher(path).matches()) {
                return true;
            }
        }
        return false;
    }

    private boolean passes(Method method, Request request) {
        RequestMethod methods = method.getAnnotation(RequestMethod.class);
        if (methods != null && !Arrays.asList(methods.value()).contains(request.getMethod())) {
            return false;
        }
        Hosts hosts = method.getAnnotation(Hosts.class);
        Host[] candidates = hosts != null ? hosts.value() : method.getAnnotationsByType(Host.class);
        String name = request.getHost();
        for (Host host : candidates) {
            // Port -1 matches any port, and a request without Host fails every rule. Regex hosts
            // must match in full and plain ones ignore case, so "localhost" rejects 127.0.0.1.
            if ((host.port() == -1 || host.port() == port) && name != null && (host.regex() ? name.matches(host.value()) : name.equalsIgnoreCase(host.value()))) {
                return true;
            }
        }
        // With no host rules every host passes; otherwise none matched.
        return candidates.length == 0;
    }

    /**
     * @return the requirement of the first absent required value, or null
     */
    @Nullable
    private static DataRequirement fill(Object[] arguments, Method method, Request request, Responder responder) throws Exception {
        Parameter[] parameters = method.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            Argument argument = parameters[i].getAnnotation(Argument.class);
            Header header = parameters[i].getAnnotation(Header.class);
            Class<?> type = parameters[i].getType();
            // Resolved by type first, then annotation: Request, Responder, @Argument, @Header, an
            // @Item class, else null.
            arguments[i] = type == Request.class ? request : type == Responder.class ? responder
                    : argument != null ? request.getArgument(argument.type(), argument.value())
                    : header != null ? request.getHeader(header.value())
                    : type.isAnnotationPresent(Item.class) ? item(type, request) : null;
            // Only @Argument and @Header carry requirements, so a null item or other parameter is
            // passed on as null.
            DataRequirement requirement = argument != null ? argument.requirement() : header != null ? header.requirement() : DataRequirement.OPTIONAL;
            if (arguments[i] == null && requirement != DataRequirement.OPTIONAL) {
                // The first missing required parameter in declaration order decides.
                return requirement;
            }
        }
        return null;
    }

    @Nullable
    private static Object item(Class<?> type, Request request) throws Exception {
        // Tries @ItemConstructor constructors from highest priority down, since negating priority
        // turns the ascending sort descending. The first one whose required values are all present
        // is called; if none qualifies, the result is null.
        constructors:
        for (Constructor<?> constructor : Arrays.stream(type.getConstructors()).filter(constructor -> constructor.isAnnotationPresent(ItemConstructor.class))
                .sorted(Comparator.comparingInt(constructor -> -constructor.getAnnotation(ItemConstructor.class).priority())).toList()) {
            Parameter[] parameters = constructor.getParameters();
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                ItemArgument argument = parameters[i].getAnnotation(ItemArgument.class);
                // GET and POST become the same-named ArgumentType and read the query or form.
                values[i] = argument.type() == ItemArgumentType.HEADER ? request.getHeader(argument.name())
                        : request.getArgument(ArgumentType.valueOf(argument.type().name()), argument.name());
                if (values[i] == null && argument.require()) {
                    continue constructors;
                }
            }
            return constructor.newInstance(values);
        }
        return null;
    }

}
