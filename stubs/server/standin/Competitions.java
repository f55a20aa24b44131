// The stand-in server's competitions (seasons) and leaderboards, part of the multiplayer area:
// seasons with their members' records, joined by the app, their categories of activities (the
// activities area's, by tag), and the leaderboards that rank those records (or the points of the
// caller's organization). Seed data in seed-multiplayer.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Answers the season and leaderboard requests for the multiplayer area, and returns null for any
 * method and path it does not handle. Seasons are deep copies of the seed, so joining one changes
 * this object's state, and later requests in the same run see the new member. Each ranking is
 * rebuilt on every request. recordJson shapes the records, ranked sorts and numbers them, and rank
 * finds the caller's place. Season boards rank the season's members; other boards rank the points
 * of accounts in the caller's company. Category listings come from calling the Activities area
 * in-process.
 */
class Competitions {
    /**
     * recordJson writes each of these keys as a number, so any column that a leaderboard names
     * must be one of them; ranked reads it with get(column).getAsDouble().
     */
    static final String[] COLUMNS = {"actions", "activities", "duration", "floors", "glasses", "photos", "points", "resources", "steps", "value"};

    final Multiplayer multiplayer;
    final StandInServer server;
    /** Seasons as seeded; their "records" map an e-mail to that member's record. */
    final List<JsonObject> seasons = new ArrayList<>();

    Competitions(Multiplayer multiplayer) {
        this.multiplayer = multiplayer;
        this.server = multiplayer.server;
        // The seasons are deep copies, so join changes these copies and never multiplayer.seed,
        // which other methods still read for leaderboards.
        for (JsonElement season : multiplayer.seed.getAsJsonArray("seasons")) {
            seasons.add(season.getAsJsonObject().deepCopy());
        }
    }

    MockResponse answer(String method, String path, HttpUrl url, JsonObject body, String me) {
        // The path has no leading slash. For example, "app/seasons/7/statistics" splits into
        // ["app", "seasons", "7", "statistics"], and parts[2] may be a season's id or its tag.
        String[] parts = path.split("/");
        if (parts.length >= 3 && parts[1].equals("seasons")) {
            JsonObject season = season(parts[2]);
            if (season == null) {
                return server.error(404, 404, "This competition does not exist.");
            }
            // The suffix after "app/seasons/<id>" picks the action. "app/seasons/7" gives "", and
            // "app/seasons/7/records/me" gives "/records/me". An unknown suffix falls through the
            // checks below and ends as null.
            String rest = path.substring(("app/seasons/" + parts[2]).length());
            if (method.equals("GET") && rest.isEmpty()) {
                JsonObject out = new JsonObject();
                out.add("season", seasonJson(season, me));
                return server.ok(out);
            }
            if (method.equals("POST") && rest.equals("/records/me")) {
                return join(season, me, body);
            }
            if (method.equals("GET") && rest.equals("/statistics")) {
                return statistics(season);
            }
            if (method.equals("GET") && rest.equals("/categories")) {
                return categories(season, url, me);
            }
        }
        if (method.equals("GET") && path.equals("app/leaderboards")) {
            JsonArray leaderboards = new JsonArray();
            for (JsonElement leaderboard : multiplayer.seed.getAsJsonArray("leaderboards")) {
                leaderboards.add(leaderboardJson(leaderboard.getAsJsonObject(), me));
            }
            JsonObject out = new JsonObject();
            out.add("leaderboards", leaderboards);
            return server.ok(out);
        }
        // This matches only a single segment after "leaderboards", such as "app/leaderboards/4",
        // and compares it with the seed id as a string.
        if (method.equals("GET") && parts.length == 3 && parts[1].equals("leaderboards")) {
            for (JsonElement leaderboard : multiplayer.seed.getAsJsonArray("leaderboards")) {
                if (leaderboard.getAsJsonObject().get("id").getAsString().equals(parts[2])) {
                    JsonObject out = new JsonObject();
                    out.add("leaderboard", leaderboardJson(leaderboard.getAsJsonObject(), me));
                    return server.ok(out);
                }
            }
            return server.error(404, 404, "This leaderboard does not exist.");
        }
        if (method.equals("GET") && path.equals("app/records")) {
            return records(url, me);
        }
        return null;
    }

    // ---------------------------------------------------------------- seasons

    JsonObject season(String idOrTag) {
        // The first season whose id or tag equals the argument wins. This lets the app address a
        // season by either value.
        for (JsonObject season : seasons) {
            if (season.get("id").getAsString().equals(idOrTag) || idOrTag.equals(Multiplayer.string(season, "tag"))) {
                return season;
            }
        }
        return null;
    }

    /** A season as the app reads it (SeasonModel), with the caller's record once joined and its rank. */
    JsonObject seasonJson(JsonObject season, String me) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "tag", "title", "competition"}) {
            out.add(key, season.get(key));
        }
        // Dates are relative to the current day, at UTC midnight. With startedDaysAgo 3, startsAt
        // is always three days before today, so seeded seasons never expire.
        out.addProperty("startsAt", Multiplayer.today().minusDays(season.get("startedDaysAgo").getAsInt()).atStartOfDay(ZoneOffset.UTC).toString());
        out.addProperty("endsAt", Multiplayer.today().plusDays(season.get("endsInDays").getAsInt()).atStartOfDay(ZoneOffset.UTC).toString());
        out.add("seasonMilestone", season.get("milestone"));
        // Every leaderboard tied to this season is copied and its type is wrapped as {name}. If
        // several boards match, the last one overwrites "leaderboard". Its rank is the caller's
        // place when the season is ranked by that board's column.
        for (JsonElement board : multiplayer.seed.getAsJsonArray("leaderboards")) {
            if (season.get("id").getAsString().equals(Multiplayer.string(board.getAsJsonObject(), "seasonId"))) {
                JsonObject leaderboard = board.getAsJsonObject().deepCopy();
                JsonObject type = new JsonObject();
                type.add("name", leaderboard.get("type"));
                leaderboard.add("type", type);
                leaderboard.addProperty("rank", rank(ranking(season, leaderboard.get("column").getAsString()), me));
                out.add("leaderboard", leaderboard);
            }
        }
        // A caller who never joined gets no userRecord. The record's rank always comes from the
        // steps ranking, whatever column the board uses.
        JsonObject record = season.getAsJsonObject("records").getAsJsonObject(me);
        if (record != null) {
            out.add("userRecord", recordJson(season, me, record, rank(ranking(season, "steps"), me)));
        }
        return out;
    }

    /** Body {seasonId, record{active}}: the caller joins the season, with an empty record. */
    private MockResponse join(JsonObject season, String me, JsonObject body) {
        JsonObject records = season.getAsJsonObject("records");
        // Joining again reuses the existing record, so counters already stored survive and only
        // the active flag changes.
        JsonObject record = records.has(me) ? records.getAsJsonObject(me) : new JsonObject();
        // active defaults to true when the body has no record or the record has no active field.
        // Only an explicit false makes the member inactive.
        boolean active = !body.has("record") || !body.getAsJsonObject("record").has("active")
                || body.getAsJsonObject("record").get("active").getAsBoolean();
        record.addProperty("active", active);
        records.add(me, record);
        JsonObject out = new JsonObject();
        out.add("record", recordJson(season, me, record, rank(ranking(season, "steps"), me)));
        return server.ok(out);
    }

    /** The season's categories with their activities, as the activities area holds them for the caller, and the caller's record once joined. */
    private MockResponse categories(JsonObject season, HttpUrl url, String me) {
        JsonArray categories = new JsonArray();
        for (JsonElement tag : season.getAsJsonArray("categories")) {
            String path = "app/categories/" + tag.getAsString();
            // The category is fetched by calling the Activities area directly with a URL rebuilt
            // to "/app/categories/<tag>". The caller's account object is passed, as that area
            // expects, and the "category" member is then parsed back out of the response body.
            MockResponse category = server.area(Activities.class).answer("GET", path,
                    url.newBuilder().encodedPath("/" + path).build(), new JsonObject(), server.accounts.get(me));
            categories.add(JsonParser.parseString(category.getBody().readUtf8()).getAsJsonObject().get("category"));
        }
        JsonObject out = new JsonObject();
        out.add("categories", categories);
        JsonObject record = season.getAsJsonObject("records").getAsJsonObject(me);
        if (record != null) {
            out.add("userRecord", recordJson(season, me, record, rank(ranking(season, "steps"), me)));
        }
        return server.ok(out);
    }

    private MockResponse statistics(JsonObject season) {
        JsonObject statistics = new JsonObject();
        // Steps are summed over every member, and a member without steps counts 0. members is the
        // number of records, including inactive ones.
        double steps = 0;
        for (Map.Entry<String, JsonElement> record : season.getAsJsonObject("records").entrySet()) {
            steps += number(record.getValue().getAsJsonObject(), "steps");
        }
        statistics.addProperty("members", season.getAsJsonObject("records").size());
        statistics.addProperty("steps", steps);
        JsonObject out = new JsonObject();
        out.add("statistics", statistics);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- leaderboards

    private JsonObject leaderboardJson(JsonObject leaderboard, String me) {
        JsonObject out = leaderboard.deepCopy();
        JsonObject type = new JsonObject();
        type.add("name", leaderboard.get("type"));
        out.add("type", type);
        // The full ranking is returned as userRecords. userRecord is set only when the caller's
        // profile id appears in it, so a caller outside the ranking gets rank 0 and no userRecord.
        List<JsonObject> ranking = boardRanking(leaderboard, me);
        out.addProperty("rank", rank(ranking, me));
        JsonArray records = new JsonArray();
        for (JsonObject record : ranking) {
            records.add(record);
        }
        out.add("userRecords", records);
        for (JsonObject record : ranking) {
            if (record.getAsJsonObject("userProfile").get("id").equals(multiplayer.profile(me).get("id"))) {
                out.add("userRecord", record);
            }
        }
        // Season boards embed the whole season as seasonJson builds it, including the caller's
        // record and rank.
        if (leaderboard.has("seasonId")) {
            out.add("season", seasonJson(season(leaderboard.get("seasonId").getAsString()), me));
        }
        return out;
    }

    /** GET app/records?type&seasonId&…&start&limit: a page of the ranking that the filters name. */
    private MockResponse records(HttpUrl url, String me) {
        JsonObject board = null;
        for (JsonElement leaderboard : multiplayer.seed.getAsJsonArray("leaderboards")) {
            JsonObject l = leaderboard.getAsJsonObject();
            // The last seeded board whose type matches wins. seasonId narrows the search only when
            // the query gives it.
            if (l.get("type").getAsString().equals(url.queryParameter("type"))
                    && (url.queryParameter("seasonId") == null || url.queryParameter("seasonId").equals(Multiplayer.string(l, "seasonId")))) {
                board = l;
            }
        }
        if (board == null) {
            return server.error(404, 404, "No such ranking.");
        }
        List<JsonObject> ranking = boardRanking(board, me);
        int start = url.queryParameter("start") == null ? 0 : Integer.parseInt(url.queryParameter("start"));
        // A missing or non-positive limit becomes 20. A non-numeric start or limit makes parseInt
        // throw.
        int limit = url.queryParameter("limit") == null || Integer.parseInt(url.queryParameter("limit")) <= 0 ? 20 : Integer.parseInt(url.queryParameter("limit"));
        JsonArray page = new JsonArray();
        // Example: with 45 records, start 40 and limit 20, the page holds indices 40 to 44 and
        // nextStart is 45. nextStart equals count once the end is reached.
        for (int i = start; i < Math.min(ranking.size(), start + limit); i++) {
            page.add(ranking.get(i));
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("start", start);
        summary.addProperty("limit", limit);
        summary.addProperty("count", ranking.size());
        summary.addProperty("nextStart", Math.min(ranking.size(), start + limit));
        JsonObject out = new JsonObject();
        out.add("records", page);
        out.add("summary", summary);
        return server.ok(out);
    }

    /** A season board ranks the season's records by its column; any other ranks the caller's organization by its column. */
    private List<JsonObject> boardRanking(JsonObject leaderboard, String me) {
        String column = leaderboard.get("column").getAsString();
        if (leaderboard.has("seasonId")) {
            return ranking(season(leaderboard.get("seasonId").getAsString()), column);
        }
        List<JsonObject> records = new ArrayList<>();
        // A caller without a company gets an empty ranking, because no account passes the check
        // below.
        JsonElement company = multiplayer.profile(me).has("company") ? multiplayer.profile(me).getAsJsonObject("company").get("id") : null;
        for (JsonObject account : server.accounts.values()) {
            JsonObject profile = account.getAsJsonObject("profile");
            if (company != null && profile.has("company") && profile.getAsJsonObject("company").get("id").equals(company)) {
                JsonObject record = new JsonObject();
                // Organization records carry only points, so every other column is 0. They have no
                // season, so each id is the bare profile id.
                record.addProperty("points", number(profile, "points"));
                records.add(recordJson(null, Multiplayer.email(account), record, 0));
            }
        }
        return ranked(records, column);
    }

    private List<JsonObject> ranking(JsonObject season, String column) {
        List<JsonObject> records = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : season.getAsJsonObject("records").entrySet()) {
            records.add(recordJson(season, entry.getKey(), entry.getValue().getAsJsonObject(), 0));
        }
        return ranked(records, column);
    }

    private static List<JsonObject> ranked(List<JsonObject> records, String column) {
        // Records are sorted by the column in descending order, with ties going to the lower
        // userProfileId. For example, points 80 (id 2), 50 (id 1) and 50 (id 3) give ranks 1, 2
        // and 3. The loop then overwrites the placeholder rank that recordJson set.
        records.sort(Comparator.comparingDouble((JsonObject r) -> -r.get(column).getAsDouble())
                .thenComparingLong(r -> r.get("userProfileId").getAsLong()));
        for (int i = 0; i < records.size(); i++) {
            records.get(i).addProperty("rank", i + 1);
        }
        return records;
    }

    private int rank(List<JsonObject> ranking, String me) {
        // This returns the rank stored by ranked, or 0 when the caller has no record in this
        // ranking.
        long id = multiplayer.profile(me).get("id").getAsLong();
        for (JsonObject record : ranking) {
            if (record.get("userProfileId").getAsLong() == id) {
                return record.get("rank").getAsInt();
            }
        }
        return 0;
    }

    /** A record as the app reads it (UserRecordModel): every column a number, absent ones 0. */
    private JsonObject recordJson(JsonObject season, String email, JsonObject record, int rank) {
        JsonObject profile = multiplayer.profile(email);
        JsonObject out = new JsonObject();
        // Season records get ids that differ from the profile id. Profile 12 in season 3 gets id
        // 3012, and outside a season it gets 12.
        out.addProperty("id", profile.get("id").getAsLong() + (season == null ? 0 : season.get("id").getAsLong() * 1000));
        for (String column : COLUMNS) {
            out.addProperty(column, number(record, column));
        }
        // A record without an active flag counts as active, matching the default in join.
        out.addProperty("active", !record.has("active") || record.get("active").getAsBoolean());
        if (season != null) {
            out.add("seasonId", season.get("id"));
        }
        out.add("userProfileId", profile.get("id"));
        out.add("userProfile", multiplayer.profileJson(email));
        out.addProperty("rank", rank);
        return out;
    }

    private static double number(JsonObject object, String key) {
        // A missing or JSON-null value reads as 0, so a sparse seed record still yields a number
        // in every column.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsDouble() : 0;
    }
}
