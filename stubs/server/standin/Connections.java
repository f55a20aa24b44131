// The stand-in server's connections area: the trackers and apps a user can connect
// (GET app/connections), connecting and removing one (POST .../{ref}/add, DELETE .../{ref}/remove),
// the partner pages of web-synced devices (GET app/connections/{id}/sync hands out their URLs,
// which carry a token for the user; app/connections/{id}/partner/... stands for the partner's site,
// which a browser visits without the app's session; their complete URL is the app's return link,
// exampleapp-return://connections/..., which the manifest routes back to the screen that opened
// the page), and the calendar settings that POST app/connections/-/data sends under
// "google_calendar_v2"; the user's profile lists the connected ones (connectedPlugins).
// Seed data: seed-connections.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Connections implements StandInServer.Area {
    private static final String PREFIX = "app/connections/";

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-connections.json");
    /** The ids of the plugins each user has connected. */
    private final Map<String, Set<Long>> connected = new HashMap<>();
    /** The calendar settings each user has sent. */
    private final Map<String, JsonObject> calendar = new HashMap<>();
    /** The tokens that the partner pages' links carry, to their users. */
    private final Map<String, String> tokens = new HashMap<>();

    Connections(StandInServer server) {
        this.server = server;
        JsonObject seeded = seed.getAsJsonObject("connected");
        for (String username : seeded.keySet()) {
            for (JsonElement id : seeded.getAsJsonArray(username)) {
                connectedOf(username).add(id.getAsLong());
            }
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        if (!path.equals("app/connections") && !path.startsWith(PREFIX)) {
            return null;
        }
        String username = account.getAsJsonObject("profile").get("email").getAsString().toLowerCase();
        if (method.equals("GET") && path.equals("app/connections")) {
            return server.ok(list(username));
        }
        if (method.equals("POST") && path.equals(PREFIX + "-/data")) {
            return calendarData(username, body);
        }
        String[] parts = path.substring(PREFIX.length()).split("/");
        JsonObject plugin = plugin(parts[0]);
        if (plugin == null) {
            return server.error(404, 404, "No such tracker: " + parts[0]);
        }
        long id = plugin.get("id").getAsLong();
        String tag = plugin.get("tag").getAsString();
        switch (method + " " + (parts.length > 1 ? parts[1] : "")) {
            case "POST add":
                JsonObject data = body != null && body.has("data") ? body.getAsJsonObject("data") : null;
                if (tag.startsWith("google_calendar") && (data == null || StandInServer.string(data, "code") == null)) {
                    return server.error(400, 400, "Google did not confirm the calendar access.");
                }
                if (plugin.get("clientSyncUrl").getAsBoolean()) {
                    return server.error(400, 400, plugin.get("name").getAsString() + " connects on its own site.");
                }
                connectedOf(username).add(id);
                // under "userPlugin", where the onboarding's pages that connect one read it
                JsonObject added = new JsonObject();
                added.add("userPlugin", userPlugin(plugin, true));
                return server.ok(added);
            case "DELETE remove":
                if (!connectedOf(username).remove(id)) {
                    return server.error(404, 404, plugin.get("name").getAsString() + " is not connected.");
                }
                return server.ok(userPlugin(plugin, false));
            case "GET sync":
                return syncUrls(plugin, url, username);
            default:
                return null;
        }
    }

    /**
     * The partner's site, which knows the user by the token its link carries: its connect page
     * joins the device and goes on to the complete URL; its disconnect page removes it.
     */
    MockResponse partnerPage(String method, String path, HttpUrl url) {
        String[] parts = path.substring(PREFIX.length()).split("/");
        JsonObject plugin = plugin(parts[0]);
        String username = tokens.get(url.queryParameter("token"));
        if (!method.equals("GET") || plugin == null || parts.length != 3) {
            return server.error(404, 404, "Not found: " + method + " " + path);
        }
        if (username == null) {
            return server.error(403, 403, "This link is not valid. Please start again from the app.");
        }
        long id = plugin.get("id").getAsLong();
        switch (parts[2]) {
            case "connect":
                connectedOf(username).add(id);
                return new MockResponse().setResponseCode(302).setHeader("Location", completeUrl(id));
            case "disconnect":
                connectedOf(username).remove(id);
                return server.ok(userPlugin(plugin, false));
            default:
                return server.error(404, 404, "Not found: " + method + " " + path);
        }
    }

    /** The plugins the user has connected, as the user's profile lists them. */
    JsonArray connectedPlugins(JsonObject account) {
        JsonArray out = new JsonArray();
        for (JsonElement plugin : list(account.getAsJsonObject("profile").get("email").getAsString().toLowerCase()).getAsJsonArray("plugins")) {
            if (plugin.getAsJsonObject().has("userPlugin")) {
                out.add(plugin);
            }
        }
        return out;
    }

    private Set<Long> connectedOf(String username) {
        return connected.computeIfAbsent(username, k -> new LinkedHashSet<>());
    }

    /** A plugin by its id or its tag. */
    private JsonObject plugin(String ref) {
        for (JsonElement element : seed.getAsJsonArray("plugins")) {
            JsonObject plugin = element.getAsJsonObject();
            if (plugin.get("id").getAsString().equals(ref) || plugin.get("tag").getAsString().equals(ref)) {
                return plugin;
            }
        }
        return null;
    }

    /** Every plugin, and the recommended ones, each with the user's connection when there is one. */
    private JsonObject list(String username) {
        Set<Long> mine = connectedOf(username);
        JsonArray plugins = new JsonArray();
        JsonArray recommended = new JsonArray();
        Set<Long> recommendedIds = new LinkedHashSet<>();
        for (JsonElement id : seed.getAsJsonArray("recommended")) {
            recommendedIds.add(id.getAsLong());
        }
        for (JsonElement element : seed.getAsJsonArray("plugins")) {
            JsonObject plugin = element.getAsJsonObject().deepCopy();
            long id = plugin.get("id").getAsLong();
            if (mine.contains(id)) {
                JsonObject userPlugin = userPlugin(element.getAsJsonObject(), true);
                if (plugin.get("tag").getAsString().equals("google_calendar_v2") && calendar.containsKey(username)) {
                    userPlugin.add("data", calendar.get(username).deepCopy());
                }
                plugin.add("userPlugin", userPlugin);
            }
            plugins.add(plugin);
            if (recommendedIds.contains(id) && !mine.contains(id)) {
                recommended.add(plugin);
            }
        }
        JsonObject out = new JsonObject();
        out.add("plugins", plugins);
        out.add("recommended", recommended);
        return out;
    }

    private JsonObject userPlugin(JsonObject plugin, boolean enabled) {
        JsonObject out = new JsonObject();
        out.addProperty("enabled", enabled);
        out.add("plugin", plugin);
        return out;
    }

    /** The partner's pages, their links carrying the user's token. */
    private MockResponse syncUrls(JsonObject plugin, HttpUrl url, String username) {
        if (!plugin.get("clientSyncUrl").getAsBoolean()) {
            return server.error(400, 400, plugin.get("name").getAsString() + " is connected in the app.");
        }
        long id = plugin.get("id").getAsLong();
        String token = null;
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(username)) {
                token = entry.getKey();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(token, username);
        }
        JsonObject out = new JsonObject();
        out.addProperty("syncURL", partnerUrl(url, id, "connect", token).toString());
        out.addProperty("unSyncURL", partnerUrl(url, id, "disconnect", token).toString());
        out.addProperty("completeURL", completeUrl(id));
        return server.ok(out);
    }

    private HttpUrl partnerUrl(HttpUrl url, long id, String action, String token) {
        return url.newBuilder().query(null).encodedPath("/" + PREFIX + id + "/partner/" + action)
                .addQueryParameter("token", token).build();
    }

    /** The link back to the app that the partner's site leads to once the device is connected. */
    private static String completeUrl(long id) {
        return "exampleapp-return://connections/" + id + "/complete";
    }

    /** The calendar's features; other data (steps) is another area's. */
    private MockResponse calendarData(String username, JsonObject body) {
        if (body == null || !body.has("google_calendar_v2")) {
            return null;
        }
        if (!connectedOf(username).contains(plugin("google_calendar_v2").get("id").getAsLong())) {
            return server.error(400, 400, "Google Calendar is not connected.");
        }
        JsonObject dataset = body.getAsJsonObject("google_calendar_v2").getAsJsonObject("dataset");
        JsonObject settings = calendar.computeIfAbsent(username, k -> new JsonObject());
        for (String key : dataset.keySet()) {
            settings.add(key, dataset.get(key));
        }
        JsonObject out = new JsonObject();
        out.add("userPlugin", userPlugin(plugin("google_calendar_v2"), true));
        out.getAsJsonObject("userPlugin").add("data", settings.deepCopy());
        return server.ok(out);
    }
}
