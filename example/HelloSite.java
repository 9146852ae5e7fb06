/*
 * Example website on port 8080 that WebServer.start instantiates and routes by its annotations.
 * The root path answers with plain text, and /hello answers with JSON built from the name query
 * argument. Every other path falls through to the unknown handler, which answers 404.
 */
import com.google.gson.JsonObject;

import net.renrivan.framework.Argument;
import net.renrivan.framework.ArgumentType;
import net.renrivan.framework.ContentType;
import net.renrivan.framework.Path;
import net.renrivan.framework.Responder;
import net.renrivan.framework.ResponseStatus;
import net.renrivan.framework.UnknownPath;
import net.renrivan.framework.WebServer;
import net.renrivan.framework.Website;
import net.renrivan.framework.content.JsonContent;
import net.renrivan.framework.content.StringContent;

@Website(port = 8080)
public class HelloSite {

    public static void main(String[] args) throws Exception {
        WebServer.start(HelloSite.class);
    }

    @Path("/")
    public void index(Responder responder) {
        responder.setContent(new StringContent("Hello! Try /hello?name=you"));
    }

    @Path("/hello")
    public void hello(Responder responder, @Argument(value = "name", type = ArgumentType.GET) String name) {
        JsonObject json = new JsonObject();
        // A request without ?name= gets null here, so /hello answers {"hello":"world"} and
        // /hello?name=you answers {"hello":"you"}.
        json.addProperty("hello", name == null ? "world" : name);
        responder.setContentType(ContentType.APPLICATION_JSON);
        responder.setContent(new JsonContent(json));
    }

    @UnknownPath
    public void unknown(Responder responder) {
        responder.setStatus(ResponseStatus.NOT_FOUND);
        responder.setContent(new StringContent("Nothing here"));
    }

}
