// Stand-in area of the surveys (seed-surveys.json): the surveys and their pages, the answers a
// user saves page by page or sends on completion, the follow-up and computed pages that the
// answers lead to, the gems a completed survey earns, the partner (link-out) surveys, and the
// onboarding survey's own calls (postal code, contact sync); its suggested goals are the
// activities area's categories.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Surveys implements StandInServer.Area {

    private static final Pattern SURVEY = Pattern.compile("app/surveys/([A-Za-z0-9_-]+)");
    private static final Pattern PAGE = Pattern.compile("app/surveys/([A-Za-z0-9_-]+)/pages/(\\d+)(/pages)?");
    private static final Pattern PROVIDER = Pattern.compile("app/surveys/([A-Za-z0-9_-]+)/user_provider_activity");
    /** A Canadian postal code (A1A 1A1) or a US ZIP code (12345 or 12345-6789). */
    private static final Pattern POSTAL_CODE = Pattern.compile("[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d|\\d{5}(-\\d{4})?");

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-surveys.json");
    private long nextId = 10000;

    Surveys(StandInServer server) {
        this.server = server;
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject details = element.getAsJsonObject();
            JsonObject account = server.createAccount(details.get("username").getAsString(),
                    details.get("password").getAsString(), details);
            account.add("surveys", details.get("surveys").deepCopy());
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        Matcher m;
        if (method.equals("POST") && path.equals("app/surveys/postalcode/verify")) {
            return verifyPostalCode(account, body);
        }
        if (method.equals("POST") && path.equals("app/activities") && body.has("surveyId")) {
            return complete(account, body);
        }
        if (method.equals("POST") && path.equals("app/contacts")) {
            return syncContacts(account, body);
        }
        if (method.equals("GET") && (m = PROVIDER.matcher(path)).matches()) {
            return provider(account, survey(m.group(1)));
        }
        if ((m = PAGE.matcher(path)).matches()) {
            JsonObject survey = survey(m.group(1));
            JsonObject page = survey == null ? null : page(survey.getAsJsonArray("surveyPages"), m.group(2));
            if (page == null) {
                return server.error(404, 404, "No such survey page.");
            }
            if (method.equals("GET")) {
                return pageAnswer("page", served(page, account, survey, false));
            }
            if (method.equals("POST")) {
                store(account, survey, body);
                return m.group(3) == null ? pageAnswer("page", served(page, account, survey, false))
                        : followUps(page, body, account, survey);
            }
        }
        if (method.equals("GET") && (m = SURVEY.matcher(path)).matches()) {
            JsonObject survey = survey(m.group(1));
            if (survey == null) {
                return server.error(404, 1404, "This survey is no longer available.");
            }
            return survey(account, survey, "true".equals(url.queryParameter("answers")));
        }
        return null;
    }

    // ---------------------------------------------------------------- surveys and pages

    /** A survey of the seed by its id or tag, or null. */
    private JsonObject survey(String idOrTag) {
        for (JsonElement element : seed.getAsJsonArray("surveys")) {
            JsonObject survey = element.getAsJsonObject();
            if (survey.get("id").getAsString().equals(idOrTag) || survey.get("tag").getAsString().equalsIgnoreCase(idOrTag)) {
                return survey;
            }
        }
        return null;
    }

    /** A page by id among the pages given and their follow-up pages. */
    private JsonObject page(JsonArray pages, String id) {
        for (JsonElement element : pages) {
            JsonObject page = element.getAsJsonObject();
            if (page.get("id").getAsString().equals(id)) {
                return page;
            }
            for (JsonObject option : options(page)) {
                JsonObject found = option.has("followUpPages") ? page(option.getAsJsonArray("followUpPages"), id) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Iterable<JsonObject> options(JsonObject page) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        if (page.has("challenge") && page.getAsJsonObject("challenge").has("challengeAnswers")) {
            for (JsonElement option : page.getAsJsonObject("challenge").getAsJsonArray("challengeAnswers")) {
                out.add(option.getAsJsonObject());
            }
        }
        return out;
    }

    private MockResponse survey(JsonObject account, JsonObject survey, boolean withAnswers) {
        JsonObject out = survey.deepCopy();
        out.remove("provider");
        JsonArray pages = new JsonArray();
        for (JsonElement element : survey.getAsJsonArray("surveyPages")) {
            JsonObject page = element.getAsJsonObject();
            if (page.has("lazy")) {
                // Loaded when it is shown, from its uri.
                JsonObject stub = new JsonObject();
                stub.add("id", page.get("id"));
                stub.add("type", page.get("type"));
                stub.addProperty("uri", "app/surveys/" + survey.get("id").getAsString() + "/pages/" + page.get("id").getAsString());
                pages.add(stub);
            } else {
                pages.add(served(page, account, survey, withAnswers));
            }
        }
        out.add("surveyPages", pages);
        out.addProperty("numPages", pages.size());
        JsonObject userSurvey = new JsonObject();
        userSurvey.addProperty("completed", answers(account, survey).has("completed"));
        out.add("userSurvey", userSurvey);
        JsonObject challenge = new JsonObject();
        challenge.addProperty("resources", reward(survey, null));
        out.add("challenge", challenge);
        JsonObject wrapper = new JsonObject();
        wrapper.add("survey", out);
        return server.ok(wrapper);
    }

    /** A page as the app gets it: the user's stored answer, a computed page's content. */
    private JsonObject served(JsonObject page, JsonObject account, JsonObject survey, boolean withAnswer) {
        JsonObject out = page.deepCopy();
        out.remove("lazy");
        out.remove("computed");
        out.add("surveyId", survey.get("id"));
        JsonObject answers = answers(account, survey);
        if (page.has("challenge")) {
            JsonElement stored = answers.get(page.getAsJsonObject("challenge").get("id").getAsString());
            if (withAnswer && stored != null) {
                out.getAsJsonObject("challenge").add("userChallenge", userChallenge(stored.getAsJsonObject()));
            }
        }
        String computed = string(page, "computed");
        if ("bmi".equals(computed)) {
            JsonObject height = object(answers, "30110");
            JsonObject weight = object(answers, "30111");
            if (height != null && weight != null) {
                double metres = Double.parseDouble(string(height, "data")) / 1000.0;
                double kilos = Double.parseDouble(string(weight, "data")) / 1000.0;
                out.addProperty("description", String.format(java.util.Locale.US,
                        "Your body mass index is %.1f.", kilos / (metres * metres)));
            } else {
                out.addProperty("description", "Add your height and weight to see your body mass index.");
            }
        } else if ("friends".equals(computed)) {
            // the people whom the contact sync found, one option each
            JsonArray options = new JsonArray();
            for (JsonElement id : account.has("suggestedFriendIds") ? account.getAsJsonArray("suggestedFriendIds") : new JsonArray()) {
                for (JsonObject other : server.accounts.values()) {
                    JsonObject profile = other.getAsJsonObject("profile");
                    if (profile.get("id").equals(id)) {
                        JsonObject option = new JsonObject();
                        option.addProperty("key", id.getAsString());
                        option.addProperty("label", string(profile, "firstName") + " " + string(profile, "lastName"));
                        options.add(option);
                    }
                }
            }
            out.getAsJsonObject("challenge").add("challengeAnswers", options);
        } else if ("personality".equals(computed) || "goals".equals(computed)) {
            JsonObject personality = personality(answers);
            if ("personality".equals(computed)) {
                out.addProperty("title", personality.get("title").getAsString());
                out.add("description", personality.get("description"));
            } else {
                // the goals are the activities area's categories, which the user then subscribes to there
                JsonObject data = new JsonObject();
                data.add("categories", server.area(Activities.class).categoryViews(account, personality.getAsJsonArray("categoryIds")));
                out.add("data", data);
            }
        }
        return out;
    }

    /** The personality that the answer to "what matters most" gives (the first one when unanswered). */
    private JsonObject personality(JsonObject answers) {
        JsonObject personalities = seed.getAsJsonObject("personalities");
        JsonObject answer = object(answers, "30002");
        if (answer != null && answer.has("challengeAnswers") && answer.getAsJsonArray("challengeAnswers").size() > 0) {
            String key = string(answer.getAsJsonArray("challengeAnswers").get(0).getAsJsonObject(), "key");
            if (personalities.has(key)) {
                return personalities.getAsJsonObject(key);
            }
        }
        return personalities.entrySet().iterator().next().getValue().getAsJsonObject();
    }

    private static JsonObject userChallenge(JsonObject answer) {
        JsonObject out = new JsonObject();
        if (answer.has("data")) {
            out.add("data", answer.get("data"));
            out.add("dataType", answer.get("dataType"));
        }
        if (answer.has("challengeAnswers")) {
            out.add("userChallengeAnswers", answer.get("challengeAnswers"));
        }
        return out;
    }

    private MockResponse pageAnswer(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return server.ok(out);
    }

    /** The follow-up pages of the options chosen on the page (none for a declined consent). */
    private MockResponse followUps(JsonObject page, JsonObject body, JsonObject account, JsonObject survey) {
        JsonArray pages = new JsonArray();
        JsonObject answer = answerTo(page, body);
        if (answer != null && answer.has("challengeAnswers")) {
            for (JsonElement chosen : answer.getAsJsonArray("challengeAnswers")) {
                for (JsonObject option : options(page)) {
                    if (option.get("key").equals(chosen.getAsJsonObject().get("key")) && option.has("followUpPages")) {
                        for (JsonElement followUp : option.getAsJsonArray("followUpPages")) {
                            pages.add(served(followUp.getAsJsonObject(), account, survey, false));
                        }
                    }
                }
            }
        }
        return pageAnswer("pages", pages);
    }

    private static JsonObject answerTo(JsonObject page, JsonObject body) {
        if (!page.has("challenge") || !body.has("userChallenges")) {
            return null;
        }
        JsonElement id = page.getAsJsonObject("challenge").get("id");
        for (JsonElement element : body.getAsJsonArray("userChallenges")) {
            JsonObject answer = element.getAsJsonObject();
            if (answer.has("challengeId") && answer.get("challengeId").getAsLong() == id.getAsLong()) {
                return answer;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- answers and completion

    /** The signed-in user's stored answers to a survey, by challenge id ("completed" once done). */
    private static JsonObject answers(JsonObject account, JsonObject survey) {
        if (!account.has("surveyAnswers")) {
            account.add("surveyAnswers", new JsonObject());
        }
        JsonObject all = account.getAsJsonObject("surveyAnswers");
        String id = survey.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonObject());
        }
        return all.getAsJsonObject(id);
    }

    /** Whether the signed-in user has completed the survey of this id. */
    boolean completed(JsonObject account, String surveyId) {
        return answers(account, survey(surveyId)).has("completed");
    }

    private void store(JsonObject account, JsonObject survey, JsonObject body) {
        JsonObject answers = answers(account, survey);
        if (body.has("userChallenges")) {
            for (JsonElement element : body.getAsJsonArray("userChallenges")) {
                JsonObject answer = element.getAsJsonObject().deepCopy();
                answers.add(String.valueOf(answer.get("challengeId").getAsLong()), answer);
            }
        }
    }

    /**
     * POST app/activities {surveyId, userChallenges}: stores the answers; the first completion earns
     * the gems of the questions answered (a declined option earns none), added to the profile.
     */
    private MockResponse complete(JsonObject account, JsonObject body) {
        JsonElement id = body.get("surveyId");
        JsonObject survey = survey(id.getAsJsonPrimitive().isNumber() ? String.valueOf(id.getAsLong()) : id.getAsString());
        if (survey == null) {
            return server.error(404, 1404, "This survey is no longer available.");
        }
        store(account, survey, body);
        JsonObject answers = answers(account, survey);
        JsonObject profile = account.getAsJsonObject("profile");
        JsonObject out = new JsonObject();
        int gems = 0;
        if (!answers.has("completed")) {
            answers.addProperty("completed", true);
            gems = reward(survey, answers);
            profile.addProperty("resources", (profile.has("resources") ? profile.get("resources").getAsInt() : 0) + gems);
            JsonObject congratulations = new JsonObject();
            congratulations.addProperty("id", nextId++);
            congratulations.addProperty("type", 121);
            congratulations.addProperty("title", "Thanks for completing " + survey.get("title").getAsString() + "!");
            JsonObject data = new JsonObject();
            data.addProperty("resources", gems);
            congratulations.add("data", data);
            JsonArray pages = new JsonArray();
            pages.add(congratulations);
            out.add("surveyPages", pages);
            if (survey.has("showAd") && survey.get("showAd").getAsBoolean() && gems > 0) {
                out.add("userAd", server.area(Rewards.class).offerSurveyAd(profile.get("email").getAsString().toLowerCase(), gems));
            }
            if (account.has("surveys")) {
                account.getAsJsonObject("surveys").entrySet().removeIf(e ->
                        e.getValue().getAsJsonObject().get("id").equals(survey.get("id")));
            }
        }
        JsonObject award = new JsonObject();
        award.addProperty("totalCashAwarded", gems);
        award.addProperty("totalPointsAwarded", 0);
        JsonObject progress = new JsonObject();
        progress.add("award", award);
        // an edited health answer: the health item it belongs to and the answers as they now stand
        if (account.has("health") && survey.get("id").equals(account.getAsJsonObject("health").getAsJsonObject("survey").get("id"))) {
            progress.add("health", account.get("health"));
        }
        JsonArray userChallenges = new JsonArray();
        for (JsonElement element : body.has("userChallenges") ? body.getAsJsonArray("userChallenges") : new JsonArray()) {
            JsonObject userChallenge = userChallenge(element.getAsJsonObject());
            JsonObject challenge = new JsonObject();
            challenge.add("id", element.getAsJsonObject().get("challengeId"));
            userChallenge.add("challenge", challenge);
            userChallenges.add(userChallenge);
        }
        out.add("userChallenges", userChallenges);
        out.add("progress", progress);
        out.add("userProfile", profile);
        return server.ok(out);
    }

    /** The gems of a survey's questions; with answers, of the questions answered other than by a declining option. */
    private int reward(JsonObject survey, JsonObject answers) {
        int gems = 0;
        java.util.List<JsonObject> pages = new java.util.ArrayList<>();
        collect(survey.getAsJsonArray("surveyPages"), pages);
        for (JsonObject page : pages) {
            if (!page.has("challenge") || !page.getAsJsonObject("challenge").has("resources")) {
                continue;
            }
            int resources = page.getAsJsonObject("challenge").get("resources").getAsInt();
            if (answers == null) {
                gems += survey.getAsJsonArray("surveyPages").contains(page) ? resources : 0;
                continue;
            }
            JsonObject answer = object(answers, page.getAsJsonObject("challenge").get("id").getAsString());
            if (answer == null) {
                continue;
            }
            boolean declined = false;
            if (answer.has("challengeAnswers")) {
                for (JsonElement chosen : answer.getAsJsonArray("challengeAnswers")) {
                    for (JsonObject option : options(page)) {
                        declined |= option.get("key").equals(chosen.getAsJsonObject().get("key")) && option.has("deny");
                    }
                }
            }
            gems += declined ? 0 : resources;
        }
        return gems;
    }

    private static void collect(JsonArray pages, java.util.List<JsonObject> out) {
        for (JsonElement element : pages) {
            out.add(element.getAsJsonObject());
            for (JsonObject option : options(element.getAsJsonObject())) {
                if (option.has("followUpPages")) {
                    collect(option.getAsJsonArray("followUpPages"), out);
                }
            }
        }
    }

    // ---------------------------------------------------------------- partner surveys

    /** The partner's survey address for this user (the provider's own activity for them). */
    private MockResponse provider(JsonObject account, JsonObject survey) {
        if (survey == null || !survey.has("provider")) {
            return server.error(404, 1404, "This survey has no partner.");
        }
        JsonObject provider = survey.getAsJsonObject("provider");
        JsonObject activity = new JsonObject();
        activity.addProperty("id", nextId++);
        activity.add("actionType", provider.get("actionType"));
        activity.addProperty("url", provider.get("url").getAsString() + "?uid="
                + account.getAsJsonObject("profile").get("uid").getAsString());
        return pageAnswer("userProviderActivity", activity);
    }

    // ---------------------------------------------------------------- onboarding calls

    private MockResponse verifyPostalCode(JsonObject account, JsonObject body) {
        String code = string(body, "postalcode");
        if (code == null || !POSTAL_CODE.matcher(code.trim()).matches()) {
            return server.error(400, 1020, "Please enter a valid postal code.");
        }
        account.getAsJsonObject("profile").addProperty("postalCode", code.trim().toUpperCase());
        return server.ok(new JsonObject());
    }

    /** POST app/contacts {format, contacts}: keeps them; the people among them who have an account become suggestions. */
    private MockResponse syncContacts(JsonObject account, JsonObject body) {
        JsonArray contacts = body.has("contacts") ? body.getAsJsonArray("contacts") : new JsonArray();
        JsonArray suggested = new JsonArray();
        for (JsonElement contact : contacts) {
            JsonObject c = contact.getAsJsonObject();
            for (JsonElement email : c.has("emails") ? c.getAsJsonArray("emails") : new JsonArray()) {
                JsonObject other = server.accounts.get(String.valueOf(string(email.getAsJsonObject(), "email")).toLowerCase());
                if (other != null && other != account) {
                    suggested.add(other.getAsJsonObject("profile").get("id"));
                }
            }
        }
        account.add("contacts", contacts);
        account.add("suggestedFriendIds", suggested);
        JsonObject out = new JsonObject();
        out.add("suggestedFriendIds", suggested);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- helpers

    private static String string(JsonObject object, String key) {
        return StandInServer.string(object, key);
    }

    private static JsonObject object(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key) : null;
    }
}
