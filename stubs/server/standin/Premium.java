package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Premium: the offer (plans and their features) and the web checkout. Whether a user has Premium
 * is the profile's offeringType alone (1 = PREMIUM); nothing here sets it: the payment page this
 * server shows takes no payment and changes nothing. Seed data: seed-premium.json.
 */
class Premium implements StandInServer.Area {

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-premium.json");

    Premium(StandInServer server) {
        this.server = server;
    }

    static boolean isPremium(JsonObject profile) {
        return profile.has("offeringType") && profile.get("offeringType").getAsInt() == 1;
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        JsonObject profile = account.getAsJsonObject("profile");
        switch (method + " " + path) {
            case "GET app/premium":
                return offer(profile);
            case "POST app/payments/checkout":
                return checkout(profile, StandInServer.string(body, "productPlanTag"), url);
            case "GET app/payments/portal":
                if (!isPremium(profile)) {
                    return server.error(404, 1403, "You have no subscription to manage.");
                }
                return redirect(url.newBuilder().encodedPath("/payments/portal").query(null)
                        .addQueryParameter("user", profile.get("id").getAsString()).build());
            default:
                return null;
        }
    }

    private JsonObject plan(String tag) {
        for (JsonElement plan : seed.getAsJsonObject("product").getAsJsonArray("productPlans")) {
            if (plan.getAsJsonObject().get("tag").getAsString().equals(tag)) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    /** The offer; its buttons check out a plan, or manage the subscription of a Premium member. */
    private MockResponse offer(JsonObject profile) {
        JsonObject out = new JsonObject();
        out.add("product", seed.get("product"));
        out.add("FAQUrl", seed.get("FAQUrl"));
        JsonArray actions = new JsonArray();
        if (isPremium(profile)) {
            actions.add(action("Manage your subscription", "/premium-actions/manage"));
            JsonObject subscription = new JsonObject();
            subscription.addProperty("status", "active");
            out.add("userSubscription", subscription);
        } else {
            for (JsonElement p : seed.getAsJsonObject("product").getAsJsonArray("productPlans")) {
                JsonObject plan = p.getAsJsonObject();
                actions.add(action(String.format("Get Premium: $%.2f a %s", plan.get("amount").getAsInt() / 100.0,
                        plan.get("interval").getAsString()), "/premium-actions/checkout/" + plan.get("tag").getAsString()));
            }
        }
        out.add("actions", actions);
        out.add("content", new JsonArray());
        return server.ok(out);
    }

    private static JsonObject action(String title, String route) {
        JsonObject navigation = new JsonObject();
        navigation.addProperty("route", route);
        JsonObject text = new JsonObject();
        text.addProperty("data", title);
        JsonObject action = new JsonObject();
        action.add("title", text);
        action.add("navigation", navigation);
        return action;
    }

    private MockResponse checkout(JsonObject profile, String tag, HttpUrl url) {
        if (plan(tag) == null) {
            return server.error(404, 1401, "This plan is not offered.");
        }
        if (isPremium(profile)) {
            return server.error(409, 1402, "You already have Premium.");
        }
        return redirect(url.newBuilder().encodedPath("/payments/checkout").query(null)
                .addQueryParameter("plan", tag).addQueryParameter("user", profile.get("id").getAsString()).build());
    }

    private MockResponse redirect(HttpUrl page) {
        JsonObject out = new JsonObject();
        out.addProperty("redirectUrl", page.toString());
        return server.ok(out);
    }

    /**
     * The payment page the redirect leads to (a browser shows it, without the app's session): it
     * takes no payment, and its link leads back to the app's checkout screen (the manifest routes
     * exampleapp-return://payments/... to it).
     */
    static MockResponse page(HttpUrl url) {
        String text = url.encodedPath().endsWith("portal")
                ? "Your subscription. This stand-in manages no subscriptions."
                : "Checkout for " + url.queryParameter("plan") + ". This stand-in takes no payment, and your plan stays as it is.";
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><p>" + text.replace("<", "&lt;") + "</p>"
                        + "<p><a href=\"exampleapp-return://payments/complete\">Back to the app</a></p></body></html>");
    }
}
