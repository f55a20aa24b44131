package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Rewards: the catalogue of reward categories and actions, claims and legacy redeems against the
 * gem balance (the profile's "resources"), the draws of sweepstakes by their options' chances,
 * orders, the gem ledger, bonus codes, the wallet's loyalty cards and the bonus gems of rewarded
 * ads. The user's organization may set a claims limit and require a verified phone number (its
 * "rewards" feature's settings). Seed data: seed-rewards.json.
 */
class Rewards implements StandInServer.Area {

    /** Error codes the app reacts to (RewardActionFragment opens the wallet on 1202). */
    static final int NOT_ENOUGH_GEMS = 1201;
    static final int PROVIDER_NEEDED = 1202;
    static final int LIMIT_REACHED = 1203;
    static final int EMAIL_NOT_VERIFIED = 1204;
    static final int MAX_QUANTITY_REACHED = 1205;
    static final int CARD_NOT_VALID = 1305;
    /** The reward action type of a sweepstakes (the app's VRS). */
    static final String SWEEPSTAKES = "3";

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-rewards.json");
    private final Random random = new Random();
    /** The reward actions by id, with their progress as claims change it. */
    private final Map<Long, JsonObject> actions = new HashMap<>();
    /** Per user (e-mail): the gem ledger (newest first), orders (newest first), linked cards, used codes, rewarded ads. */
    private final Map<String, List<JsonObject>> transactions = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private final Map<String, Map<Long, JsonObject>> cards = new HashMap<>();
    private final Map<String, Set<String>> usedCodes = new HashMap<>();
    private final Map<String, Set<Long>> rewardedAds = new HashMap<>();
    /** Per user: the videos offered at the end of a survey, by id, each with the bonus gems it adds. */
    private final Map<String, Map<String, JsonObject>> surveyAds = new HashMap<>();
    private long nextId = 10000;

    Rewards(StandInServer server) {
        this.server = server;
        for (JsonElement a : seed.getAsJsonArray("rewardActions")) {
            JsonObject action = a.getAsJsonObject().deepCopy();
            for (JsonElement option : action.getAsJsonArray("rewardOptions")) {
                // a reward given on a loyalty card names its provider
                JsonObject reward = option.getAsJsonObject().getAsJsonObject("reward");
                if (reward.has("rewardProviderId")) {
                    reward.add("rewardProvider", provider(reward.get("rewardProviderId").getAsString()));
                }
            }
            actions.put(action.get("id").getAsLong(), action);
        }
        for (JsonElement entry : seed.getAsJsonArray("transactions")) {
            JsonObject e = entry.getAsJsonObject();
            JsonObject t = transaction(e.get("title").getAsString(), e.get("subtitle").getAsString(), e.get("resources").getAsInt(),
                    ZonedDateTime.now(ZoneOffset.UTC).minusDays(e.get("daysAgo").getAsInt()));
            transactions.computeIfAbsent(e.get("user").getAsString(), k -> new ArrayList<>()).add(t);
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        JsonObject profile = account.getAsJsonObject("profile");
        String user = profile.get("email").getAsString().toLowerCase();
        String[] parts = path.split("/");
        switch (method + " " + path) {
            case "GET app/rewards/v2/reward_categories":
                return categories(profile);
            case "POST app/rewards/v2/user_reward":
                return claim(user, profile, body);
            case "GET app/rewards":
                return legacyRewards(profile);
            case "GET app/orders":
                return page(orders.get(user), "orders", url);
            case "GET app/transactions":
                return transactions(user, url);
            case "POST app/user_bonus_codes":
                return bonusCode(user, profile, body);
            case "GET app/providers/me":
                return providers(user);
            case "PATCH app/profiles/me/user_ads":
                return userAd(user, profile, body);
            default:
                break;
        }
        if (path.startsWith("app/rewards/v2/reward_actions/") && method.equals("GET")) {
            JsonObject action = action(parts[4]);
            if (action == null) {
                return server.error(404, 404, "This reward is no longer available.");
            }
            if (parts.length == 6 && parts[5].equals("invitation")) {
                return invitation(profile, action);
            }
            JsonObject out = new JsonObject();
            out.add("rewardAction", action);
            out.addProperty("phoneVerificationRequired", phoneVerificationRequired(profile));
            return server.ok(out);
        }
        if (path.startsWith("app/rewards/") && parts.length == 4 && parts[3].equals("redeem") && method.equals("POST")) {
            return redeem(user, profile, parts[2]);
        }
        if (path.startsWith("app/rewards/") && parts.length == 3 && method.equals("GET")) {
            JsonObject reward = legacyReward(parts[2]);
            if (reward == null) {
                return server.error(404, 404, "This reward is no longer available.");
            }
            JsonObject out = new JsonObject();
            out.add("reward", reward);
            out.add("learnMoreUrl", seed.get("learnMoreUrl"));
            out.addProperty("phoneVerificationRequired", phoneVerificationRequired(profile));
            return server.ok(out);
        }
        if (path.startsWith("app/providers/") && parts.length == 3) {
            if (method.equals("POST")) {
                return addCard(user, parts[2], body);
            }
            if (method.equals("DELETE")) {
                return removeCard(user, parts[2]);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- catalogue and claims

    private MockResponse categories(JsonObject profile) {
        JsonArray categories = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("rewardCategories")) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : category.getAsJsonArray("rewardActions")) {
                list.add(actions.get(id.getAsLong()));
            }
            category.add("rewardActions", list);
            categories.add(category);
        }
        JsonObject out = new JsonObject();
        out.add("rewardCategories", categories);
        // The limit banner shows while the user's organization sets a claims limit.
        out.addProperty("showLimitBanner", claimsLimit(profile) != null);
        out.addProperty("inviteStub", false);
        out.addProperty("requirePhoneVerification", phoneVerificationRequired(profile));
        out.add("userProfile", profile);
        return server.ok(out);
    }

    JsonObject action(String idOrTag) {
        for (JsonObject action : actions.values()) {
            if (action.get("id").getAsString().equals(idOrTag) || action.get("tag").getAsString().equals(idOrTag)) {
                return action;
            }
        }
        return null;
    }

    /**
     * Body {rewardActionId, rewardOptionId?, quantity}: the option's reward costs its resources per
     * entry. A sweepstakes draws its option by the options' chances, one that gives no prize too.
     */
    private MockResponse claim(String user, JsonObject profile, JsonObject body) {
        JsonObject action = action(StandInServer.string(body, "rewardActionId"));
        if (action == null) {
            return server.error(404, 404, "This reward is no longer available.");
        }
        JsonObject option = action.getAsJsonArray("rewardOptions").get(0).getAsJsonObject();
        for (JsonElement o : action.getAsJsonArray("rewardOptions")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(StandInServer.string(body, "rewardOptionId"))) {
                option = o.getAsJsonObject();
            }
        }
        if (action.get("type").getAsString().equals(SWEEPSTAKES)) {
            option = draw(action);
        }
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 1;
        JsonObject reward = option.getAsJsonObject("reward");
        if (quantity < 1) {
            return server.error(400, 400, "Choose at least one entry.");
        }
        if (!profile.get("emailVerified").getAsBoolean()) {
            return server.error(403, EMAIL_NOT_VERIFIED, "Please verify your e-mail address to claim rewards.");
        }
        int cost = reward.get("resources").getAsInt() * quantity;
        if (gems(profile) < cost) {
            return server.error(400, NOT_ENOUGH_GEMS, "You don't have enough gems for this reward.");
        }
        String providerId = StandInServer.string(reward, "rewardProviderId");
        if (providerId != null && !cards.getOrDefault(user, new HashMap<>()).containsKey(Long.parseLong(providerId))) {
            return server.error(400, PROVIDER_NEEDED, "Add your " + provider(providerId).get("title").getAsString() + " card to your wallet first.");
        }
        MockResponse refusal = checkLimit(profile, reward.get("price").getAsInt() * quantity);
        if (refusal != null) {
            return refusal;
        }
        if (action.has("progressBarValues")) {
            JsonObject progress = action.getAsJsonObject("progressBarValues");
            progress.addProperty("value", progress.get("value").getAsLong() + cost);
        }
        JsonObject order = spend(user, profile, reward, cost, action.get("title").getAsString(), reward.get("price").getAsInt() * quantity);
        JsonArray userRewards = new JsonArray();
        userRewards.add(order);
        JsonObject out = new JsonObject();
        out.add("userRewards", userRewards);
        out.add("userProfile", profile);
        return server.ok(out);
    }

    /** One of the options of a sweepstakes, drawn by their chances. */
    private JsonObject draw(JsonObject action) {
        JsonArray options = action.getAsJsonArray("rewardOptions");
        double total = 0;
        for (JsonElement option : options) {
            total += option.getAsJsonObject().get("chance").getAsDouble();
        }
        double drawn = random.nextDouble() * total;
        for (JsonElement option : options) {
            drawn -= option.getAsJsonObject().get("chance").getAsDouble();
            if (drawn < 0) {
                return option.getAsJsonObject();
            }
        }
        return options.get(options.size() - 1).getAsJsonObject();
    }

    /** A setting of the user's organization's "rewards" feature, or null. */
    private static JsonElement rewardsSetting(JsonObject profile, String key) {
        JsonObject company = profile.getAsJsonObject("company");
        if (company != null && company.has("features")) {
            for (JsonElement feature : company.getAsJsonArray("features")) {
                JsonObject settings = feature.getAsJsonObject().getAsJsonObject("settings");
                if ("rewards".equals(StandInServer.string(feature.getAsJsonObject(), "tag")) && settings != null && settings.has(key)) {
                    return settings.get(key);
                }
            }
        }
        return null;
    }

    /** The claims limit (in cents) of the user's organization. */
    private static Integer claimsLimit(JsonObject profile) {
        JsonElement limit = rewardsSetting(profile, "claimsLimit");
        return limit == null ? null : limit.getAsInt();
    }

    /** Whether the user must still verify a phone number: their organization requires it and their number is not verified. */
    private static boolean phoneVerificationRequired(JsonObject profile) {
        JsonElement required = rewardsSetting(profile, "requirePhoneVerification");
        return required != null && required.getAsBoolean()
                && !(profile.has("phoneVerified") && profile.get("phoneVerified").getAsBoolean());
    }

    private MockResponse checkLimit(JsonObject profile, int price) {
        Integer limit = claimsLimit(profile);
        int claimed = profile.has("claims") ? profile.get("claims").getAsInt() : 0;
        if (limit != null && claimed + price > limit) {
            return server.error(400, LIMIT_REACHED, "This reward would take you past your rewards limit.");
        }
        return null;
    }

    /** Takes the gems, adds the claimed value to the profile's claims, and records the order and the ledger entry. */
    private JsonObject spend(String user, JsonObject profile, JsonObject reward, int cost, String title, int price) {
        profile.addProperty("resources", gems(profile) - cost);
        profile.addProperty("claims", (profile.has("claims") ? profile.get("claims").getAsInt() : 0) + price);
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId++);
        order.addProperty("resources", cost);
        order.addProperty("sent", false);
        order.addProperty("createdAt", now());
        order.add("reward", reward);
        orders.computeIfAbsent(user, k -> new ArrayList<>()).add(0, order);
        record(user, title, "Reward claimed", -cost);
        return order;
    }

    private MockResponse invitation(JsonObject profile, JsonObject action) {
        JsonObject invitation = new JsonObject();
        String code = "INV" + profile.get("id").getAsString() + "-" + action.get("id").getAsString();
        invitation.addProperty("code", code);
        invitation.addProperty("message", seed.getAsJsonObject("inviteCodes").get("message").getAsString().replace("{code}", code));
        JsonObject out = new JsonObject();
        out.add("invitation", invitation);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- legacy rewards

    private JsonObject legacyReward(String idOrTag) {
        for (JsonElement r : seed.getAsJsonArray("rewards")) {
            if (r.getAsJsonObject().get("id").getAsString().equals(idOrTag)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private MockResponse legacyRewards(JsonObject profile) {
        JsonObject out = new JsonObject();
        out.add("rewards", seed.getAsJsonArray("rewards"));
        out.add("offers", new JsonArray());
        out.addProperty("showLimitBanner", claimsLimit(profile) != null);
        out.addProperty("requirePhoneVerification", phoneVerificationRequired(profile));
        out.add("learnMoreUrl", seed.get("learnMoreUrl"));
        out.add("userProfile", profile);
        return server.ok(out);
    }

    /** A legacy reward, for a verified e-mail address, at most its maxQuantityPerUser times per user. */
    private MockResponse redeem(String user, JsonObject profile, String id) {
        JsonObject reward = legacyReward(id);
        if (reward == null) {
            return server.error(404, 404, "This reward is no longer available.");
        }
        if (!profile.get("emailVerified").getAsBoolean()) {
            return server.error(403, EMAIL_NOT_VERIFIED, "Please verify your e-mail address to claim rewards.");
        }
        int redeemed = 0;
        for (JsonObject order : orders.getOrDefault(user, new ArrayList<>())) {
            redeemed += order.getAsJsonObject("reward").get("id").equals(reward.get("id")) ? 1 : 0;
        }
        if (reward.has("maxQuantityPerUser") && redeemed >= reward.get("maxQuantityPerUser").getAsInt()) {
            return server.error(400, MAX_QUANTITY_REACHED, "You have already redeemed this reward as often as you can.");
        }
        int cost = reward.get("resources").getAsInt();
        if (gems(profile) < cost) {
            return server.error(400, NOT_ENOUGH_GEMS, "You don't have enough gems for this reward.");
        }
        MockResponse refusal = checkLimit(profile, reward.get("price").getAsInt());
        if (refusal != null) {
            return refusal;
        }
        spend(user, profile, reward, cost, reward.get("title").getAsString(), reward.get("price").getAsInt());
        JsonObject order = new JsonObject();
        order.add("reward", reward);
        order.add("afterUserProfile", profile);
        JsonObject out = new JsonObject();
        out.add("order", order);
        out.add("userProfile", profile);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- gem ledger and bonus gems

    private JsonObject transaction(String title, String subtitle, int resources, ZonedDateTime at) {
        long id = nextId++;
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("contextId", "t" + id);
        t.addProperty("createdAt", at.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        t.addProperty("state", 1);
        t.addProperty("title", title);
        t.addProperty("subtitle", subtitle);
        t.addProperty("resources", resources);
        return t;
    }

    private void record(String user, String title, String subtitle, int resources) {
        transactions.computeIfAbsent(user, k -> new ArrayList<>()).add(0, transaction(title, subtitle, resources, ZonedDateTime.now(ZoneOffset.UTC)));
    }

    /** The entries after the one whose contextId is given (from the newest when it is empty), up to limit. */
    private MockResponse transactions(String user, HttpUrl url) {
        List<JsonObject> all = transactions.getOrDefault(user, new ArrayList<>());
        String after = url.queryParameter("contextId");
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("contextId").getAsString().equals(after)) {
                start = i + 1;
            }
        }
        int limit = url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + limit); i++) {
            page.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("transactions", page);
        return server.ok(out);
    }

    /** Body {code}: a code of the seed, once per user. */
    private MockResponse bonusCode(String user, JsonObject profile, JsonObject body) {
        String code = StandInServer.string(body, "code");
        JsonObject bonus = null;
        for (JsonElement c : seed.getAsJsonArray("bonusCodes")) {
            if (code != null && c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                bonus = c.getAsJsonObject();
            }
        }
        if (bonus == null) {
            return server.error(404, 1301, "This code is not valid.");
        }
        if (!usedCodes.computeIfAbsent(user, k -> new HashSet<>()).add(bonus.get("code").getAsString())) {
            return server.error(409, 1302, "You have already used this code.");
        }
        int resources = bonus.get("resources").getAsInt();
        profile.addProperty("resources", gems(profile) + resources);
        record(user, bonus.get("title").getAsString(), "Bonus code " + bonus.get("code").getAsString(), resources);
        JsonObject challenge = new JsonObject();
        challenge.addProperty("id", nextId++);
        challenge.addProperty("resources", resources);
        challenge.addProperty("points", 0);
        challenge.addProperty("completedAt", now());
        JsonObject userBonusCode = new JsonObject();
        userBonusCode.addProperty("code", bonus.get("code").getAsString());
        userBonusCode.add("challenge", challenge);
        JsonObject out = new JsonObject();
        out.add("userBonusCode", userBonusCode);
        out.add("userProfile", profile);
        return server.ok(out);
    }

    /**
     * Body {userAdId, forceReward, state}: state 0 is an ad watched to the end. That, or a forced
     * reward (no ad could be shown), adds the ad's bonus gems once; a closed ad (state 1) adds none.
     */
    private MockResponse userAd(String user, JsonObject profile, JsonObject body) {
        JsonObject ad = null;
        for (JsonElement a : seed.getAsJsonArray("userAds")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(StandInServer.string(body, "userAdId"))) {
                ad = a.getAsJsonObject();
            }
        }
        if (ad == null) {
            ad = surveyAds.getOrDefault(user, new HashMap<>()).get(StandInServer.string(body, "userAdId"));
        }
        if (ad == null) {
            return server.error(404, 404, "This video is no longer available.");
        }
        boolean earned = body.has("state") && body.get("state").getAsInt() == 0
                || body.has("forceReward") && body.get("forceReward").getAsBoolean();
        Set<Long> rewarded = rewardedAds.computeIfAbsent(user, k -> new HashSet<>());
        if (earned && rewarded.add(ad.get("id").getAsLong())) {
            profile.addProperty("resources", gems(profile) + ad.get("resources").getAsInt());
            record(user, ad.get("title").getAsString(), "Bonus gems", ad.get("resources").getAsInt());
        }
        JsonObject userAd = new JsonObject();
        userAd.add("id", ad.get("id"));
        userAd.addProperty("enabled", !rewarded.contains(ad.get("id").getAsLong()));
        userAd.addProperty("rewarded", rewarded.contains(ad.get("id").getAsLong()));
        JsonObject out = new JsonObject();
        out.add("userAds", userAd);
        out.add("userProfile", profile);
        return server.ok(out);
    }

    /** The seeded video of this id as the home's learn-and-earn list offers it, or null once it has earned its gems. */
    JsonObject homeAd(String user, long id) {
        for (JsonElement a : seed.getAsJsonArray("userAds")) {
            if (a.getAsJsonObject().get("id").getAsLong() == id && !rewardedAds.getOrDefault(user, new HashSet<>()).contains(id)) {
                JsonObject userAd = new JsonObject();
                userAd.addProperty("id", id);
                userAd.addProperty("enabled", true);
                userAd.addProperty("rewarded", false);
                userAd.add("ad", a.deepCopy());
                return userAd;
            }
        }
        return null;
    }

    /**
     * The video a completed survey that shows ads offers (a survey ad, type 2): watched, it multiplies
     * the survey's gems by its multiplier, adding the difference once, as the other ads add theirs.
     */
    JsonObject offerSurveyAd(String user, int gems) {
        JsonObject ad = seed.getAsJsonObject("surveyAd").deepCopy();
        ad.addProperty("id", nextId++);
        ad.addProperty("resources", gems * (ad.get("resourcesMultiplier").getAsInt() - 1));
        surveyAds.computeIfAbsent(user, k -> new HashMap<>()).put(ad.get("id").getAsString(), ad);
        JsonObject userAd = new JsonObject();
        userAd.add("id", ad.get("id"));
        userAd.addProperty("enabled", true);
        userAd.addProperty("rewarded", false);
        userAd.add("ad", ad);
        return userAd;
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject provider(String id) {
        for (JsonElement p : seed.getAsJsonArray("providers")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** A provider as the user sees it: with their card (userRewardProvider) when they linked one. */
    private JsonObject providerFor(String user, JsonObject provider) {
        JsonObject out = provider.deepCopy();
        JsonObject card = cards.getOrDefault(user, new HashMap<>()).get(provider.get("id").getAsLong());
        if (card != null) {
            out.add("userRewardProvider", card);
        }
        return out;
    }

    private MockResponse providers(String user) {
        JsonArray company = new JsonArray();
        JsonArray linked = new JsonArray();
        for (JsonElement p : seed.getAsJsonArray("providers")) {
            JsonObject provider = providerFor(user, p.getAsJsonObject());
            company.add(provider);
            if (provider.has("userRewardProvider")) {
                linked.add(provider);
            }
        }
        JsonObject providers = new JsonObject();
        providers.add("companyProviders", company);
        providers.add("userProviders", linked);
        JsonObject out = new JsonObject();
        out.add("providers", providers);
        return server.ok(out);
    }

    /** Body {accountName, accountNumber}: the number must match the provider's cardRegex (spaces and hyphens aside). */
    private MockResponse addCard(String user, String id, JsonObject body) {
        JsonObject provider = provider(id);
        if (provider == null) {
            return server.error(404, 404, "This card is not offered.");
        }
        String number = StandInServer.string(body, "accountNumber");
        number = number == null ? "" : number.replace(" ", "").replace("-", "");
        if (!number.matches(provider.get("cardRegex").getAsString())) {
            return server.error(400, CARD_NOT_VALID, "This card number is not valid.");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", nextId++);
        card.addProperty("accountNumber", number);
        card.add("accountName", body.get("accountName"));
        cards.computeIfAbsent(user, k -> new HashMap<>()).put(provider.get("id").getAsLong(), card);
        JsonObject out = new JsonObject();
        out.add("provider", providerFor(user, provider));
        out.add("fields", new JsonArray());
        return server.ok(out);
    }

    private MockResponse removeCard(String user, String id) {
        JsonObject provider = provider(id);
        if (provider == null || cards.getOrDefault(user, new HashMap<>()).remove(provider.get("id").getAsLong()) == null) {
            return server.error(404, 404, "This card is not in your wallet.");
        }
        JsonObject out = new JsonObject();
        out.add("provider", providerFor(user, provider));
        return server.ok(out);
    }

    // ---------------------------------------------------------------- helpers

    private MockResponse page(List<JsonObject> list, String key, HttpUrl url) {
        List<JsonObject> all = list == null ? new ArrayList<>() : list;
        int start = url.queryParameter("start") == null ? 0 : Integer.parseInt(url.queryParameter("start"));
        int limit = url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + limit); i++) {
            page.add(all.get(i));
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("start", start);
        summary.addProperty("limit", limit);
        summary.addProperty("count", all.size());
        JsonObject out = new JsonObject();
        out.add(key, page);
        out.add("summary", summary);
        return server.ok(out);
    }

    private static int gems(JsonObject profile) {
        return profile.has("resources") ? profile.get("resources").getAsInt() : 0;
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
