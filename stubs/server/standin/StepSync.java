// The stand-in server's step sync area: POST app/connections/-/data with the daily steps that
// Google Fit ("google_fit_android") or Samsung Health ("samsung_health_android") hold on the
// device. The steps are kept on the account under "steps", by date (yyyy-MM-dd); a sync sends a
// day's whole count, so it replaces what the day had. Other bodies of that endpoint are not this
// area's.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class StepSync implements StandInServer.Area {
    private static final String[] SOURCES = {"google_fit_android", "samsung_health_android"};

    private final StandInServer server;

    StepSync(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        if (!(method + " " + path).equals("POST app/connections/-/data")) {
            return null;
        }
        for (String source : SOURCES) {
            if (body.has(source)) {
                return sync(account, source, body.getAsJsonObject(source));
            }
        }
        return null;
    }

    /** {"dataset": [{"timestamp": "2026-12-16T00:00+01:00", "steps": 4200}, ...]} */
    private MockResponse sync(JsonObject account, String source, JsonObject data) {
        if (!account.has("steps")) {
            account.add("steps", new JsonObject());
        }
        JsonObject steps = account.getAsJsonObject("steps");
        for (JsonElement entry : data.getAsJsonArray("dataset")) {
            JsonObject day = entry.getAsJsonObject();
            String date = day.get("timestamp").getAsString().substring(0, 10);
            steps.addProperty(date, day.get("steps").getAsInt());
        }
        JsonObject out = new JsonObject();
        out.addProperty("pluginTag", source);
        return server.ok(out);
    }
}
