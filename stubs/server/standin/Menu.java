// The stand-in server's menu area: the badge counts of the menu rows (GET / PUT app/badge),
// computed from the other areas' state: the friend requests that came since the friends list was
// last seen and the announcements not seen (the social area's), and the game invitations waiting
// for an answer (the multiplayer area's).
package standin;

import com.google.gson.JsonObject;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Menu implements StandInServer.Area {
    private final StandInServer server;

    Menu(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        String me = username(account);
        switch (method + " " + path) {
            case "GET app/badge":
                return server.ok(badgeCounts(me));
            case "PUT app/badge":
                // The body names the list the user has seen, e.g. {"friends": 0} once the friends list is shown.
                if (body.has("friends")) {
                    server.area(Social.class).requestsSeen(me);
                }
                if (body.has("announcements")) {
                    server.area(Social.class).announcementsSeen(me);
                }
                return server.ok(badgeCounts(me));
            default:
                return null;
        }
    }

    private JsonObject badgeCounts(String me) {
        int friends = server.area(Social.class).newRequests(me);
        int announcements = server.area(Social.class).unseenAnnouncements(me);
        int games = 0;
        for (JsonObject game : server.area(Multiplayer.class).games) {
            JsonObject player = Multiplayer.player(game, me);
            if (player != null && player.get("state").getAsInt() == Multiplayer.STATE_PENDING) {
                games++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("friendsBadge", friends);
        out.addProperty("companyAnnouncementsBadge", announcements);
        out.addProperty("gamesBadge", games);
        out.addProperty("badge", friends + announcements);
        return out;
    }

    private static String username(JsonObject account) {
        return account.getAsJsonObject("profile").get("email").getAsString().toLowerCase();
    }
}
