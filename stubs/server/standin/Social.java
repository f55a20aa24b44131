package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * The social area: the feed with its reactions and reports, friends and friend requests,
 * invitation codes and the company's announcements (seed-social.json). Posts and announcements are
 * dated relative to the server's start; the friend connections are kept by their own ids.
 */
class Social implements StandInServer.Area {

    private final StandInServer server;
    private final JsonObject seed = StandInServer.readSeed("seed-social.json");
    private final long start = System.currentTimeMillis();
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private final SimpleDateFormat shown = new SimpleDateFormat("MMM d, HH:mm", Locale.US);
    /** Post id to the e-mails of the users who liked it. */
    private final Map<Long, Set<String>> likes = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** Friend connections: id, from, to (e-mails), connected, declined, seen (a request counted by the badge no more). */
    private final List<JsonObject> connections = new ArrayList<>();
    /** Invitation codes to the e-mails of their owners. */
    private final Map<String, String> codes = new HashMap<>();
    /** Announcement id to the e-mails of the users who saw it, and of those who did its activity. */
    private final Map<Long, Set<String>> seen = new HashMap<>();
    private final Map<Long, Set<String>> completed = new HashMap<>();
    private long nextId = 10000;

    Social(StandInServer server) {
        this.server = server;
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        shown.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonElement post : seed.getAsJsonArray("posts")) {
            Set<String> liked = new HashSet<>();
            if (post.getAsJsonObject().has("likedBy")) {
                post.getAsJsonObject().getAsJsonArray("likedBy").forEach(e -> liked.add(e.getAsString()));
            }
            likes.put(post.getAsJsonObject().get("id").getAsLong(), liked);
        }
        for (JsonElement connection : seed.getAsJsonArray("friends")) {
            connections.add(connection.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> code : seed.getAsJsonObject("invitationCodes").entrySet()) {
            codes.put(code.getValue().getAsString(), code.getKey());
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        String me = email(account.getAsJsonObject("profile"));
        String[] parts = path.split("/");
        if (path.startsWith("app/feeds/") && method.equals("GET") && parts.length == 3) {
            return feed(parts[2], me, url);
        }
        if (path.startsWith("app/actions/") && parts.length == 4 && parts[3].equals("reaction")) {
            return reaction(method, Long.parseLong(parts[2]), me, body);
        }
        if (path.startsWith("app/actions/") && parts.length == 4 && parts[3].equals("report") && method.equals("POST")) {
            return report(Long.parseLong(parts[2]), me, body);
        }
        switch (method + " " + path) {
            case "GET app/friends":
                // the friend picker's list of available friends is another area's
                return url.queryParameter("availability") != null ? null : friends(me, url);
            case "POST app/friends":
                return addFriend(account, body);
            case "GET app/followers":
                return followers(me, url);
            case "POST app/profiles/me/invitation":
                return invitation(account);
            case "GET app/announcements":
                return announcements(me, url);
            case "POST app/activities":
                return body.has("companyAnnouncementId") ? completeAnnouncement(account, body) : null;
            default:
                break;
        }
        if (path.startsWith("app/friends/") && method.equals("DELETE") && parts.length == 3) {
            return removeFriend(me, Long.parseLong(parts[2]));
        }
        if (path.startsWith("app/followers/") && method.equals("PATCH") && parts.length == 3) {
            return answerRequest(me, Long.parseLong(parts[2]), body);
        }
        if (path.startsWith("app/announcements/") && method.equals("GET") && parts.length == 3) {
            JsonObject announcement = announcement(Long.parseLong(parts[2]));
            if (announcement == null) {
                return server.error(404, 404, "This announcement no longer exists.");
            }
            JsonObject out = new JsonObject();
            out.add("announcement", announcementFor(announcement, me));
            return server.ok(out);
        }
        if (path.startsWith("app/announcements/") && path.endsWith("/recipients/me") && method.equals("PATCH")) {
            return markSeen(Long.parseLong(parts[2]), me, body);
        }
        return null;
    }

    // ---------------------------------------------------------------- feed

    /** The company feed (posts of the caller's colleagues) or "me" (the caller's own), newest first, paged by date. */
    private MockResponse feed(String feedId, String me, HttpUrl url) {
        JsonObject own = server.accounts.get(me).getAsJsonObject("profile");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            JsonObject author = profile(post.get("author").getAsString());
            boolean colleague = own.has("company") && author.has("company")
                    && own.getAsJsonObject("company").get("id").equals(author.getAsJsonObject("company").get("id"));
            if (feedId.equals("me") ? email(author).equals(me) : feedId.equals("company") && colleague) {
                found.add(post);
            }
        }
        found.sort((a, b) -> Long.compare(time(b), time(a)));
        int limit = url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
        String date = url.queryParameter("date");
        JsonArray page = new JsonArray();
        JsonArray posts = new JsonArray();
        List<String> postIds = url.queryParameterValues("postIds");
        for (JsonObject post : found) {
            if (postIds.contains(post.get("id").getAsString())) {
                posts.add(item(post, me));
            }
        }
        long last = 0;
        for (JsonObject post : found) {
            if (page.size() < limit && (date == null || time(post) < parse(date))) {
                page.add(item(post, me));
                last = time(post);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("limit", limit);
        summary.addProperty("count", found.size());
        if (page.size() == limit) {
            summary.addProperty("nextDate", iso.format(new Date(last)));
        }
        JsonObject out = new JsonObject();
        out.add("feedActions", page);
        out.add("posts", posts);
        if ("true".equals(url.queryParameter("challengeReactions"))) {
            out.add("challengeReaction", seed.get("reactions"));
        }
        if ("true".equals(url.queryParameter("challengeReportReasons"))) {
            out.add("challengeReportReason", seed.get("reportReasons"));
        }
        out.add("summary", summary);
        return server.ok(out);
    }

    private JsonObject item(JsonObject post, String me) {
        long id = post.get("id").getAsLong();
        JsonObject author = profile(post.get("author").getAsString());
        JsonObject header = new JsonObject();
        header.add("title", text(name(author)));
        header.add("subtitle", text(shown.format(new Date(time(post)))));
        JsonArray content = new JsonArray();
        content.add(text(post.get("text").getAsString()));
        if (post.has("image")) {
            JsonObject photo = text(post.has("caption") ? post.get("caption").getAsString() : "");
            photo.addProperty("render", "2");
            JsonObject asset = new JsonObject();
            asset.addProperty("tag", post.get("image").getAsString());
            photo.add("asset", asset);
            content.add(photo);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("userProfileId", author.get("id"));
        item.add("header", header);
        item.add("content", content);
        item.addProperty("reactionCount", likes.get(id).size());
        if (likes.get(id).contains(me)) {
            JsonObject reaction = new JsonObject();
            reaction.add("id", seed.getAsJsonArray("reactions").get(0).getAsJsonObject().get("id"));
            item.add("feedActionReaction", reaction);
        }
        for (JsonObject report : reports) {
            if (report.get("postId").getAsLong() == id && report.get("by").getAsString().equals(me)) {
                JsonObject mine = new JsonObject();
                mine.add("id", report.get("id"));
                item.add("feedActionReport", mine);
            }
        }
        return item;
    }

    /** POST adds the caller's like ({challengeReactionId} one of the feed's reactions), DELETE takes it back. */
    private MockResponse reaction(String method, long postId, String me, JsonObject body) {
        Set<String> liked = likes.get(postId);
        if (liked == null) {
            return server.error(404, 404, "This post no longer exists.");
        }
        JsonObject out = new JsonObject();
        if (method.equals("DELETE")) {
            liked.remove(me);
            return server.ok(out);
        }
        if (!method.equals("POST")) {
            return null;
        }
        for (JsonElement reaction : seed.getAsJsonArray("reactions")) {
            if (reaction.getAsJsonObject().get("id").equals(body.get("challengeReactionId"))) {
                liked.add(me);
                JsonObject mine = new JsonObject();
                mine.add("id", body.get("challengeReactionId"));
                out.add("feedActionReaction", mine);
                return server.ok(out);
            }
        }
        return server.error(400, 400, "Unknown reaction.");
    }

    /** Body {report: {challengeReportReasonId, comment}}: one of the reasons, or a comment, is needed. */
    private MockResponse report(long postId, String me, JsonObject body) {
        if (!likes.containsKey(postId)) {
            return server.error(404, 404, "This post no longer exists.");
        }
        JsonObject report = body.has("report") ? body.getAsJsonObject("report") : new JsonObject();
        String comment = StandInServer.string(report, "comment");
        boolean known = false;
        for (JsonElement reason : seed.getAsJsonArray("reportReasons")) {
            known |= reason.getAsJsonObject().get("id").equals(report.get("challengeReportReasonId"));
        }
        if (!known && (comment == null || comment.trim().isEmpty())) {
            return server.error(400, 400, "Please tell us why you report this post.");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("id", nextId++);
        stored.addProperty("postId", postId);
        stored.addProperty("by", me);
        stored.add("challengeReportReasonId", report.get("challengeReportReasonId"));
        stored.addProperty("comment", comment);
        reports.add(stored);
        JsonObject out = new JsonObject();
        out.add("report", stored);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- friends

    /** The caller's friends (connections either way that were accepted), paged by start/limit. */
    private MockResponse friends(String me, HttpUrl url) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject connection : connections) {
            if (connection.get("connected").getAsBoolean()
                    && (connection.get("from").getAsString().equals(me) || connection.get("to").getAsString().equals(me))) {
                found.add(connection);
            }
        }
        return paged("friends", found, me, url);
    }

    /** The requests to the caller that are neither accepted nor declined. */
    private MockResponse followers(String me, HttpUrl url) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject connection : connections) {
            if (waiting(connection, me)) {
                found.add(connection);
            }
        }
        return paged("followers", found, me, url);
    }

    private MockResponse paged(String key, List<JsonObject> found, String me, HttpUrl url) {
        int first = url.queryParameter("start") == null ? 0 : Integer.parseInt(url.queryParameter("start"));
        int limit = url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + limit); i++) {
            page.add(friend(found.get(i), me));
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("start", first);
        summary.addProperty("limit", limit);
        summary.addProperty("nextStart", first + page.size());
        summary.addProperty("count", found.size());
        JsonObject out = new JsonObject();
        out.add(key, page);
        out.add("summary", summary);
        return server.ok(out);
    }

    /**
     * A connection as the caller sees it: userProfile asked, toProfile was asked; a friend of the
     * caller is always its toProfile.
     */
    private JsonObject friend(JsonObject connection, String me) {
        String from = connection.get("from").getAsString();
        String to = connection.get("to").getAsString();
        if (connection.get("connected").getAsBoolean() && to.equals(me)) {
            to = from;
            from = me;
        }
        JsonObject out = new JsonObject();
        out.add("id", connection.get("id"));
        out.add("connected", connection.get("connected"));
        out.add("declined", connection.get("declined"));
        out.add("userProfileId", profile(from).get("id"));
        out.add("userProfile", shown(profile(from)));
        out.add("toProfileId", profile(to).get("id"));
        out.add("toProfile", shown(profile(to)));
        out.addProperty("uiState", connection.get("connected").getAsBoolean() ? "3" : "2");
        return out;
    }

    /** The e-mails of the caller's friends, as the games pick them. */
    List<String> friendsOf(String me) {
        List<String> friends = new ArrayList<>();
        for (JsonObject connection : connections) {
            if (connection.get("connected").getAsBoolean() && connection.get("from").getAsString().equals(me)) {
                friends.add(connection.get("to").getAsString());
            } else if (connection.get("connected").getAsBoolean() && connection.get("to").getAsString().equals(me)) {
                friends.add(connection.get("from").getAsString());
            }
        }
        return friends;
    }

    /** The requests to the caller still waiting for an answer that came since the caller last saw the friends list. */
    int newRequests(String me) {
        int count = 0;
        for (JsonObject connection : connections) {
            if (waiting(connection, me) && !connection.has("seen")) {
                count++;
            }
        }
        return count;
    }

    /** The caller saw the friends list, with the requests waiting. */
    void requestsSeen(String me) {
        for (JsonObject connection : connections) {
            if (waiting(connection, me)) {
                connection.addProperty("seen", true);
            }
        }
    }

    private static boolean waiting(JsonObject connection, String me) {
        return connection.get("to").getAsString().equals(me) && !connection.get("connected").getAsBoolean()
                && !connection.get("declined").getAsBoolean();
    }

    private static JsonObject shown(JsonObject profile) {
        JsonObject out = new JsonObject();
        out.add("firstName", profile.get("firstName"));
        out.add("lastName", profile.get("lastName"));
        return out;
    }

    private JsonObject connection(long id) {
        for (JsonObject connection : connections) {
            if (connection.get("id").getAsLong() == id) {
                return connection;
            }
        }
        return null;
    }

    private MockResponse removeFriend(String me, long id) {
        JsonObject connection = connection(id);
        if (connection == null || !connection.get("connected").getAsBoolean()
                || !(connection.get("from").getAsString().equals(me) || connection.get("to").getAsString().equals(me))) {
            return server.error(404, 404, "You are not friends.");
        }
        connections.remove(connection);
        return server.ok(new JsonObject());
    }

    /** Body {connected, declined}: the caller answers a request made to them. */
    private MockResponse answerRequest(String me, long id, JsonObject body) {
        JsonObject connection = connection(id);
        if (connection == null || !connection.get("to").getAsString().equals(me) || connection.get("connected").getAsBoolean()) {
            return server.error(404, 404, "This friend request no longer exists.");
        }
        boolean accepted = body.has("connected") && body.get("connected").getAsBoolean();
        connection.addProperty("connected", accepted);
        connection.addProperty("declined", !accepted);
        JsonObject out = new JsonObject();
        out.add("follower", friend(connection, me));
        return server.ok(out);
    }

    /**
     * Body {code}: the owner of an invitation code and the caller become friends. Body
     * {companyEmployeeId}: the caller asks a member of the organization to be friends.
     */
    private MockResponse addFriend(JsonObject account, JsonObject body) {
        String me = email(account.getAsJsonObject("profile"));
        String other;
        boolean connected;
        if (body.has("code")) {
            other = codes.get(StandInServer.string(body, "code").trim().toUpperCase(Locale.US));
            connected = true;
            if (other == null || other.equals(me)) {
                return server.error(404, 1030, "This invitation code is not valid.");
            }
        } else {
            JsonObject member = null;
            for (JsonObject candidate : server.accounts.values()) {
                JsonObject profile = candidate.getAsJsonObject("profile");
                if (profile.get("id").equals(body.get("companyEmployeeId")) && profile.has("company")
                        && account.getAsJsonObject("profile").has("company") && profile.getAsJsonObject("company").get("id")
                        .equals(account.getAsJsonObject("profile").getAsJsonObject("company").get("id"))) {
                    member = profile;
                }
            }
            if (member == null || email(member).equals(me)) {
                return server.error(404, 404, "This member is not in your organization.");
            }
            other = email(member);
            connected = false;
        }
        for (JsonObject connection : connections) {
            boolean between = connection.get("from").getAsString().equals(me) && connection.get("to").getAsString().equals(other)
                    || connection.get("from").getAsString().equals(other) && connection.get("to").getAsString().equals(me);
            if (between && !connection.get("declined").getAsBoolean()) {
                return server.error(409, 1031, connection.get("connected").getAsBoolean()
                        ? "You are already friends." : "A friend request is already waiting.");
            }
        }
        JsonObject connection = new JsonObject();
        connection.addProperty("id", nextId++);
        connection.addProperty("from", connected ? other : me);
        connection.addProperty("to", connected ? me : other);
        connection.addProperty("connected", connected);
        connection.addProperty("declined", false);
        connections.add(connection);
        JsonObject out = new JsonObject();
        out.add("friend", friend(connection, me));
        return server.ok(out);
    }

    /** The caller's invitation code (made on the first call) and the message to share with it. */
    private MockResponse invitation(JsonObject account) {
        JsonObject profile = account.getAsJsonObject("profile");
        String me = email(profile);
        String code = null;
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(me)) {
                code = entry.getKey();
            }
        }
        if (code == null) {
            code = (StandInServer.string(profile, "firstName") == null ? "FRIEND" : StandInServer.string(profile, "firstName")
                    .toUpperCase(Locale.US)) + nextId++;
            codes.put(code, me);
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("code", code);
        invitation.addProperty("message", String.format(seed.get("invitationMessage").getAsString(), code));
        JsonObject out = new JsonObject();
        out.add("invitation", invitation);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- announcements

    /** The announcements already sent, newest first, paged by date. */
    private MockResponse announcements(String me, HttpUrl url) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("announcements")) {
            found.add(element.getAsJsonObject());
        }
        found.sort((a, b) -> Long.compare(sent(b), sent(a)));
        int limit = url.queryParameter("limit") == null ? 20 : Integer.parseInt(url.queryParameter("limit"));
        String date = url.queryParameter("date");
        JsonArray page = new JsonArray();
        long last = 0;
        for (JsonObject announcement : found) {
            if (page.size() < limit && (date == null || sent(announcement) < parse(date))) {
                page.add(announcementFor(announcement, me));
                last = sent(announcement);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("limit", limit);
        if (page.size() == limit) {
            summary.addProperty("nextDate", iso.format(new Date(last)));
        }
        JsonObject out = new JsonObject();
        out.add("announcements", page);
        out.add("summary", summary);
        return server.ok(out);
    }

    private JsonObject announcement(long id) {
        for (JsonElement element : seed.getAsJsonArray("announcements")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject announcementFor(JsonObject announcement, String me) {
        long id = announcement.get("id").getAsLong();
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "title", "description", "type", "buttonLabel", "navigation", "challenge"}) {
            if (announcement.has(key)) {
                out.add(key, announcement.get(key));
            }
        }
        out.addProperty("sentAt", iso.format(new Date(sent(announcement))));
        out.addProperty("startsAt", iso.format(new Date(sent(announcement))));
        out.addProperty("expiresAt", iso.format(new Date(start + announcement.get("expiresInDays").getAsLong() * 86400000L)));
        out.addProperty("seen", seen.getOrDefault(id, new HashSet<>()).contains(me));
        if (completed.getOrDefault(id, new HashSet<>()).contains(me)) {
            JsonObject userChallenge = new JsonObject();
            userChallenge.addProperty("state", 1);
            out.add("userChallenge", userChallenge);
        }
        return out;
    }

    /** The announcements sent that the caller has not seen. */
    int unseenAnnouncements(String me) {
        int count = 0;
        for (JsonElement element : seed.getAsJsonArray("announcements")) {
            if (!seen.getOrDefault(element.getAsJsonObject().get("id").getAsLong(), new HashSet<>()).contains(me)) {
                count++;
            }
        }
        return count;
    }

    /** The caller saw the list of the announcements sent. */
    void announcementsSeen(String me) {
        for (JsonElement element : seed.getAsJsonArray("announcements")) {
            seen.computeIfAbsent(element.getAsJsonObject().get("id").getAsLong(), k -> new HashSet<>()).add(me);
        }
    }

    /** Body {recipient: {seen: true}}. */
    private MockResponse markSeen(long id, String me, JsonObject body) {
        if (announcement(id) == null) {
            return server.error(404, 404, "This announcement no longer exists.");
        }
        JsonObject recipient = body.has("recipient") ? body.getAsJsonObject("recipient") : new JsonObject();
        if (recipient.has("seen") && recipient.get("seen").getAsBoolean()) {
            seen.computeIfAbsent(id, k -> new HashSet<>()).add(me);
        }
        JsonObject out = new JsonObject();
        out.add("recipient", recipient);
        return server.ok(out);
    }

    /** The activity of an open announcement, done once: its points and gems go to the caller. */
    private MockResponse completeAnnouncement(JsonObject account, JsonObject body) {
        String me = email(account.getAsJsonObject("profile"));
        JsonObject announcement = announcement(body.get("companyAnnouncementId").getAsLong());
        if (announcement == null || !announcement.has("challenge")
                || !announcement.getAsJsonObject("challenge").get("id").equals(body.get("challengeId"))) {
            return server.error(404, 404, "This announcement has no such activity.");
        }
        if (announcement.get("expiresInDays").getAsLong() < 0) {
            return server.error(400, 400, "This announcement has expired.");
        }
        Set<String> done = completed.computeIfAbsent(announcement.get("id").getAsLong(), k -> new HashSet<>());
        if (!done.add(me)) {
            return server.error(409, 409, "You already did this activity.");
        }
        JsonObject challenge = announcement.getAsJsonObject("challenge");
        JsonObject profile = account.getAsJsonObject("profile");
        int points = challenge.get("points").getAsInt();
        int gems = challenge.get("resources").getAsInt();
        profile.addProperty("points", (profile.has("points") ? profile.get("points").getAsInt() : 0) + points);
        profile.addProperty("resources", (profile.has("resources") ? profile.get("resources").getAsInt() : 0) + gems);
        JsonObject award = new JsonObject();
        award.addProperty("totalPointsAwarded", points);
        award.addProperty("totalCashAwarded", gems);
        JsonObject progress = new JsonObject();
        progress.add("award", award);
        JsonObject userChallenge = new JsonObject();
        userChallenge.addProperty("id", nextId++);
        userChallenge.addProperty("state", 1);
        userChallenge.addProperty("points", points);
        userChallenge.addProperty("resources", gems);
        JsonObject out = new JsonObject();
        out.add("progress", progress);
        out.add("userChallenge", userChallenge);
        return server.ok(out);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject profile(String email) {
        return server.accounts.get(email.toLowerCase(Locale.US)).getAsJsonObject("profile");
    }

    private static String email(JsonObject profile) {
        return profile.get("email").getAsString().toLowerCase(Locale.US);
    }

    private static String name(JsonObject profile) {
        return (StandInServer.string(profile, "firstName") + " " + StandInServer.string(profile, "lastName")).trim();
    }

    private static JsonObject text(String data) {
        JsonObject field = new JsonObject();
        field.addProperty("data", data);
        return field;
    }

    private long time(JsonObject post) {
        return start - post.get("hoursAgo").getAsLong() * 3600000L;
    }

    private long sent(JsonObject announcement) {
        return start - announcement.get("sentDaysAgo").getAsLong() * 86400000L;
    }

    private long parse(String date) {
        try {
            return iso.parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("date " + date);
        }
    }
}
