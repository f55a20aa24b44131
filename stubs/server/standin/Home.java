// The home dashboard of the stand-in server (GET app/home/v2): the sections are built from the
// signed-in user's state, seeded from seed-home.json: the steps of the last seven days (the last
// one today) with the streak and the gems the day's goal earns, the activities (the activities
// area's challenges), surveys and pathways the user has, the learn-and-earn list (surveys not yet
// completed, videos not yet rewarded, bonus activities and the activities area's daily quest),
// and the promos and popups meant for the user (each popup served once). The seed also names the
// users whom the app asks for a rating.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Home implements StandInServer.Area {

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-home.json");
    /** The popups already served, by user. */
    private final Map<String, Set<Long>> servedPopups = new HashMap<>();

    Home(StandInServer server) {
        this.server = server;
        // the users whom the app asks to rate it (the home, the rewards list, Step Together and surveys show the prompt)
        for (JsonElement email : seed.getAsJsonArray("ratingPopup")) {
            server.accounts.get(email.getAsString()).getAsJsonObject("profile").addProperty("shouldShowRatingPopup", true);
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        if (!(method + " " + path).equals("GET app/home/v2")) {
            return null;
        }
        String email = account.getAsJsonObject("profile").get("email").getAsString().toLowerCase();
        JsonObject user = seed.getAsJsonObject("users").has(email)
                ? seed.getAsJsonObject("users").getAsJsonObject(email) : new JsonObject();
        JsonArray content = new JsonArray();
        // the steps a tracker synced (StepSync) take the place of the seeded ones of their day
        JsonObject synced = account.has("steps") ? account.getAsJsonObject("steps") : new JsonObject();
        if (flag(url, "steps") && (user.has("steps") || synced.size() > 0)) {
            JsonArray days = user.has("steps") ? user.getAsJsonArray("steps").deepCopy() : new JsonArray();
            while (days.size() < 7) {
                days.add(0);
            }
            steps(days, synced, content);
        }
        if (flag(url, "promo")) {
            promos(user, content);
        }
        if (flag(url, "surveys")) {
            section("assessments", "assessment", "survey", seed.getAsJsonObject("surveys"),
                    cards("survey", seed.getAsJsonObject("surveys"), user.getAsJsonArray("surveys")), content);
        }
        // the activities area's challenges, as the user has them today
        section("activities", "activity", "activity", seed.getAsJsonObject("activities"), user.has("activities")
                ? server.area(Activities.class).challengeViews(account, user.getAsJsonArray("activities")) : new JsonArray(), content);
        earn(url, account, email, user, content);
        section("pathways", "pathway", "pathway", seed.getAsJsonObject("pathways"),
                cards("pathway", seed.getAsJsonObject("pathways"), user.getAsJsonArray("pathways")), content);
        JsonObject out = new JsonObject();
        out.add("content", content);
        if (flag(url, "popups")) {
            out.add("popups", popups(email, user));
        }
        out.add("aboutGemsUrl", seed.get("aboutGemsUrl"));
        // the user's profile, as GET app/profiles/me serves it (the home always asks for the user)
        out.add("userProfile", account.getAsJsonObject("profile"));
        // the button that sets goals, for a user who has none
        out.addProperty("showFab", !server.area(Activities.class).hasGoals(account));
        return server.ok(out);
    }

    private static boolean flag(HttpUrl url, String name) {
        return "true".equals(url.queryParameter(name));
    }

    /** The day's steps card, the last seven days with the streak, and the steps challenge pinned. */
    private void steps(JsonArray days, JsonObject synced, JsonArray content) {
        JsonObject rules = seed.getAsJsonObject("steps");
        int goal = rules.get("goal").getAsInt();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JsonArray history = new JsonArray();
        int streak = 0;
        for (int i = 0; i < days.size(); i++) {
            // A day's multiplier grows with the days in a row before it that reached the goal.
            int multiplier = Math.min(1 + streak, rules.get("maxMultiplier").getAsInt());
            LocalDate date = today.minusDays(days.size() - 1 - i);
            int steps = synced.has(date.toString()) ? synced.get(date.toString()).getAsInt() : days.get(i).getAsInt();
            history.add(day(date, steps, goal,
                    rules.get("goalResources").getAsInt() * multiplier, multiplier, rules));
            streak = steps >= goal ? streak + 1 : 0;
        }
        JsonObject todayItem = item("steps", "steps", history.get(history.size() - 1));
        content.add(section("steps", null, todayItem));
        JsonObject historyItem = new JsonObject();
        historyItem.addProperty("type", "steps_history");
        historyItem.add("stepsHistory", history);
        content.add(section("steps_history", null, historyItem));

        int completed = todayItem.getAsJsonObject("steps").get("actionsCompleted").getAsInt();
        JsonObject pinned = new JsonObject();
        pinned.addProperty("title", "Daily steps");
        pinned.addProperty("description", "Walk " + goal + " steps a day");
        pinned.addProperty("progress", String.format(java.util.Locale.US, "%,d / %,d", completed, goal));
        pinned.add("resources", history.get(history.size() - 1).getAsJsonObject().get("resources"));
        pinned.addProperty("progressCount", completed);
        pinned.addProperty("progressMax", goal);
        pinned.addProperty("progressPercent", Math.min(100, completed * 100 / goal));
        pinned.add("navigation", route(rules.get("challengeRoute").getAsString()));
        JsonObject asset = new JsonObject();
        asset.addProperty("tag", "steps");
        pinned.add("asset", asset);
        content.add(section("pinned", null, item("pinned", "pinned", pinned)));
    }

    private static JsonObject day(LocalDate date, int steps, int goal, int resources, int multiplier, JsonObject rules) {
        JsonObject day = new JsonObject();
        // LocalDate as its fields, the form the app's Gson reads it in.
        JsonObject utcDate = new JsonObject();
        utcDate.addProperty("year", date.getYear());
        utcDate.addProperty("month", date.getMonthValue());
        utcDate.addProperty("day", date.getDayOfMonth());
        day.add("utcDate", utcDate);
        day.addProperty("actionsMax", goal);
        day.addProperty("actionsCompleted", steps);
        day.addProperty("resources", resources);
        day.addProperty("resourcesMultiplier", multiplier);
        day.addProperty("streak", steps >= goal);
        day.addProperty("stepsGoalDelta", steps - goal);
        day.add("navigation", route(rules.get("challengeRoute").getAsString()));
        return day;
    }

    /**
     * The cards of a kind that the user has, as a section (none when the user has none, but for the
     * activities: a user with none gets their title, over which the app shows its set-goals card).
     */
    private void section(String type, String itemType, String key, JsonObject cards, JsonArray models, JsonArray content) {
        if (models.size() == 0 && !type.equals("activities")) {
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement model : models) {
            items.add(item(itemType, key, model));
        }
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.add("title", text(cards.get("title").getAsString()));
        if (cards.has("action")) {
            JsonObject action = new JsonObject();
            action.add("title", text(cards.get("action").getAsString()));
            section.add("action", action);
        }
        section.add("items", items);
        content.add(section);
    }

    /** The seed's survey or pathway cards of these ids. */
    private static JsonArray cards(String key, JsonObject cards, JsonArray ids) {
        JsonArray models = new JsonArray();
        for (JsonElement card : cards.getAsJsonArray("items")) {
            JsonObject c = card.getAsJsonObject();
            if (ids == null || !ids.contains(c.get("id"))) {
                continue;
            }
            JsonObject model = new JsonObject();
            model.add("id", c.get("id"));
            model.add("title", c.get("title"));
            switch (key) {
                case "survey":
                    model.add("tag", c.get("tag"));
                    JsonObject category = new JsonObject();
                    category.add("name", c.get("category"));
                    model.add("surveyCategory", category);
                    JsonObject challenge = new JsonObject();
                    challenge.add("resources", c.get("resources"));
                    model.add("challenge", challenge);
                    break;
                default:
                    model.add("numLevels", c.get("numLevels"));
                    break;
            }
            models.add(model);
        }
        return models;
    }

    /**
     * The learn-and-earn list: the user's surveys not yet completed, videos not yet rewarded and bonus
     * activities (the user's "earn" of the seed), and the daily quest.
     */
    private void earn(HttpUrl url, JsonObject account, String email, JsonObject user, JsonArray content) {
        JsonObject earn = user.has("earn") ? user.getAsJsonObject("earn") : new JsonObject();
        JsonArray items = new JsonArray();
        if (flag(url, "surveys")) {
            for (JsonElement survey : cards("survey", seed.getAsJsonObject("surveys"), earn.getAsJsonArray("surveys"))) {
                if (!server.area(Surveys.class).completed(account, survey.getAsJsonObject().get("id").getAsString())) {
                    items.add(item("survey", "survey", survey));
                }
            }
        }
        if (flag(url, "ads") && earn.has("ads")) {
            for (JsonElement id : earn.getAsJsonArray("ads")) {
                JsonObject userAd = server.area(Rewards.class).homeAd(email, id.getAsLong());
                if (userAd != null) {
                    JsonObject card = new JsonObject();
                    card.add("title", userAd.getAsJsonObject("ad").get("title"));
                    card.add("userAd", userAd);
                    items.add(item("survey_ad", "ad", card));
                }
            }
        }
        if (flag(url, "bonuses") && earn.has("bonuses")) {
            for (JsonElement bonus : server.area(Activities.class).challengeViews(account, earn.getAsJsonArray("bonuses"))) {
                items.add(item("instant_bonus", "challenge", bonus));
            }
        }
        if (flag(url, "quests") && user.has("quest")) {
            items.add(quest(server.area(Activities.class).quest(account)));
        }
        if (items.size() > 0) {
            JsonObject section = new JsonObject();
            section.addProperty("type", "earn");
            section.add("title", text(seed.getAsJsonObject("quest").get("title").getAsString()));
            section.add("items", items);
            content.add(section);
        }
    }

    /** The user's daily quest (routine) with its progress, the activities area's. */
    private JsonObject quest(JsonObject progress) {
        JsonObject routine = new JsonObject();
        for (String key : new String[]{"id", "activities", "activitiesCompleted", "completed"}) {
            routine.add(key, progress.get(key));
        }
        JsonObject asset = new JsonObject();
        asset.addProperty("tag", "quest");
        JsonObject card = new JsonObject();
        card.add("routine", routine);
        card.add("asset", asset);
        return item("routine", "routine", card);
    }

    /** The user's promos that have not expired; a tap opens the promotion (/promo) with its page. */
    private void promos(JsonObject user, JsonArray content) {
        JsonArray ids = user.getAsJsonArray("promos");
        if (ids == null) {
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("promos")) {
            JsonObject promo = element.getAsJsonObject();
            if (!ids.contains(promo.get("id"))
                    || LocalDate.parse(promo.get("expires").getAsString()).isBefore(LocalDate.now(ZoneOffset.UTC))) {
                continue;
            }
            JsonObject page = new JsonObject();
            page.add("id", promo.get("id"));
            page.add("tag", promo.get("tag"));
            JsonArray fields = new JsonArray();
            fields.add(field(promo.get("title").getAsString(), null));
            fields.add(field(promo.get("text").getAsString(), null));
            page.add("content", fields);
            page.add("action", field(promo.get("action").getAsString(), promo.get("route").getAsString()));
            JsonObject navigation = route("/promo/" + promo.get("id").getAsLong());
            navigation.add("data", page);
            JsonObject card = new JsonObject();
            card.add("field", field(promo.get("title").getAsString(), null));
            card.add("navigation", navigation);
            card.addProperty("contentId", String.valueOf(promo.get("id").getAsLong()));
            items.add(item("promo", "promo", card));
        }
        if (items.size() > 0) {
            JsonObject section = new JsonObject();
            section.addProperty("type", "promos");
            section.add("items", items);
            content.add(section);
        }
    }

    /** The next popup meant for the user that has not been served yet (at most one an answer). */
    private JsonArray popups(String email, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray ids = user.getAsJsonArray("popups");
        Set<Long> served = servedPopups.computeIfAbsent(email, k -> new HashSet<>());
        for (JsonElement element : seed.getAsJsonArray("popups")) {
            JsonObject popup = element.getAsJsonObject();
            long id = popup.get("id").getAsLong();
            if (ids == null || !ids.contains(popup.get("id")) || served.contains(id)) {
                continue;
            }
            served.add(id);
            JsonObject card = new JsonObject();
            card.addProperty("id", id);
            card.add("tag", popup.get("tag"));
            if (popup.has("html")) {
                JsonObject webModel = new JsonObject();
                webModel.add("html", popup.get("html"));
                webModel.addProperty("type", 1);
                card.add("webModel", webModel);
            } else {
                card.add("title", field(popup.get("title").getAsString(), null));
                card.add("description", field(popup.get("description").getAsString(), null));
                card.add("action", field(popup.get("action").getAsString(), popup.get("route").getAsString()));
            }
            out.add(card);
            break;
        }
        return out;
    }

    private static JsonObject section(String type, String title, JsonObject item) {
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        if (title != null) {
            section.add("title", text(title));
        }
        JsonArray items = new JsonArray();
        items.add(item);
        section.add("items", items);
        return section;
    }

    private static JsonObject item(String type, String key, JsonElement model) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add(key, model);
        return item;
    }

    private static JsonObject text(String data) {
        JsonObject text = new JsonObject();
        text.addProperty("data", data);
        return text;
    }

    private static JsonObject field(String data, String route) {
        JsonObject field = new JsonObject();
        field.addProperty("data", data);
        if (route != null) {
            field.add("navigation", route(route));
        }
        return field;
    }

    private static JsonObject route(String route) {
        JsonObject link = new JsonObject();
        link.addProperty("route", route);
        return link;
    }
}
