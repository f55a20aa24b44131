// The stand-in server's menu area: the badge counts of the menu rows (GET / PUT app/badge), the
// announcements list that the announcements row opens, the bonus codes that the bonus row's
// screen redeems, and the reward actions whose screen opens the invite and reward dialogs.
// Seed data: seed-menu.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Menu implements StandInServer.Area {
    private static final String[] BADGES = {"friends", "announcements", "games"};

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-menu.json");
    /** Badge counts by username and tag. */
    private final Map<String, JsonObject> badges = new HashMap<>();
    /** The bonus codes each user has redeemed. */
    private final Map<String, Set<String>> redeemed = new HashMap<>();
    private long nextId = 10000;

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
            case "GET app/announcements":
                return announcements(account, url);
            case "POST app/user_bonus_codes":
                return redeem(account, StandInServer.string(body, "code"));
            case "POST app/rewards/v2/user_reward":
                return claim(account, body);
            default:
                break;
        }
        if (method.equals("GET") && path.matches("app/rewards/v2/reward_actions/[^/]+")) {
            JsonObject action = rewardAction(path.substring("app/rewards/v2/reward_actions/".length()));
            if (action == null) {
                return server.error(404, 404, "This reward is no longer available.");
            }
            JsonObject out = new JsonObject();
            out.add("rewardAction", action);
            out.addProperty("phoneVerificationRequired", false);
            return server.ok(out);
        }
        return null;
    }

    private JsonObject rewardAction(String idOrTag) {
        for (JsonElement element : seed.getAsJsonArray("rewardActions")) {
            JsonObject action = element.getAsJsonObject();
            if (action.get("id").getAsString().equals(idOrTag) || action.get("tag").getAsString().equals(idOrTag)) {
                return action;
            }
        }
        return null;
    }

    /** Body {rewardActionId, rewardOptionId, quantity}: the option's gems times the quantity come off the balance. */
    private MockResponse claim(JsonObject account, JsonObject body) {
        JsonObject action = rewardAction(body.get("rewardActionId").getAsString());
        JsonObject option = null;
        for (JsonElement element : action == null ? new JsonArray() : action.getAsJsonArray("rewardOptions")) {
            if (!body.has("rewardOptionId") || element.getAsJsonObject().get("id").equals(body.get("rewardOptionId"))) {
                option = element.getAsJsonObject();
                break;
            }
        }
        if (option == null) {
            return server.error(404, 404, "This reward is no longer available.");
        }
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 1;
        int cost = option.getAsJsonObject("reward").get("resources").getAsInt() * quantity;
        JsonObject profile = account.getAsJsonObject("profile");
        if (count(profile, "resources") < cost) {
            return server.error(400, 1201, "You don't have enough gems for this reward.");
        }
        profile.addProperty("resources", count(profile, "resources") - cost);
        JsonObject userReward = new JsonObject();
        userReward.addProperty("id", nextId++);
        userReward.add("reward", option.get("reward"));
        userReward.addProperty("quantity", quantity);
        JsonArray userRewards = new JsonArray();
        userRewards.add(userReward);
        JsonObject out = new JsonObject();
        out.add("userRewards", userRewards);
        out.add("userProfile", profile);
        return server.ok(out);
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

    /** The announcements of the user's organization, newest first, before the date given, at most limit. */
    private MockResponse announcements(JsonObject account, HttpUrl url) {
        JsonObject profile = account.getAsJsonObject("profile");
        long company = profile.has("company") ? profile.getAsJsonObject("company").get("id").getAsLong() : -1;
        String before = url.queryParameter("date");
        int limit = url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("announcements")) {
            JsonObject announcement = element.getAsJsonObject();
            String sentAt = announcement.get("sentAt").getAsString();
            if (announcement.get("company").getAsLong() == company
                    && (before == null || Instant.parse(sentAt).isBefore(Instant.parse(before)))) {
                found.add(announcement);
            }
        }
        found.sort((a, b) -> b.get("sentAt").getAsString().compareTo(a.get("sentAt").getAsString()));
        JsonArray page = new JsonArray();
        for (JsonObject announcement : found.subList(0, Math.min(limit, found.size()))) {
            JsonObject item = announcement.deepCopy();
            item.remove("company");
            page.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("limit", limit);
        if (found.size() > limit) {
            summary.add("nextDate", page.get(page.size() - 1).getAsJsonObject().get("sentAt"));
        }
        JsonObject out = new JsonObject();
        out.add("announcements", page);
        out.add("summary", summary);
        return server.ok(out);
    }

    /** A seeded code adds its gems to the user's balance, once per user. */
    private MockResponse redeem(JsonObject account, String code) {
        JsonObject bonus = code == null ? null : seed.getAsJsonObject("bonusCodes").getAsJsonObject(code.trim().toUpperCase());
        if (bonus == null) {
            return server.error(400, 1301, "This code is not valid.");
        }
        if (!redeemed.computeIfAbsent(username(account), k -> new HashSet<>()).add(code.trim().toUpperCase())) {
            return server.error(400, 1302, "You have already used this code.");
        }
        JsonObject profile = account.getAsJsonObject("profile");
        int gems = bonus.get("resources").getAsInt();
        profile.addProperty("resources", count(profile, "resources") + gems);
        JsonObject challenge = new JsonObject();
        challenge.addProperty("id", nextId++);
        challenge.addProperty("resources", gems);
        JsonObject userBonusCode = new JsonObject();
        userBonusCode.addProperty("code", code.trim().toUpperCase());
        userBonusCode.add("challenge", challenge);
        JsonObject out = new JsonObject();
        out.add("userBonusCode", userBonusCode);
        out.add("userProfile", profile);
        return server.ok(out);
    }

    private static String username(JsonObject account) {
        return account.getAsJsonObject("profile").get("email").getAsString().toLowerCase();
    }

    private static int count(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }
}
