// Stand-in for the app's backend REST API, which can't be had here: a small server on this
// machine (okhttp's MockWebServer with a dispatcher) that keeps its state in memory, starts from
// seed.json beside this file and computes its answers from the requests. It serves only the
// endpoints that the app's jobs call; the start (StartApp) and the tests point the app at it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer extends Dispatcher {

    /**
     * One area of the API (home, activities, surveys ...), in a file of its own with its seed data
     * (seed-NAME.json, read by {@link #readSeed}): it answers a signed-in user's request, or returns
     * null when the request is not its.
     */
    public interface Area {
        MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account);
    }

    /** Error codes the app reacts to (ApiClient, UserStateController). */
    public static final int SESSION_INVALID = 1003;
    public static final int NO_COMPANY = 1006;
    public static final int PHONE_REQUIRED = 1018;

    private final MockWebServer server = new MockWebServer();
    final Gson gson = new Gson();
    final JsonObject seed;
    /** Accounts by username, and session tokens to usernames. */
    final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JsonObject> installations = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    long nextId = 100;

    public StandInServer() {
        seed = readSeed("seed.json");
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            JsonObject a = account.getAsJsonObject();
            createAccount(a.get("username").getAsString(), a.get("password").getAsString(), a);
        }
        // the areas, one a line
        areas.add(new Home(this));
        areas.add(new Menu(this));
        areas.add(new Settings(this));
        areas.add(new Phone(this));
        areas.add(new Social(this));
        areas.add(new Activities(this));
        areas.add(new Surveys(this));
        areas.add(new Multiplayer(this));
        areas.add(new Rewards(this));
        areas.add(new Premium(this));
        areas.add(new StepSync(this));
        areas.add(new Connections(this));
        areas.add(new Links(this));
        server.setDispatcher(this);
    }

    /** The area of the class given, for the areas that read another's state. */
    <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalStateException("no area " + type.getSimpleName());
    }

    /** The seed data file of an area, beside this file. */
    static JsonObject readSeed(String name) {
        return JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 and returns the base URL the app's server setting takes. */
    public String start() throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Opens a session for a seeded account, as its login would: the token the app stores. */
    public synchronized String sessionFor(String username) {
        return openSession(accounts.get(username.toLowerCase()));
    }

    /** The password of a seeded account, as its user would type it. */
    public synchronized String password(String username) {
        return accounts.get(username.toLowerCase()).get("password").getAsString();
    }


    /** "METHOD path" of every request served, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceFirst("^/+", "");
        String method = request.getMethod();
        requests.add(method + " " + path);
        JsonObject body = parseBody(request);
        String token = request.getHeader("X-Optimity-Session-Token");
        JsonObject account = token == null ? null : accounts.get(sessions.get(token));
        try {
            switch (method + " " + path) {
                case "GET app/apps":
                    return version(url);
                case "POST app/register":
                    return register(body);
                case "POST app/login":
                    return login(body);
                case "PATCH app/accounts":
                    return resetPassword(body);
                case "GET app/organizations":
                    return organizations(account);
                case "GET payments/checkout":
                case "GET payments/portal":
                    return Premium.page(url);
                default:
                    break;
            }
            if (path.startsWith("app/connections/") && path.contains("/partner/")) {
                // a partner's page, visited like a browser without the app's session: its link carries the user's token
                return area(Connections.class).partnerPage(method, path, url);
            }
            if (account == null) {
                return error(401, SESSION_INVALID, "Your session has expired. Please log in again.");
            }
            switch (method + " " + path) {
                case "DELETE app/logout":
                    sessions.remove(token);
                    return ok(new JsonObject());
                case "GET app/users/me":
                    return ok(authenticated(account, token));
                case "GET app/profiles/me":
                    return currentUser(account, url);
                case "PUT app/profiles/me":
                    return updateProfile(account, body);
                case "POST app/profiles/me/company":
                    return joinCompany(account, body);
                case "GET app/settings":
                    return settings();
                case "POST app/installations":
                    return installation(account, body, null);
                case "GET app/members":
                    return members(account, url);
                default:
                    break;
            }
            for (Area area : areas) {
                MockResponse answer = area.answer(method, path, url, body, account);
                if (answer != null) {
                    return answer;
                }
            }
            if (path.startsWith("app/installations/") && method.equals("PUT")) {
                return installation(account, body, path.substring("app/installations/".length()));
            }
            return error(404, 404, "Not found: " + method + " " + path);
        } catch (RuntimeException e) {
            return error(400, 400, "Bad request: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- session

    private MockResponse version(HttpUrl url) {
        JsonObject app = seed.getAsJsonObject("app");
        String build = url.queryParameter("build");
        JsonObject out = new JsonObject();
        out.addProperty("allowed", build != null && Integer.parseInt(build) >= app.get("minimumBuild").getAsInt());
        out.add("latestVersion", app.get("latestVersion"));
        out.add("latestBuildNumber", app.get("latestBuildNumber"));
        out.add("latestReleaseNote", app.get("latestReleaseNote"));
        out.add("storeURL", app.get("storeURL"));
        return ok(out);
    }

    /** Changes the seed's minimum build (below it the app must update) and latest build. */
    public synchronized void setAppBuilds(int minimumBuild, int latestBuild) {
        seed.getAsJsonObject("app").addProperty("minimumBuild", minimumBuild);
        seed.getAsJsonObject("app").addProperty("latestBuildNumber", latestBuild);
    }

    private MockResponse register(JsonObject body) {
        String username = string(body, "username");
        String password = string(body, "password");
        if (username == null || !username.contains("@")) {
            return error(400, 1001, "Please enter a valid email address.");
        }
        if (password == null || password.length() < 6) {
            return error(400, 1002, "Your password must have at least 6 characters.");
        }
        if (accounts.containsKey(username.toLowerCase())) {
            return error(409, 1004, "An account with this email already exists.");
        }
        JsonObject account = createAccount(username, password, body);
        return ok(authenticated(account, openSession(account)));
    }

    private MockResponse login(JsonObject body) {
        String username = string(body, "username");
        JsonObject account = username == null ? null : accounts.get(username.toLowerCase());
        if (account == null || !account.get("password").getAsString().equals(string(body, "password"))) {
            return error(401, 1005, "The email or password is incorrect.");
        }
        return ok(authenticated(account, openSession(account)));
    }

    private MockResponse resetPassword(JsonObject body) {
        String username = string(body, "email");
        if (username == null || !accounts.containsKey(username.toLowerCase())) {
            return error(404, 1007, "No account uses this email address.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("message", "We sent a link to reset your password to " + username + ".");
        return ok(out);
    }

    JsonObject createAccount(String username, String password, JsonObject details) {
        JsonObject account = new JsonObject();
        account.addProperty("password", password);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", nextId++);
        profile.addProperty("email", username);
        profile.addProperty("uid", UUID.randomUUID().toString());
        for (String key : new String[]{"firstName", "lastName", "points", "resources"}) {
            if (details.has(key)) {
                profile.add(key, details.get(key));
            }
        }
        profile.addProperty("emailVerified", true);
        if (details.has("company")) {
            profile.add("company", organization(details.get("company").getAsLong()));
        }
        account.add("profile", profile);
        accounts.put(username.toLowerCase(), account);
        return account;
    }

    private String openSession(JsonObject account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.getAsJsonObject("profile").get("email").getAsString().toLowerCase());
        return token;
    }

    private JsonObject authenticated(JsonObject account, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("sessionToken", token);
        user.add("userProfile", account.getAsJsonObject("profile"));
        JsonObject out = new JsonObject();
        out.add("user", user);
        out.add("userProfile", account.getAsJsonObject("profile"));
        return out;
    }

    // ---------------------------------------------------------------- profile and company

    private MockResponse currentUser(JsonObject account, HttpUrl url) {
        JsonObject profile = account.getAsJsonObject("profile");
        if (!profile.has("company")) {
            return error(403, NO_COMPANY, "Please join your organization first.");
        }
        if (account.has("phoneLocked")) {
            return error(403, PHONE_REQUIRED, "Please verify your phone number to continue.");
        }
        JsonObject out = new JsonObject();
        out.add("userProfile", profile);
        out.add("phoneNumber", profile.get("phoneNumber"));
        for (String part : new String[]{"categories", "health"}) {
            if ("true".equals(url.queryParameter(part)) && account.has(part)) {
                out.add(part, account.get(part));
            }
        }
        JsonArray features = profile.getAsJsonObject("company").has("features") ? profile.getAsJsonObject("company").getAsJsonArray("features").deepCopy() : new JsonArray();
        if (seed.has("features")) {
            features.addAll(seed.getAsJsonArray("features"));
        }
        out.add("features", features);
        for (Area area : areas) {
            if (area instanceof Connections) {
                out.add("plugins", ((Connections) area).connectedPlugins(account));
            }
        }
        out.add("surveys", account.has("surveys") ? account.get("surveys") : new JsonObject());
        return ok(out);
    }

    /**
     * Applies the changes sent: names (not empty), an e-mail address (valid and not another
     * account's; it must then be verified, and a verification mail is sent), "emailVerified": false
     * (sends the verification mail again), anonymous mode, and an avatar sent as a Base64 image
     * (kept as a data URL).
     */
    private MockResponse updateProfile(JsonObject account, JsonObject body) {
        JsonObject profile = account.getAsJsonObject("profile");
        JsonObject changes = body.has("userProfile") ? body.getAsJsonObject("userProfile") : body;
        for (String key : new String[]{"firstName", "lastName"}) {
            if (changes.has(key) && (string(changes, key) == null || string(changes, key).trim().isEmpty())) {
                return error(400, 1010, "Please enter your first and last name.");
            }
        }
        String email = string(changes, "email");
        if (email != null && !email.equalsIgnoreCase(string(profile, "email"))) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(400, 1001, "Please enter a valid email address.");
            }
            if (accounts.containsKey(email.toLowerCase())) {
                return error(409, 1004, "An account with this email already exists.");
            }
            accounts.remove(string(profile, "email").toLowerCase());
            accounts.put(email.toLowerCase(), account);
            sessions.replaceAll((t, user) -> user.equals(string(profile, "email").toLowerCase()) ? email.toLowerCase() : user);
            profile.addProperty("email", email);
            profile.addProperty("emailVerified", false);
        }
        if (profile.has("email") && !profile.get("emailVerified").getAsBoolean()
                && (email != null || (changes.has("emailVerified") && !changes.get("emailVerified").getAsBoolean()))) {
            account.addProperty("verificationMails", (account.has("verificationMails") ? account.get("verificationMails").getAsInt() : 0) + 1);
        }
        for (String key : new String[]{"firstName", "lastName", "birthDate", "phoneNumber", "anonymous", "shouldShowRatingPopup", "ratingPopupCompletedAt"}) {
            if (changes.has(key)) {
                profile.add(key, changes.get(key));
            }
        }
        if (changes.has("avatar") && changes.getAsJsonObject("avatar").has("base64")) {
            JsonObject avatar = new JsonObject();
            avatar.addProperty("url", "data:image/jpeg;base64," + string(changes.getAsJsonObject("avatar"), "base64").replaceAll("\\s", ""));
            profile.add("avatar", avatar);
        }
        JsonObject out = new JsonObject();
        out.add("userProfile", profile);
        return ok(out);
    }

    /** The organizations that invited the signed-in user (if any), with the codes to join them. */
    private MockResponse organizations(JsonObject account) {
        JsonObject out = new JsonObject();
        JsonArray companies = new JsonArray();
        String email = account == null ? null : account.getAsJsonObject("profile").get("email").getAsString();
        for (JsonElement org : seed.getAsJsonArray("organizations")) {
            JsonObject company = org.getAsJsonObject().deepCopy();
            JsonArray invited = (JsonArray) company.remove("invited");
            if (email != null && invited != null && invited.contains(new JsonPrimitive(email))) {
                JsonObject logo = new JsonObject();
                logo.addProperty("color", "#3366CC");
                JsonObject welcome = new JsonObject();
                welcome.add("logo", logo);
                company.add("companyWelcome", welcome);
                companies.add(company);
            }
        }
        out.add("companies", companies);
        out.add("countries", seed.get("countries"));
        out.add("defaultCode", seed.get("consumerCode"));
        out.add("requestCodeUrl", seed.get("requestCodeUrl"));
        return ok(out);
    }

    /** Body {"company": {"code", "regionCode"}}: the code is an organization's or a country's group code. */
    private MockResponse joinCompany(JsonObject account, JsonObject body) {
        String code = body.has("company") ? string(body.getAsJsonObject("company"), "code") : null;
        for (JsonElement org : seed.getAsJsonArray("organizations")) {
            if (org.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                JsonObject profile = account.getAsJsonObject("profile");
                profile.add("company", org.getAsJsonObject().deepCopy());
                profile.getAsJsonObject("company").remove("invited");
                JsonObject out = new JsonObject();
                out.add("userProfile", profile);
                out.add("company", profile.get("company"));
                return ok(out);
            }
        }
        return error(400, 1008, "This group code is not valid.");
    }

    private JsonObject organization(long id) {
        for (JsonElement org : seed.getAsJsonArray("organizations")) {
            if (org.getAsJsonObject().get("id").getAsLong() == id) {
                return org.getAsJsonObject().deepCopy();
            }
        }
        throw new IllegalArgumentException("no organization " + id);
    }

    /** The other members of the caller's organization, by id, paged by start/limit, keywords matching a name or email. */
    private MockResponse members(JsonObject account, HttpUrl url) {
        JsonObject own = account.getAsJsonObject("profile");
        List<JsonObject> found = new ArrayList<>();
        String keywords = url.queryParameter("keywords");
        for (JsonObject other : accounts.values()) {
            JsonObject profile = other.getAsJsonObject("profile");
            if (profile == own || !profile.has("company") || !own.has("company")
                    || !profile.getAsJsonObject("company").get("id").equals(own.getAsJsonObject("company").get("id"))) {
                continue;
            }
            String text = (string(profile, "firstName") + " " + string(profile, "lastName") + " " + string(profile, "email")).toLowerCase();
            if (keywords == null || text.contains(keywords.toLowerCase())) {
                found.add(profile);
            }
        }
        found.sort(java.util.Comparator.comparingLong(p -> p.get("id").getAsLong()));
        int start = url.queryParameter("start") == null ? 0 : Integer.parseInt(url.queryParameter("start"));
        int limit = url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + limit); i++) {
            JsonObject member = new JsonObject();
            for (String key : new String[]{"id", "firstName", "lastName", "email"}) {
                if (found.get(i).has(key)) {
                    member.add(key, found.get(i).get(key));
                }
            }
            page.add(member);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("start", start);
        summary.addProperty("limit", limit);
        summary.addProperty("count", found.size());
        JsonObject out = new JsonObject();
        out.add("members", page);
        out.add("summary", summary);
        return ok(out);
    }

    // ---------------------------------------------------------------- shell

    private MockResponse settings() {
        JsonArray items = new JsonArray();
        JsonArray tabs = seed.getAsJsonArray("tabs");
        for (int i = 0; i < tabs.size(); i++) {
            JsonObject item = new JsonObject();
            // from 1: the app keeps the tabs by index, and an index of 0 there takes the next free one
            item.addProperty("index", i + 1);
            item.add("navigation", tabs.get(i));
            items.add(item);
        }
        JsonObject model = new JsonObject();
        model.add("items", items);
        JsonObject out = new JsonObject();
        out.add("tabs", model);
        out.add("adUnitId", seed.get("adUnitId"));
        return ok(out);
    }

    private MockResponse installation(JsonObject account, JsonObject body, String deviceId) {
        String id = deviceId != null ? deviceId : string(body, "deviceId");
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        JsonObject installation = installations.computeIfAbsent(id, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            installation.add(entry.getKey(), entry.getValue());
        }
        installation.addProperty("deviceId", id);
        installation.add("userProfileId", account.getAsJsonObject("profile").get("id"));
        JsonObject out = new JsonObject();
        out.add("installation", installation);
        return ok(out);
    }

    /** The verification mails sent to a user's address since the start. */
    public synchronized int verificationMails(String username) {
        JsonObject account = accounts.get(username.toLowerCase());
        return account.has("verificationMails") ? account.get("verificationMails").getAsInt() : 0;
    }


    /** The installation stored under a device id, or null. */
    public synchronized JsonObject installation(String deviceId) {
        return installations.get(deviceId);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject parseBody(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    MockResponse ok(JsonObject body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    MockResponse error(int status, int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json").setBody(gson.toJson(out));
    }
}
