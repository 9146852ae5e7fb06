/*
 * Integration tests that start real servers for two website classes once, then use Java's
 * HttpClient to check routing, argument and header binding, item construction, listeners and TLS.
 * Site serves port 18081, and Twice serves ports 18082 and 18083. send always adds an X-Name: head
 * header and turns a non-null form into a POST body.
 */
package net.renrivan.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.netty.handler.codec.http.cookie.DefaultCookie;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

import net.renrivan.framework.content.StringContent;
import net.renrivan.framework.item.Item;
import net.renrivan.framework.item.ItemArgument;
import net.renrivan.framework.item.ItemArgumentType;
import net.renrivan.framework.item.ItemConstructor;
import net.renrivan.framework.response.PreparedResponse;
import net.renrivan.framework.response.ResponseListener;
import net.renrivan.framework.ssl.SSLProvider;

import org.junit.BeforeClass;
import org.junit.Test;

public class WebServerTest {

    private static final String SITE = "http://localhost:18081";

    /**
     * Listing Watch twice gives two listener instances, both run for each matched request.
     */
    @Website(port = 18081, listeners = {Watch.class, Watch.class})
    public static class Site {

        @Path("/reply")
        public void reply(Responder responder) {
            responder.setStatus(ResponseStatus.FORBIDDEN);
            responder.setContentType(ContentType.APPLICATION_JSON);
            responder.addHeader("X-Test", "yes");
            responder.addCookie(new DefaultCookie("id", "7"));
            responder.setContent(new StringContent("{}"));
        }

        // Either path, the Host rule and the GET-only rule must all hold, or the request falls to
        // unknown.
        @Paths({@Path(value = "/caps", ignoreCaps = true), @Path(value = "/re/\\d+", regex = true)})
        @Host("localhost")
        @RequestMethod(HttpMethod.GET)
        public void filtered(Responder responder) {
            responder.setContent(new StringContent("filtered"));
        }

        // Static, so WebServer invokes it without using the Site instance.
        @Path("/data")
        public static void data(Responder responder, @Argument(value = "q", type = ArgumentType.GET, requirement = DataRequirement.REQUIRED_CLOSE) String query,
                                @Argument(value = "f", type = ArgumentType.POST, requirement = DataRequirement.REQUIRED_GO_TO_UNKNOWN_PATH) String form,
                                @Header("X-Name") String header, @Header("X-None") String none) {
            responder.setContent(new StringContent(query + form + header + none));
        }

        @Path("/item")
        public void item(Responder responder, Named named) {
            responder.setContent(new StringContent(named == null ? "none" : named.name));
        }

        @Path("/cancel")
        public void cancel(Responder responder) {
            responder.setContent(new StringContent("handler ran"));
        }

        @UnknownPath
        public void unknown(Responder responder) {
            responder.setContent(new StringContent("unknown"));
        }
    }

    /**
     * Two annotations on one class share a single Twice instance but bind two ports; only 18083
     * uses TLS, through Keys.
     */
    @Websites({@Website(port = 18082), @Website(port = 18083, ssl = true, sslProvider = Keys.class)})
    public static class Twice {

        @Path("/")
        public void index(Request request, Responder responder) {
            responder.setContent(new StringContent("twice " + request.getMethod()));
        }
    }

    @Item
    public static class Named {

        private final String name;

        @ItemConstructor
        public Named(@ItemArgument(type = ItemArgumentType.POST, name = "f", require = true) String form) {
            this.name = "low " + form;
        }

        /**
         * Requires q; X-Name is optional, so a missing header would give "qnull".
         */
        @ItemConstructor(priority = 1)
        public Named(@ItemArgument(type = ItemArgumentType.GET, name = "q", require = true) String query,
                     @ItemArgument(type = ItemArgumentType.HEADER, name = "X-Name") String header) {
            this.name = query + header;
        }
    }

    public static class Watch extends ResponseListener {

        @Override
        public void onResponse(PreparedResponse preparedResponse) {
            preparedResponse.getResponder().addHeader("X-Cancelled", String.valueOf(preparedResponse.isCancelled()));
            if (preparedResponse.getInvoker().getName().equals("cancel")) {
                preparedResponse.setCancelled(true);
                preparedResponse.getResponder().setContent(new StringContent("cancelled"));
            }
        }

        @Override
        public boolean ignoreCancelled() {
            // false keeps this listener running after an earlier one cancelled, which lets the
            // second Watch record "true".
            return false;
        }
    }

    public static class Keys extends SSLProvider {

        @Override
        @SneakyThrows
        public SSLContext generate() {
            // The JVM default context, built from the javax.net.ssl key and trust store properties
            // that start() sets beforehand.
            return SSLContext.getDefault();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // One PKCS12 file serves as the server's key store and HttpClient's trust store, set
        // before WebServer.start so the default SSLContext reads them.
        for (String store : new String[]{"javax.net.ssl.keyStore", "javax.net.ssl.trustStore"}) {
            System.setProperty(store, "src/test/resources/keystore.p12");
            System.setProperty(store + "Password", "secret");
        }
        // Returns once all three ports are bound, so tests can send at once.
        WebServer.start(Site.class, Twice.class);
    }

    private static HttpResponse<String> send(String url, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("X-Name", "head");
        if (form != null) {
            // Sent without a Content-Type; Request decodes the body as a form regardless.
            request.POST(HttpRequest.BodyPublishers.ofString(form));
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String body(String url) throws Exception {
        return send(url, null).body();
    }

    @Test
    public void repliesWithTheResponder() throws Exception {
        HttpResponse<String> response = send(SITE + "/reply", null);
        assertEquals(403, response.statusCode());
        assertEquals("{}", response.body());
        assertEquals("application/json", response.headers().firstValue("Content-Type").get());
        assertEquals("yes", response.headers().firstValue("X-Test").get());
        assertEquals("id=7", response.headers().firstValue("Set-Cookie").get());
    }

    @Test
    public void routesByPathsHostAndMethod() throws Exception {
        assertEquals("filtered", body(SITE + "/CAPS"));
        assertEquals("filtered", body(SITE + "/re/42"));
        assertEquals("unknown", body("http://127.0.0.1:18081/caps"));
        assertEquals("unknown", send(SITE + "/caps", "").body());
    }

    @Test
    public void servesWebsitesOnTwoPortsOneOverHttps() throws Exception {
        assertEquals("twice GET", body("http://localhost:18082/"));
        assertEquals("twice GET", body("https://localhost:18083/"));
        // Twice has no @UnknownPath, so both phases come up empty and the answer is 404.
        HttpResponse<String> response = send("http://localhost:18082/missing", null);
        assertEquals(404, response.statusCode());
        assertEquals("No content", response.body());
    }

    @Test
    public void handsInArgumentsAndHeaders() throws Exception {
        // q, f and X-Name are present; the absent X-None header is optional and concatenates as
        // "null".
        assertEquals("qfheadnull", send(SITE + "/data?q=q", "f=f").body());
        // Missing f is REQUIRED_GO_TO_UNKNOWN_PATH, so routing moves to unknown.
        assertEquals("unknown", body(SITE + "/data?q=q"));
        // Missing q is REQUIRED_CLOSE; the server closes without replying and the client throws
        // IOException.
        assertThrows(IOException.class, () -> body(SITE + "/data"));
    }

    @Test
    public void buildsItemsByPriorityAndRequirement() throws Exception {
        // With q present the priority 1 constructor wins, giving q plus the X-Name value.
        assertEquals("qhead", send(SITE + "/item?q=q", "f=f").body());
        // Without q that constructor is skipped and the f constructor gives "low f".
        assertEquals("low f", send(SITE + "/item", "f=f").body());
        // No constructor finds its required value, so the optional item is null.
        assertEquals("none", body(SITE + "/item"));
    }

    @Test
    public void listenerCancelsTheResponse() throws Exception {
        HttpResponse<String> response = send(SITE + "/cancel", null);
        // The handler never ran; the body is the one Watch set.
        assertEquals("cancelled", response.body());
        assertEquals("true", response.headers().firstValue("X-Cancelled").get());
    }

}
