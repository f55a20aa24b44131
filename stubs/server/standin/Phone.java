package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Phone verification: a code is made for the number given (sent by text or by a call), kept per
 * user, and the number is verified only with that code. Users listed in seed-phone.json must
 * verify a number before their profile is served (error 1018).
 */
public class Phone implements StandInServer.Area {

    static final int INVALID_NUMBER = 2101;
    static final int EXPIRED_CODE = 2108;
    static final int INVALID_CODE = 2109;

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    Phone(StandInServer server) {
        this.server = server;
        for (JsonElement username : StandInServer.readSeed("seed-phone.json").getAsJsonArray("verificationRequired")) {
            server.accounts.get(username.getAsString()).addProperty("phoneLocked", true);
        }
    }

    /** The code last made for a user's number, as the user reads it on the phone; null when none is pending. */
    public static String codeFor(StandInServer server, String username) {
        synchronized (server) {
            JsonObject account = server.accounts.get(username.toLowerCase());
            return account.has("phoneCode") ? account.get("phoneCode").getAsString() : null;
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        if (!method.equals("POST")) {
            return null;
        }
        switch (path) {
            case "app/profiles/me/phone/send":
            case "app/profiles/me/phone/sendCall":
                return sendCode(account, digits(StandInServer.string(body, "phone")));
            case "app/profiles/me/phone/verify":
                return verify(account, digits(StandInServer.string(body, "phone")), StandInServer.string(body, "code"));
            default:
                return null;
        }
    }

    /** The number's digits: the app may send it as the user sees it, e.g. "(555) 123-4567". */
    private static String digits(String phone) {
        return phone == null ? null : phone.replaceAll("[^0-9]", "");
    }

    private MockResponse sendCode(JsonObject account, String phone) {
        if (phone == null || !phone.matches("\\d{10}")) {
            return server.error(400, INVALID_NUMBER, "Please enter a valid 10-digit phone number.");
        }
        account.addProperty("phoneCode", String.format("%06d", random.nextInt(1000000)));
        account.addProperty("phoneCodeNumber", phone);
        return server.ok(new JsonObject());
    }

    private MockResponse verify(JsonObject account, String phone, String code) {
        if (!account.has("phoneCode") || !account.get("phoneCodeNumber").getAsString().equals(phone)) {
            return server.error(400, EXPIRED_CODE, "This code has expired. Please ask for a new one.");
        }
        if (!account.get("phoneCode").getAsString().equals(code)) {
            return server.error(400, INVALID_CODE, "This code is not valid.");
        }
        account.remove("phoneCode");
        account.remove("phoneCodeNumber");
        account.remove("phoneLocked");
        JsonObject profile = account.getAsJsonObject("profile");
        profile.addProperty("phoneNumber", phone);
        profile.addProperty("phoneVerified", true);
        JsonObject out = new JsonObject();
        out.add("userProfile", profile);
        return server.ok(out);
    }
}
