package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Settings and profiles: the welcome data of the caller's organization (its sponsor privacy
 * policy), another member's profile, and each user's goals and wellness score (seed-settings.json),
 * which GET app/profiles/me adds when they are asked for.
 */
class Settings implements StandInServer.Area {

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-settings.json");

    Settings(StandInServer server) {
        this.server = server;
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("profiles").entrySet()) {
            JsonObject account = server.accounts.get(entry.getKey());
            for (Map.Entry<String, JsonElement> part : entry.getValue().getAsJsonObject().entrySet()) {
                account.add(part.getKey(), part.getValue().deepCopy());
            }
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        if (method.equals("GET") && path.equals("app/welcome")) {
            return welcome(account.getAsJsonObject("profile"));
        }
        if (method.equals("GET") && path.matches("app/profiles/\\d+")) {
            return otherUser(account.getAsJsonObject("profile"), Long.parseLong(path.substring("app/profiles/".length())));
        }
        return null;
    }

    /** The organization's name and, when it has one, its privacy policy as a text field. */
    private MockResponse welcome(JsonObject profile) {
        JsonObject welcome = new JsonObject();
        if (profile.has("company")) {
            JsonObject company = profile.getAsJsonObject("company");
            welcome.add("id", company.get("id"));
            welcome.add("tag", company.get("tag"));
            welcome.add("companyName", company.get("name"));
            JsonObject policy = seed.getAsJsonObject("privacyPolicies").getAsJsonObject(company.get("id").getAsString());
            if (policy != null) {
                JsonObject field = new JsonObject();
                field.add("data", policy.get("text"));
                field.addProperty("dataTypeName", "text");
                welcome.add("privacyPolicyName", policy.get("name"));
                welcome.add("privacyPolicy", field);
            }
        }
        JsonObject out = new JsonObject();
        out.add("welcome", welcome);
        return server.ok(out);
    }

    /** A member of the caller's organization: the public part of the profile, its goals and score. */
    private MockResponse otherUser(JsonObject own, long id) {
        for (JsonObject other : server.accounts.values()) {
            JsonObject profile = other.getAsJsonObject("profile");
            if (profile.get("id").getAsLong() != id) {
                continue;
            }
            if (!profile.has("company") || !own.has("company")
                    || !profile.getAsJsonObject("company").get("id").equals(own.getAsJsonObject("company").get("id"))) {
                break;
            }
            JsonObject shown = new JsonObject();
            for (String key : new String[]{"id", "firstName", "lastName", "avatar", "points", "resources", "anonymous"}) {
                if (profile.has(key)) {
                    shown.add(key, profile.get(key));
                }
            }
            if (profile.has("anonymous") && profile.get("anonymous").getAsBoolean()) {
                shown.remove("firstName");
                shown.remove("lastName");
                shown.remove("avatar");
            }
            JsonObject out = new JsonObject();
            out.add("userProfile", shown);
            if (other.has("categories")) {
                out.add("categories", other.get("categories"));
            }
            return server.ok(out);
        }
        return server.error(404, 404, "No member of your organization has this id.");
    }
}
