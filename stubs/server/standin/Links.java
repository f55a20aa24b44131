// The stand-in server's links area: POST app/links {url} resolves a link that a signed-in user
// opened (an invitation / registration link, /register?...) to the app link it leads to.
package standin;

import com.google.gson.JsonObject;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Links implements StandInServer.Area {

    private final StandInServer server;

    Links(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        if (!(method + " " + path).equals("POST app/links")) {
            return null;
        }
        String link = StandInServer.string(body, "url");
        if (link == null) {
            return server.error(400, 400, "The link has no url.");
        }
        JsonObject navigation = appLink(link);
        // A registration link leads where it names ("url", else "fallbackUrl"); the user is
        // registered already, so one that names nowhere leads home.
        if (navigation.get("route").getAsString().startsWith("/register")) {
            String target = navigation.has("url") ? StandInServer.string(navigation, "url") : StandInServer.string(navigation, "fallbackUrl");
            navigation = target == null || target.isEmpty() ? null : appLink(target);
            if (navigation == null || navigation.get("route").getAsString().startsWith("/register")) {
                navigation = new JsonObject();
                navigation.addProperty("route", "/home");
            }
        }
        JsonObject out = new JsonObject();
        out.add("navigation", navigation);
        return server.ok(out);
    }

    /**
     * The app link of a URL as the app reads one: the route is the path of a web link, or the host
     * and path of an app-scheme link, and each query parameter is a field.
     */
    private static JsonObject appLink(String link) {
        URI uri;
        try {
            uri = new URI(link);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("not a link: " + link);
        }
        String scheme = uri.getScheme();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String route = scheme == null || scheme.equals("http") || scheme.equals("https") || uri.getAuthority() == null
                ? path : "/" + uri.getAuthority() + path;
        JsonObject out = new JsonObject();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int at = pair.indexOf('=');
                String key = URLDecoder.decode(at > 0 ? pair.substring(0, at) : pair, StandardCharsets.UTF_8);
                out.addProperty(key, at > 0 ? URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8) : "");
            }
        }
        out.addProperty("route", route.isEmpty() ? "/" : route);
        return out;
    }
}
