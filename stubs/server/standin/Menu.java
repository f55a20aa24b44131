// The stand-in server's menu area: the badge counts of the menu rows (GET / PUT app/badge).
// Seed data: seed-menu.json.
package standin;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Menu implements StandInServer.Area {
    private static final String[] BADGES = {"friends", "announcements", "games"};

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-menu.json");
    /** Badge counts by username and tag. */
    private final Map<String, JsonObject> badges = new HashMap<>();

    Menu(StandInServer server) {
        this.server = server;
        JsonObject seeded = seed.getAsJsonObject("badges");
        for (String username : seeded.keySet()) {
            badges.put(username, seeded.getAsJsonObject(username).deepCopy());
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        switch (method + " " + path) {
            case "GET app/badge":
                return server.ok(badgeCounts(account));
            case "PUT app/badge":
                // The body names the badges to set, e.g. {"friends": 0} once the friends list is seen.
                JsonObject counts = badgesOf(account);
                for (String tag : BADGES) {
                    if (body.has(tag)) {
                        counts.addProperty(tag, body.get(tag).getAsInt());
                    }
                }
                return server.ok(badgeCounts(account));
            default:
                return null;
        }
    }

    private JsonObject badgesOf(JsonObject account) {
        return badges.computeIfAbsent(username(account), k -> new JsonObject());
    }

    private JsonObject badgeCounts(JsonObject account) {
        JsonObject counts = badgesOf(account);
        int friends = count(counts, "friends");
        int announcements = count(counts, "announcements");
        JsonObject out = new JsonObject();
        out.addProperty("friendsBadge", friends);
        out.addProperty("companyAnnouncementsBadge", announcements);
        out.addProperty("gamesBadge", count(counts, "games"));
        out.addProperty("badge", friends + announcements);
        return out;
    }

    private static String username(JsonObject account) {
        return account.getAsJsonObject("profile").get("email").getAsString().toLowerCase();
    }

    private static int count(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }
}
