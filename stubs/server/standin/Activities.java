// The activities area of the stand-in server: challenges (micro-activities), categories (goals and
// activity packs), objectives, pathways, the daily quest and the step history, from
// seed-activities.json. Completions (POST app/activities) add the challenge's points and gems to
// the user's profile ("points", "resources") and move the user's goal and quest on. The user's
// goals are kept here alone, those chosen in the onboarding too; the home and the onboarding's
// goals page read them, the quest and the challenges from here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Serves the app/ requests listed in answer(), keeping each user's state in memory for as long as
 * the server runs. The endpoints and the helpers the other areas call all reach that state through
 * user(), so they read and change the same objects.
 */
class Activities implements StandInServer.Area {
    private final StandInServer server;
    /**
     * Read once when the area is built. Look-ups hand back the seed's own objects, so the views
     * deep-copy them before adding fields.
     */
    private final JsonObject seed = StandInServer.readSeed("seed-activities.json");
    /** Each user's state (by e-mail): subscriptions, levels, user challenges by day, quest. */
    private final Map<String, JsonObject> users = new HashMap<>();
    /**
     * One counter hands out the ids of user categories, user challenges and quest challenges
     * alike. Ids therefore only rise and never repeat within one run.
     */
    private long nextId = 10000;

    Activities(StandInServer server) {
        this.server = server;
    }

    /**
     * Gives null for any path this area does not serve, and for a POST to app/activities or
     * app/categories that lacks the fields it handles.
     */
    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        // The path is taken without a leading slash: "app/categories/12/notifications" splits into
        // app, categories, 12, notifications, while "/app/…" would give an empty first part and be
        // refused.
        String[] p = path.split("/");
        if (p.length < 2 || !p[0].equals("app")) {
            return null;
        }
        // Looked up before routing, so any app/ request creates the user's state, even one that
        // falls to default.
        JsonObject user = user(account);
        String route = method + " " + p[1] + (p.length > 2 ? "/*" : "") + (p.length > 3 ? "/" + p[3] : "");
        switch (route) {
            case "GET challenges/*":
                return challengeDetail(user, p[2], url);
            case "POST activities":
                return complete(account, user, body);
            case "GET categories":
                // Only the literal "true" picks the user's goals; a missing or other value lists
                // the categories the user has not enabled.
                return categories(user, url, "true".equals(url.queryParameter("subscribed")));
            case "GET categories/*":
                // category() throws IllegalArgumentException for an id or tag the seed lacks, and
                // nothing here catches it.
                return categoryAnswer(user, category(p[2]), "true".equals(url.queryParameter("challenges")));
            case "POST categories":
                return body.has("categoryIds") ? subscribe(account, user, body) : null;
            case "POST categories/*":
                return updateCategory(user, category(p[2]), body);
            case "PATCH categories/*/notifications":
                return updateNotification(user, category(p[2]), body);
            case "GET categories/*/sections":
                return sections(user, category(p[2]));
            case "GET objectives":
                return objectives(url);
            case "GET objectives/*/categories":
                // "logs" in the objective slot is taken as the log categories, not as an objective
                // id.
                return p[2].equals("logs") ? logCategories(user) : objectiveCategories(user, p[2], url);
            case "GET routines/*":
                return routine(user);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- state

    private JsonObject user(JsonObject account) {
        // Lower-cased, so one account reached under different cases shares one state. The profile
        // must carry an e-mail, or this throws.
        String email = account.getAsJsonObject("profile").get("email").getAsString().toLowerCase();
        return users.computeIfAbsent(email, k -> {
            JsonObject user = new JsonObject();
            user.addProperty("email", email);
            JsonObject categories = new JsonObject();
            // Each id in the seed's "subscribed" array starts out as an enabled user category at
            // level 1.
            for (JsonElement id : seed.getAsJsonArray("subscribed")) {
                categories.add(id.getAsString(), newUserCategory(id.getAsLong()));
            }
            user.add("categories", categories);
            // user challenges by day ("2026-12-16") and challenge id
            JsonObject days = new JsonObject();
            // The step history is keyed by the lower-cased e-mail, so seed keys in other cases
            // never match. The seed must have a "stepHistory" object and a challenge with the id
            // or tag "steps".
            JsonObject steps = seed.getAsJsonObject("stepHistory");
            if (steps.has(email)) {
                JsonArray counts = steps.getAsJsonArray(email);
                for (int i = 0; i < counts.size(); i++) {
                    // Index i counts back from today: counts [8000, 5000] give today 8000 and
                    // yesterday 5000. These entries keep state 0, whatever the count.
                    JsonObject uc = userChallenge(days, LocalDate.now().minusDays(i), challenge("steps"));
                    uc.addProperty("actionsCompleted", counts.get(i).getAsInt());
                }
            }
            user.add("days", days);
            return user;
        });
    }

    /**
     * Creates a fresh user category; it takes one id from the shared counter.
     */
    private JsonObject newUserCategory(long categoryId) {
        JsonObject uc = new JsonObject();
        uc.addProperty("id", nextId++);
        uc.addProperty("categoryId", String.valueOf(categoryId));
        uc.addProperty("enabled", true);
        uc.addProperty("level", 1);
        // The number of levels is the length of the category's "levels" array, with at least 1.
        // Levels [3, 5, 8] give maxLevel 3, and no array gives 1. Throws if the id is not in the
        // seed.
        uc.addProperty("maxLevel", Math.max(1, levels(category(String.valueOf(categoryId))).size()));
        uc.addProperty("levelActivitiesCompleted", 0);
        uc.addProperty("activitiesCompleted", 0);
        uc.addProperty("actionsTotal", 0);
        uc.addProperty("points", 0);
        return uc;
    }

    private JsonObject userChallenge(JsonObject days, LocalDate day, JsonObject challenge) {
        // Storing the day object again is harmless when it already exists and needed when it is
        // new. Repeated calls for one day and challenge return the same stored object, so callers
        // change the stored entry itself.
        JsonObject byId = days.has(day.toString()) ? days.getAsJsonObject(day.toString()) : new JsonObject();
        days.add(day.toString(), byId);
        String id = challenge.get("id").getAsString();
        if (!byId.has(id)) {
            JsonObject uc = new JsonObject();
            uc.addProperty("id", nextId++);
            uc.addProperty("actionsCompleted", 0);
            uc.addProperty("state", 0);
            uc.addProperty("points", 0);
            uc.addProperty("resources", 0);
            // startedAt is the year/month/day object from date(), not a string.
            uc.add("startedAt", date(day));
            byId.add(id, uc);
        }
        return byId.getAsJsonObject(id);
    }

    // ---------------------------------------------------------------- seed look-ups

    private JsonObject challenge(String idOrTag) {
        // A linear search where the first match wins, by id or by tag. An id that equals another
        // challenge's tag resolves to whichever comes first in the seed. idOrTag.equals(...) stays
        // false when a challenge has no tag.
        for (JsonElement c : seed.getAsJsonArray("challenges")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("id").getAsString().equals(idOrTag) || idOrTag.equals(StandInServer.string(o, "tag"))) {
                return o;
            }
        }
        // Callers do not catch this, so an unknown id or tag fails the request.
        throw new IllegalArgumentException("no challenge " + idOrTag);
    }

    private JsonObject category(String idOrTag) {
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("id").getAsString().equals(idOrTag) || idOrTag.equals(StandInServer.string(o, "tag"))) {
                return o;
            }
        }
        throw new IllegalArgumentException("no category " + idOrTag);
    }

    /** The category a challenge belongs to: the first whose challenges or sections name it. */
    private JsonObject categoryOf(JsonObject challenge) {
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            for (JsonElement id : challengeIds(c.getAsJsonObject())) {
                // Compared as longs, so a string id "12" and a number 12 both match.
                if (id.getAsLong() == challenge.get("id").getAsLong()) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * A category must have either "challenges" or "sections". For a pathway, the sections'
     * challenges are joined in section order into a new array. Otherwise the seed's own array
     * comes back, so callers must not change it.
     */
    private JsonArray challengeIds(JsonObject category) {
        if (category.has("challenges")) {
            return category.getAsJsonArray("challenges");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement section : category.getAsJsonArray("sections")) {
            ids.addAll(section.getAsJsonObject().getAsJsonArray("challenges"));
        }
        return ids;
    }

    /**
     * Element i is the number of activities needed to finish level i+1, as complete() reads it.
     */
    private JsonArray levels(JsonObject category) {
        return category.has("levels") ? category.getAsJsonArray("levels") : new JsonArray();
    }

    // ---------------------------------------------------------------- views

    /** A challenge as the app reads it: the seed's fields, its category and today's user challenge. */
    private JsonObject challengeView(JsonObject user, JsonObject challenge, boolean withCategory) {
        // The deep copy keeps the seed unchanged, but the userChallenge added below is today's
        // stored entry, not a copy.
        JsonObject out = challenge.deepCopy();
        // Viewing a challenge creates today's entry for it if missing, so views also grow the
        // state and take ids.
        JsonObject uc = userChallenge(user.getAsJsonObject("days"), LocalDate.now(), challenge);
        out.add("userChallenge", uc);
        out.add("activitiesCompleted", uc.get("actionsCompleted"));
        JsonObject category = categoryOf(challenge);
        if (withCategory && category != null) {
            // Only the top view nests its category, and with withChallenges false, so a challenge
            // and its category never nest further.
            out.add("category", categoryView(user, category, false));
        }
        return out;
    }

    private JsonObject categoryView(JsonObject user, JsonObject category, boolean withChallenges) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : category.entrySet()) {
            // The seed's structure fields are left out; the counts and views below stand in for
            // them.
            if (!e.getKey().equals("challenges") && !e.getKey().equals("sections") && !e.getKey().equals("levels")
                    && !e.getKey().equals("objective") && !e.getKey().equals("notification")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        out.addProperty("numLevels", levels(category).size());
        // For a pathway this counts the challenges of all its sections.
        out.addProperty("numChallenges", challengeIds(category).size());
        out.addProperty("hasPathway", category.has("sections"));
        JsonObject uc = userCategory(user, category);
        if (uc != null) {
            out.add("userCategory", uc);
        }
        // The user's own notification, once set through PATCH, wins over the seed's. Either one is
        // sent as a one-element array.
        JsonElement notification = uc != null && uc.has("notification") ? uc.get("notification") : category.get("notification");
        if (notification != null) {
            JsonArray notifications = new JsonArray();
            notifications.add(notification);
            out.add("notifications", notifications);
        }
        if (withChallenges) {
            JsonArray challenges = new JsonArray();
            for (JsonElement id : challengeIds(category)) {
                challenges.add(challengeView(user, challenge(id.getAsString()), false));
            }
            out.add("challenges", challenges);
        }
        return out;
    }

    private JsonObject userCategory(JsonObject user, JsonObject category) {
        JsonObject categories = user.getAsJsonObject("categories");
        String id = category.get("id").getAsString();
        // Also found when the goal is disabled; only a category never subscribed gives null.
        return categories.has(id) ? categories.getAsJsonObject(id) : null;
    }

    private MockResponse categoryAnswer(JsonObject user, JsonObject category, boolean withChallenges) {
        JsonObject out = new JsonObject();
        out.add("category", categoryView(user, category, withChallenges));
        return server.ok(out);
    }

    // ---------------------------------------------------------------- endpoints

    /** GET app/challenges/{idOrTag}?history&historyLimit&average&averageLimit&rank */
    private MockResponse challengeDetail(JsonObject user, String idOrTag, HttpUrl url) {
        JsonObject challenge = challenge(idOrTag);
        JsonObject out = new JsonObject();
        out.add("challenge", challengeView(user, challenge, true));
        if ("true".equals(url.queryParameter("history"))) {
            // Today comes first, for historyLimit days, 7 by default.
            out.add("history", history(user, challenge, limit(url, "historyLimit")));
        }
        if ("true".equals(url.queryParameter("average")) || "true".equals(url.queryParameter("rank"))) {
            // the averages and the rank among the members of the user's organization
            int days = limit(url, "averageLimit");
            double[] sums = new double[days];
            int members = 0;
            int rank = 1;
            // The user's own count today, the measure for the rank.
            double own = history(user, challenge, 1).get(0).getAsJsonObject().get("actionsCompleted").getAsDouble();
            // The user is counted among the members when the company matches. The rank is 1 plus
            // the members with a higher count today, so ties share a rank. Own 10 against 12, 10
            // and 4 gives rank 2. A user without a company has no members, averages of 0 and rank
            // 1.
            for (Map.Entry<String, JsonObject> account : server.accounts.entrySet()) {
                if (!sameCompany(user, account.getValue())) {
                    continue;
                }
                members++;
                // Creates the other member's state if that account has not called yet.
                JsonArray entries = history(user(account.getValue()), challenge, days);
                for (int i = 0; i < days; i++) {
                    sums[i] += entries.get(i).getAsJsonObject().get("actionsCompleted").getAsDouble();
                }
                if (entries.size() > 0 && entries.get(0).getAsJsonObject().get("actionsCompleted").getAsDouble() > own) {
                    rank++;
                }
            }
            JsonArray averages = new JsonArray();
            for (int i = 0; i < days; i++) {
                JsonObject entry = new JsonObject();
                entry.add("utcDate", date(LocalDate.now().minusDays(i)));
                // The mean of the members' counts for that day: a sum of 15 over 2 members gives
                // 7.5.
                entry.addProperty("actionsCompleted", members == 0 ? 0 : sums[i] / members);
                averages.add(entry);
            }
            out.add("averages", averages);
            out.addProperty("rank", rank);
        }
        return server.ok(out);
    }

    private boolean sameCompany(JsonObject user, JsonObject account) {
        // server.accounts must be keyed by the lower-cased e-mail stored in the user, or this
        // look-up gives null and the call throws.
        JsonObject own = server.accounts.get(user.get("email").getAsString()).getAsJsonObject("profile");
        JsonObject other = account.getAsJsonObject("profile");
        return own.has("company") && other.has("company")
                && own.getAsJsonObject("company").get("id").equals(other.getAsJsonObject("company").get("id"));
    }

    private static int limit(HttpUrl url, String name) {
        String value = url.queryParameter(name);
        // Text that is not a number throws NumberFormatException. Zero or a negative value falls
        // back to 7, so "historyLimit=30" gives 30 and "historyLimit=0" gives 7.
        return value == null || Integer.parseInt(value) <= 0 ? 7 : Integer.parseInt(value);
    }

    /** The user's last days of a challenge, today first. */
    private JsonArray history(JsonObject user, JsonObject challenge, int days) {
        JsonArray out = new JsonArray();
        JsonObject byDay = user.getAsJsonObject("days");
        for (int i = 0; i < days; i++) {
            LocalDate day = LocalDate.now().minusDays(i);
            JsonObject entry = new JsonObject();
            entry.add("utcDate", date(day));
            // Unlike userChallenge(), this only reads: days without an entry give zeros and create
            // nothing.
            JsonObject ucs = byDay.has(day.toString()) ? byDay.getAsJsonObject(day.toString()) : new JsonObject();
            JsonObject uc = ucs.has(challenge.get("id").getAsString()) ? ucs.getAsJsonObject(challenge.get("id").getAsString()) : null;
            entry.addProperty("actionsCompleted", uc == null ? 0 : uc.get("actionsCompleted").getAsInt());
            entry.addProperty("points", uc == null ? 0 : uc.get("points").getAsInt());
            out.add(entry);
        }
        return out;
    }

    /** A date as the app's Gson reads its org.threeten.bp.LocalDate fields (it has no adapter for them). */
    static JsonObject date(LocalDate day) {
        JsonObject out = new JsonObject();
        out.addProperty("year", day.getYear());
        out.addProperty("month", day.getMonthValue());
        out.addProperty("day", day.getDayOfMonth());
        return out;
    }

    /** POST app/activities {challengeId, userRoutineChallengeId?, userChallenge{photo|data|challengeAnswers|challengeQuestions|action}} */
    private MockResponse complete(JsonObject account, JsonObject user, JsonObject body) {
        if (!body.has("challengeId")) {
            // An existing comment covers this case.
            return null; // a survey's completion: not this area's
        }
        JsonObject challenge = challenge(body.get("challengeId").getAsString());
        JsonObject sent = body.has("userChallenge") ? body.getAsJsonObject("userChallenge") : new JsonObject();
        if (challenge.has("challengeQuestions")) {
            // Refuses the log with the label of the first required question left unanswered.
            String missing = missingAnswer(challenge, sent);
            if (missing != null) {
                return server.error(400, 1100, "Please answer: " + missing);
            }
        }
        // a drink added on another day of the tracker names that day
        LocalDate day = sent.has("startedAt") ? LocalDate.parse(sent.get("startedAt").getAsString().substring(0, 10)) : LocalDate.now();
        JsonObject uc = userChallenge(user.getAsJsonObject("days"), day, challenge);
        // Without an action the count rises by 1. A multi-action tracker sends its own increment.
        int increment = sent.has("action") ? sent.getAsJsonObject("action").get("increment").getAsInt() : 1;
        int max = challenge.has("actionsMax") ? challenge.get("actionsMax").getAsInt() : 1;
        // Only single-action challenges refuse a second completion on a day. One with actionsMax 8
        // reaches state 1 at eight and still takes a ninth.
        if (uc.get("state").getAsInt() == 1 && max <= 1) {
            return server.error(400, 1101, "You already completed this activity today.");
        }
        uc.addProperty("actionsCompleted", uc.get("actionsCompleted").getAsInt() + increment);
        for (String key : new String[]{"data", "dataType", "challengeAnswers", "challengeQuestions"}) {
            if (sent.has(key)) {
                // The answers are stored under "userChallengeAnswers"; the other keys keep their
                // names.
                uc.add(key.equals("challengeAnswers") ? "userChallengeAnswers" : key, sent.get(key));
            }
        }
        if (sent.has("photo")) {
            uc.addProperty("photo", true);
        }
        int points = challenge.get("points").getAsInt();
        int gems = challenge.get("resources").getAsInt();
        // Points and gems are added once per request, whatever the increment: an increment of 3
        // still adds the challenge's points once.
        uc.addProperty("points", uc.get("points").getAsInt() + points);
        uc.addProperty("resources", uc.get("resources").getAsInt() + gems);
        // Cuts the fraction to ".000Z". An instant with no fraction prints none, so the pattern
        // does not match and the string stays as it is.
        uc.addProperty("completedAt", java.time.Instant.now().toString().replaceFirst("\\.\\d+Z$", ".000Z"));
        if (uc.get("actionsCompleted").getAsInt() >= max) {
            // Once reached, state stays 1; nothing here sets it back.
            uc.addProperty("state", 1);
        }
        JsonObject profile = account.getAsJsonObject("profile");
        // These two lines run before completeRoutineChallenge(), which reads the profile's points
        // and resources without a default.
        profile.addProperty("points", (profile.has("points") ? profile.get("points").getAsInt() : 0) + points);
        profile.addProperty("resources", (profile.has("resources") ? profile.get("resources").getAsInt() : 0) + gems);

        // the goal moves on
        JsonObject category = categoryOf(challenge);
        JsonObject userCategory = category == null ? null : userCategory(user, category);
        JsonObject progress = new JsonObject();
        JsonObject award = new JsonObject();
        award.addProperty("totalPointsAwarded", points);
        award.addProperty("totalCashAwarded", gems);
        progress.add("award", award);
        progress.addProperty("type", "single");
        JsonObject routine = body.has("userRoutineChallengeId")
                ? completeRoutineChallenge(user, body.get("userRoutineChallengeId").getAsLong(), account) : null;
        if (routine != null) {
            // a quest's activity: the progress is the quest's, its activities done and required
            progress.add("activitiesCompleted", routine.get("activitiesCompleted"));
            progress.add("activitiesRequired", routine.get("activities"));
        }
        if (userCategory != null) {
            // Progress counts even when the goal is disabled, as long as the user category exists.
            userCategory.addProperty("activitiesCompleted", userCategory.get("activitiesCompleted").getAsInt() + 1);
            userCategory.addProperty("actionsTotal", userCategory.get("actionsTotal").getAsInt() + increment);
            userCategory.addProperty("points", userCategory.get("points").getAsInt() + points);
            int done = userCategory.get("levelActivitiesCompleted").getAsInt() + 1;
            userCategory.addProperty("levelActivitiesCompleted", done);
            int level = userCategory.get("level").getAsInt();
            JsonArray levels = levels(category);
            // Uses the current level's entry, or 1 past the end of the array. With levels [3, 5]
            // at level 1, the third activity gives done 3 and required 3, so progress says level
            // 2, one level done and screen "level". At level 2, done 5 keeps level 2 and gives
            // screen "goal". The stored level itself is not raised here; only updateCategory()
            // sets it and clears the count.
            int required = levels.size() >= level ? levels.get(level - 1).getAsInt() : 1;
            JsonObject categoryLevel = new JsonObject();
            categoryLevel.addProperty("numRequired", required);
            userCategory.add("categoryLevel", categoryLevel);
            if (routine == null) {
                progress.addProperty("label", category.get("title").getAsString());
                progress.addProperty("level", done >= required && level < levels.size() ? level + 1 : level);
                // Holds exactly when done >= required.
                progress.addProperty("levelsCompleted", Math.min(done, required) == required ? level : level - 1);
                progress.addProperty("levelsRequired", Math.max(1, levels.size()));
                progress.addProperty("activitiesCompleted", done);
                progress.addProperty("activitiesRequired", required);
                if (done >= required && levels.size() > 0) {
                    // The screen is only set for goals that have levels.
                    progress.addProperty("screen", level < levels.size() ? "level" : "goal");
                }
            }
        }
        JsonObject out = new JsonObject();
        // A copy of the day's entry, with the live user category attached.
        JsonObject completion = uc.deepCopy();
        if (userCategory != null) {
            completion.add("userCategory", userCategory);
        }
        out.add("userChallenge", completion);
        out.add("progress", progress);
        if (routine != null) {
            out.add("userRoutine", routine);
        }
        return server.ok(out);
    }

    /** The label of a required question that the log left without an answer, or null. */
    private static String missingAnswer(JsonObject challenge, JsonObject sent) {
        Map<String, String> answers = new HashMap<>();
        if (sent.has("challengeQuestions")) {
            for (JsonElement a : sent.getAsJsonArray("challengeQuestions")) {
                // Answers go by key; a repeated key keeps the last one.
                answers.put(StandInServer.string(a.getAsJsonObject(), "key"), StandInServer.string(a.getAsJsonObject(), "data"));
            }
        }
        for (JsonElement q : challenge.getAsJsonArray("challengeQuestions")) {
            JsonObject question = q.getAsJsonObject();
            String answer = answers.get(StandInServer.string(question, "key"));
            boolean optional = question.has("optional") && question.get("optional").getAsBoolean();
            // Questions of data type "label" or "photo" are never required, and neither are those
            // marked optional.
            if (!optional && !"label".equals(StandInServer.string(question, "dataType")) && !"photo".equals(StandInServer.string(question, "dataType"))
                    && (answer == null || answer.isEmpty())) {
                return question.get("label").getAsString();
            }
        }
        return null;
    }

    /** GET app/categories?pathways&subscribed: the user's goals, or all the others. */
    private MockResponse categories(JsonObject user, HttpUrl url, boolean subscribed) {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            JsonObject uc = userCategory(user, category);
            boolean active = uc != null && uc.get("enabled").getAsBoolean();
            // Log categories are never listed here. A goal the user disabled is listed among the
            // unsubscribed ones.
            if (active == subscribed && isPathwayAsked(url, category) && !category.has("log")) {
                list.add(categoryView(user, category, false));
            }
        }
        JsonObject out = new JsonObject();
        out.add("categories", list);
        return server.ok(out);
    }

    /** POST app/categories/{id} {subscribe, level?} */
    private MockResponse updateCategory(JsonObject user, JsonObject category, JsonObject body) {
        // The body must carry "subscribe"; without it this throws.
        boolean subscribe = body.get("subscribe").getAsBoolean();
        JsonObject uc = userCategory(user, category);
        if (uc == null) {
            uc = newUserCategory(category.get("id").getAsLong());
            user.getAsJsonObject("categories").add(category.get("id").getAsString(), uc);
        }
        uc.addProperty("enabled", subscribe);
        if (body.has("level")) {
            int level = body.get("level").getAsInt();
            // Valid levels run from 1 to the number of levels, and only 1 when the goal has none:
            // three levels accept 1 to 3.
            if (level < 1 || level > Math.max(1, levels(category).size())) {
                return server.error(400, 1102, "This goal has no level " + level + ".");
            }
            uc.addProperty("level", level);
            // A new level starts its activity count again from zero.
            uc.addProperty("levelActivitiesCompleted", 0);
        }
        return categoryAnswer(user, category, false);
    }

    /** POST app/categories {subscribe, categoryIds}: the goals chosen in the onboarding, as the user's goals. */
    private MockResponse subscribe(JsonObject account, JsonObject user, JsonObject body) {
        // A missing "subscribe" means subscribe.
        boolean subscribe = !body.has("subscribe") || body.get("subscribe").getAsBoolean();
        for (JsonElement id : body.getAsJsonArray("categoryIds")) {
            // Ids are read as numbers and looked up by their decimal text.
            JsonObject category = category(String.valueOf(id.getAsLong()));
            JsonObject uc = userCategory(user, category);
            if (uc == null) {
                uc = newUserCategory(category.get("id").getAsLong());
                user.getAsJsonObject("categories").add(category.get("id").getAsString(), uc);
            }
            uc.addProperty("enabled", subscribe);
        }
        JsonObject out = new JsonObject();
        out.add("userProfile", account.getAsJsonObject("profile"));
        return server.ok(out);
    }

    /** PATCH app/categories/{id}/notifications {categoryId, notification{active, pattern, defaultTime, time}} */
    private MockResponse updateNotification(JsonObject user, JsonObject category, JsonObject body) {
        JsonObject uc = userCategory(user, category);
        if (uc == null) {
            return server.error(400, 1103, "Add this goal first.");
        }
        JsonObject notification = body.getAsJsonObject("notification");
        // Keeps only active, pattern and time; defaultTime is not kept. The time is also copied
        // onto the user category itself.
        JsonObject stored = new JsonObject();
        stored.add("active", notification.get("active"));
        stored.add("pattern", notification.get("pattern"));
        stored.add("time", notification.get("time"));
        uc.add("notification", stored);
        uc.add("time", notification.get("time"));
        JsonObject out = new JsonObject();
        out.add("notification", stored);
        return server.ok(out);
    }

    /** GET app/categories/{id}/sections: a pathway's sections, each open once the one before is done. */
    private MockResponse sections(JsonObject user, JsonObject category) {
        JsonArray sections = new JsonArray();
        // The first section is always open. Once a section is not fully done, every later one is
        // locked: if the first of three sections has 1 of 2 done, the second and third are locked.
        boolean open = true;
        for (JsonElement s : category.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            JsonArray challenges = new JsonArray();
            int completed = 0;
            for (JsonElement id : section.getAsJsonArray("challenges")) {
                JsonObject challenge = challengeView(user, challenge(id.getAsString()), false);
                challenge.addProperty("locked", !open);
                // A completion on any past day counts, not only today's.
                if (everCompleted(user, id.getAsString())) {
                    completed++;
                    challenge.getAsJsonObject("userChallenge").addProperty("state", 1);
                }
                challenges.add(challenge);
            }
            JsonObject out = new JsonObject();
            out.add("title", section.get("title"));
            out.addProperty("numCompleted", completed);
            out.addProperty("numRequired", challenges.size());
            out.add("challenges", challenges);
            sections.add(out);
            // Worked out after the section is added, so each section's lock depends only on the
            // sections before it.
            open = open && completed >= challenges.size();
        }
        JsonObject out = new JsonObject();
        out.add("sections", sections);
        JsonObject uc = userCategory(user, category);
        if (uc != null) {
            out.add("userCategory", uc);
        }
        return server.ok(out);
    }

    private boolean everCompleted(JsonObject user, String challengeId) {
        for (Map.Entry<String, JsonElement> day : user.getAsJsonObject("days").entrySet()) {
            // Looks through every stored day for an entry of this challenge with state 1.
            JsonObject ucs = day.getValue().getAsJsonObject();
            if (ucs.has(challengeId) && ucs.getAsJsonObject(challengeId).get("state").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    /** GET app/objectives?pathways: the objectives that have categories of the kind asked for. */
    private MockResponse objectives(HttpUrl url) {
        JsonArray list = new JsonArray();
        for (JsonElement o : seed.getAsJsonArray("objectives")) {
            boolean asked = false;
            for (JsonElement c : seed.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                // An objective is listed only when at least one category with it passes the
                // pathway filter.
                asked |= category.has("objective") && category.get("objective").equals(o.getAsJsonObject().get("id"))
                        && isPathwayAsked(url, category);
            }
            if (!asked) {
                continue;
            }
            JsonObject objective = new JsonObject();
            objective.add("id", o.getAsJsonObject().get("id"));
            objective.add("title", o.getAsJsonObject().get("title"));
            list.add(objective);
        }
        JsonObject out = new JsonObject();
        out.add("objectives", list);
        return server.ok(out);
    }

    /** With ?pathways=true only the pathways (mini-courses), with false only the activity packs. */
    private static boolean isPathwayAsked(HttpUrl url, JsonObject category) {
        String pathways = url.queryParameter("pathways");
        // A missing parameter lets all categories through. Otherwise parseBoolean decides, so any
        // text but "true" counts as false and gives the activity packs.
        return pathways == null || Boolean.parseBoolean(pathways) == category.has("sections");
    }

    private MockResponse objectiveCategories(JsonObject user, String objectiveId, HttpUrl url) {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            // Unlike categories(), this ignores whether the user has the goal, and it keeps log
            // categories.
            if (category.has("objective") && category.get("objective").getAsString().equals(objectiveId) && isPathwayAsked(url, category)) {
                list.add(categoryView(user, category, false));
            }
        }
        JsonObject out = new JsonObject();
        out.add("categories", list);
        return server.ok(out);
    }

    /** GET app/objectives/logs/categories?all=true: the log categories. */
    private MockResponse logCategories(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().has("log")) {
                // Log categories come with their challenge views, each creating today's entry if
                // missing.
                list.add(categoryView(user, c.getAsJsonObject(), true));
            }
        }
        JsonObject out = new JsonObject();
        out.add("categories", list);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- for the other areas

    /** The challenges of these ids as the user has them today (the home's cards). */
    JsonArray challengeViews(JsonObject account, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            // Creates today's entries for these challenges if missing.
            out.add(challengeView(user(account), challenge(id.getAsString()), false));
        }
        return out;
    }

    /** The categories of these ids as the user has them (the onboarding's goals). */
    JsonArray categoryViews(JsonObject account, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(categoryView(user(account), category(id.getAsString()), false));
        }
        return out;
    }

    /** Whether the user has a goal: a category subscribed to, logs aside. */
    boolean hasGoals(JsonObject account) {
        JsonObject user = user(account);
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject uc = userCategory(user, c.getAsJsonObject());
            // Disabled goals and log categories do not count.
            if (uc != null && uc.get("enabled").getAsBoolean() && !c.getAsJsonObject().has("log")) {
                return true;
            }
        }
        return false;
    }

    /** Today's daily quest of the user, with its progress. */
    JsonObject quest(JsonObject account) {
        return routineView(user(account));
    }

    // ---------------------------------------------------------------- daily quest

    /** GET app/routines/daily-quest: today's quest, made from the seed's routine on the first call of the day. */
    private MockResponse routine(JsonObject user) {
        JsonObject out = new JsonObject();
        out.add("routine", routineView(user));
        return server.ok(out);
    }

    private JsonObject todaysRoutine(JsonObject user) {
        // One quest per day, stored on the user under that day's key. Earlier days' quests stay in
        // the state.
        String key = "routine-" + LocalDate.now();
        if (!user.has(key)) {
            JsonObject seedRoutine = seed.getAsJsonObject("routine");
            JsonObject routine = new JsonObject();
            routine.add("id", seedRoutine.get("id"));
            JsonArray challenges = new JsonArray();
            for (JsonElement id : seedRoutine.getAsJsonArray("challenges")) {
                JsonObject rc = new JsonObject();
                // Each quest challenge takes its own id, which completions send back as
                // userRoutineChallengeId.
                rc.addProperty("id", nextId++);
                rc.add("challengeId", id);
                rc.addProperty("completed", false);
                challenges.add(rc);
            }
            routine.add("userRoutineChallenges", challenges);
            routine.add("pointsAwarded", seedRoutine.get("points"));
            routine.add("resourcesAwarded", seedRoutine.get("resources"));
            routine.addProperty("redeemed", false);
            user.add(key, routine);
        }
        return user.getAsJsonObject(key);
    }

    private JsonObject routineView(JsonObject user) {
        // Works on a copy, so the added views and the removed challengeId leave the stored quest
        // as it is.
        JsonObject routine = todaysRoutine(user).deepCopy();
        int completed = 0;
        JsonArray challenges = new JsonArray();
        for (JsonElement e : routine.getAsJsonArray("userRoutineChallenges")) {
            JsonObject rc = e.getAsJsonObject();
            JsonObject challenge = challengeView(user, challenge(rc.get("challengeId").getAsString()), true);
            rc.add("challenge", challenge);
            rc.add("userChallenge", challenge.get("userChallenge"));
            rc.remove("challengeId");
            if (rc.get("completed").getAsBoolean()) {
                completed++;
            }
            challenges.add(rc);
        }
        routine.add("userRoutineChallenges", challenges);
        routine.addProperty("activities", challenges.size());
        routine.addProperty("activitiesCompleted", completed);
        // A quest with no challenges counts as completed, since 0 equals 0.
        routine.addProperty("completed", completed == challenges.size());
        // the quest's own user challenge: the chest, with its points and gems
        JsonObject chest = new JsonObject();
        chest.addProperty("id", routine.get("id").getAsLong());
        chest.add("points", routine.get("pointsAwarded"));
        chest.add("resources", routine.get("resourcesAwarded"));
        chest.addProperty("actionsCompleted", completed);
        chest.addProperty("state", completed == challenges.size() ? 1 : 0);
        routine.add("challenge", chest);
        routine.add("startsAt", date(LocalDate.now()));
        routine.add("endsAt", date(LocalDate.now().plusDays(1)));
        return routine;
    }

    /** Marks a quest challenge done; the last one opens the chest, whose points and gems go to the user. */
    private JsonObject completeRoutineChallenge(JsonObject user, long userRoutineChallengeId, JsonObject account) {
        JsonObject routine = todaysRoutine(user);
        boolean all = true;
        for (JsonElement e : routine.getAsJsonArray("userRoutineChallenges")) {
            JsonObject rc = e.getAsJsonObject();
            // An id that is not in today's quest marks nothing; the view still comes back.
            if (rc.get("id").getAsLong() == userRoutineChallengeId) {
                rc.addProperty("completed", true);
            }
            all = all && rc.get("completed").getAsBoolean();
        }
        // "redeemed" keeps the chest's points and gems from reaching the profile more than once a
        // day.
        if (all && !routine.get("redeemed").getAsBoolean()) {
            routine.addProperty("redeemed", true);
            JsonObject profile = account.getAsJsonObject("profile");
            // The profile's points and resources are read without a default; complete() sets them
            // before calling.
            profile.addProperty("points", profile.get("points").getAsInt() + routine.get("pointsAwarded").getAsInt());
            profile.addProperty("resources", profile.get("resources").getAsInt() + routine.get("resourcesAwarded").getAsInt());
        }
        return routineView(user);
    }
}
