// The stand-in server's Step Together, second version (part of the multiplayer area): games that
// friends play together towards one shared goal over the type's days, their invitations, and the
// second multiplayer hub. Seed data in seed-multiplayer.json; state in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class StepTogetherV2 {
    /** GameV2Model.GameState, by position. */
    static final int PENDING = 0, STARTS_TOMORROW = 1, ACTIVE = 2, COMPLETED = 3, FAILED = 5, CANCELLED = 6;
    /** A player's answer to the invitation. */
    static final int INVITED = 0, ACCEPTED = 1, DECLINED = 2;

    final Multiplayer multiplayer;
    final StandInServer server;
    /** {id, typeId, startDate?, cancelled?, players[{id, email, host?, invitation, days[], closed?}]} */
    final List<JsonObject> games = new ArrayList<>();

    StepTogetherV2(Multiplayer multiplayer) {
        this.multiplayer = multiplayer;
        this.server = multiplayer.server;
        for (JsonElement element : multiplayer.seed.getAsJsonArray("stepTogetherGames")) {
            JsonObject game = element.getAsJsonObject().deepCopy();
            if (game.has("startedDaysAgo")) {
                game.addProperty("startDate", Multiplayer.today().minusDays(game.remove("startedDaysAgo").getAsInt()).toString());
            }
            for (JsonElement player : game.getAsJsonArray("players")) {
                JsonObject p = player.getAsJsonObject();
                p.addProperty("invitation", "pending".equals(Multiplayer.string(p, "invitation")) ? INVITED : ACCEPTED);
            }
            games.add(game);
        }
    }

    MockResponse answer(String method, String path, JsonObject body, String me) {
        String[] parts = path.split("/");
        if (method.equals("GET") && path.equals("app/multiplayer/v2")) {
            return hub(me);
        }
        if (!path.startsWith("app/step_together/v2/")) {
            return null;
        }
        String what = parts[3];
        String id = parts.length > 4 ? parts[4] : null;
        if (method.equals("GET") && what.equals("types") && id != null) {
            JsonObject out = new JsonObject();
            out.add("gameType", type(Long.parseLong(id)));
            out.addProperty("hasFriends", !multiplayer.friendsOf(me).isEmpty());
            return server.ok(out);
        }
        if (method.equals("GET") && what.equals("friends")) {
            JsonArray friends = new JsonArray();
            for (String friend : multiplayer.friendsOf(me)) {
                JsonObject model = multiplayer.friendJson(me, friend, null);
                model.addProperty("available", !playingTogether(me, friend));
                friends.add(model);
            }
            JsonObject out = new JsonObject();
            out.add("friends", friends);
            return server.ok(out);
        }
        if (method.equals("POST") && what.equals("games") && id == null) {
            return create(me, body);
        }
        if (what.equals("games") && id != null) {
            JsonObject game = game(id);
            if (game == null || player(game, me) == null) {
                return server.error(404, 404, "This challenge does not exist.");
            }
            if (method.equals("DELETE")) {
                // The host cancels the challenge; a friend leaves it.
                if (player(game, me).has("host")) {
                    game.addProperty("cancelled", true);
                } else {
                    player(game, me).addProperty("invitation", DECLINED);
                }
                return server.ok(new JsonObject());
            }
            JsonObject out = new JsonObject();
            out.add("game", gameJson(game, me));
            return server.ok(out);
        }
        if (what.equals("invitations")) {
            return invitations(method, id, body, me);
        }
        if (method.equals("PATCH") && what.equals("players") && id != null) {
            for (JsonObject game : games) {
                for (JsonElement player : game.getAsJsonArray("players")) {
                    JsonObject p = player.getAsJsonObject();
                    if (p.get("id").getAsString().equals(id) && p.get("email").getAsString().equals(me)) {
                        if (body.has("resultShown") && body.get("resultShown").getAsBoolean()) {
                            p.addProperty("closed", Multiplayer.today().toString());
                        }
                        return server.ok(new JsonObject());
                    }
                }
            }
            return server.error(404, 404, "No such player.");
        }
        return null;
    }

    // ---------------------------------------------------------------- hub v2

    /** Sections: invitations, the caller's running (or unseen finished) challenges and a start row, then competitions. */
    private MockResponse hub(String me) {
        JsonArray stepTogether = new JsonArray();
        int invited = 0;
        boolean playing = false;
        for (JsonObject game : games) {
            JsonObject player = player(game, me);
            if (player == null || game.has("cancelled")) {
                continue;
            }
            if (player.get("invitation").getAsInt() == INVITED) {
                invited++;
            } else if (player.get("invitation").getAsInt() == ACCEPTED && !player.has("closed")) {
                JsonObject item = new JsonObject();
                item.addProperty("type", "step_together_game");
                item.add("stepTogether", gameJson(game, me));
                stepTogether.add(item);
                playing = true;
            }
        }
        if (invited > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "step_together_invitations");
            item.add("label", label("invitations", "Challenge invitations"));
            item.addProperty("count", invited);
            JsonArray running = stepTogether;
            stepTogether = new JsonArray();
            stepTogether.add(item);
            stepTogether.addAll(running);
        }
        for (JsonElement type : multiplayer.seed.getAsJsonArray("stepTogetherTypes")) {
            JsonObject item = new JsonObject();
            item.addProperty("type", playing ? "step_together_add" : "step_together_start");
            item.add("stepTogetherType", type);
            item.add("label", label("start", type.getAsJsonObject().get("name").getAsString()));
            item.addProperty("hasFriends", !multiplayer.friendsOf(me).isEmpty());
            stepTogether.add(item);
        }
        JsonArray competitions = new JsonArray();
        for (JsonObject season : multiplayer.competitions.seasons) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "competition");
            item.add("season", multiplayer.competitions.seasonJson(season, me));
            competitions.add(item);
        }
        JsonArray content = new JsonArray();
        content.add(section("step_together", "Step Together", stepTogether));
        content.add(section("competitions", "Competitions", competitions));
        JsonObject out = new JsonObject();
        out.add("content", content);
        return server.ok(out);
    }

    private static JsonObject label(String tag, String text) {
        JsonObject label = new JsonObject();
        label.addProperty("tag", tag);
        label.addProperty("data", text);
        return label;
    }

    private static JsonObject section(String tag, String title, JsonArray items) {
        JsonObject section = new JsonObject();
        section.add("title", label(tag, title));
        section.add("items", items);
        return section;
    }

    // ---------------------------------------------------------------- games

    /** Body {friendIds}: the caller hosts a new challenge of the first type and invites the friends. */
    private MockResponse create(String me, JsonObject body) {
        JsonArray friendIds = body.getAsJsonArray("friendIds");
        if (friendIds == null || friendIds.size() == 0) {
            return server.error(400, 400, "Please pick a friend to challenge.");
        }
        JsonObject type = multiplayer.seed.getAsJsonArray("stepTogetherTypes").get(0).getAsJsonObject();
        JsonObject game = new JsonObject();
        game.addProperty("id", multiplayer.nextId++);
        game.add("typeId", type.get("id"));
        JsonArray players = new JsonArray();
        players.add(newPlayer(me, true));
        for (JsonElement id : friendIds) {
            String friend = multiplayer.emailOf(id.getAsLong());
            if (friend == null || !multiplayer.friendsOf(me).contains(friend)) {
                return server.error(400, 400, "You can only challenge your friends.");
            }
            if (playingTogether(me, friend)) {
                return server.error(409, 409, "You are already in a challenge with this friend.");
            }
            players.add(newPlayer(friend, false));
        }
        game.add("players", players);
        games.add(game);
        JsonObject out = new JsonObject();
        out.add("game", gameJson(game, me));
        return server.ok(out);
    }

    private JsonObject newPlayer(String email, boolean host) {
        JsonObject player = new JsonObject();
        player.addProperty("id", multiplayer.nextId++);
        player.addProperty("email", email);
        if (host) {
            player.addProperty("host", true);
        }
        player.addProperty("invitation", host ? ACCEPTED : INVITED);
        return player;
    }

    /** GET the caller's open invitations, or one; PATCH {accepted} answers one: accepted, the challenge starts the next day. */
    private MockResponse invitations(String method, String id, JsonObject body, String me) {
        JsonArray invitations = new JsonArray();
        for (JsonObject game : games) {
            JsonObject player = player(game, me);
            if (player == null || game.has("cancelled") || player.get("invitation").getAsInt() != INVITED
                    && !(id != null && player.get("id").getAsString().equals(id))) {
                continue;
            }
            if (id != null && !player.get("id").getAsString().equals(id)) {
                continue;
            }
            if (method.equals("PATCH")) {
                boolean accepted = body.has("accepted") && body.get("accepted").getAsBoolean();
                player.addProperty("invitation", accepted ? ACCEPTED : DECLINED);
                if (accepted && !game.has("startDate")) {
                    game.addProperty("startDate", Multiplayer.today().plusDays(1).toString());
                }
            }
            invitations.add(invitationJson(game, player, me));
        }
        JsonObject out = new JsonObject();
        if (id == null) {
            out.add("invitations", invitations);
        } else if (invitations.size() == 0) {
            return server.error(404, 404, "This invitation does not exist.");
        } else {
            out.add("invitation", invitations.get(0));
        }
        return server.ok(out);
    }

    private JsonObject invitationJson(JsonObject game, JsonObject player, String me) {
        JsonObject out = new JsonObject();
        out.add("id", player.get("id"));
        out.add("userProfile", multiplayer.profileJson(me));
        out.add("stepTogether", gameJson(game, me));
        return out;
    }

    /** The state of a challenge, from its dates and the players' steps (GameV2Model.GameState by position). */
    int state(JsonObject game) {
        if (game.has("cancelled")) {
            return CANCELLED;
        }
        if (!game.has("startDate")) {
            return PENDING;
        }
        JsonObject type = type(game.get("typeId").getAsLong());
        LocalDate start = LocalDate.parse(game.get("startDate").getAsString());
        LocalDate end = start.plusDays(type.get("maxIntervals").getAsLong());
        if (Multiplayer.today().isBefore(start)) {
            return STARTS_TOMORROW;
        }
        boolean reached = score(game) >= type.get("milestone").getAsInt();
        if (Multiplayer.today().isBefore(end)) {
            return reached ? COMPLETED : ACTIVE;
        }
        return reached ? COMPLETED : FAILED;
    }

    private static int score(JsonObject game) {
        int score = 0;
        for (JsonElement player : game.getAsJsonArray("players")) {
            JsonArray days = player.getAsJsonObject().getAsJsonArray("days");
            if (days != null) {
                for (JsonElement day : days) {
                    score += day.getAsInt();
                }
            }
        }
        return score;
    }

    /** A challenge as the app reads it (GameV2Model), for the caller (its requestingPlayer). */
    JsonObject gameJson(JsonObject game, String me) {
        JsonObject type = type(game.get("typeId").getAsLong());
        int state = state(game);
        JsonObject out = new JsonObject();
        out.add("id", game.get("id"));
        out.addProperty("uid", "st-" + game.get("id").getAsString());
        out.add("stepTogetherType", type);
        out.add("stepTogetherTypeId", type.get("id"));
        out.add("milestone", type.get("milestone"));
        out.add("milestoneResources", type.get("milestoneResources"));
        out.add("maxIntervals", type.get("maxIntervals"));
        out.addProperty("score", score(game));
        out.addProperty("state", state);
        out.addProperty("stateName", new String[]{"pending", "starts_tomorrow", "active", "completed", "ended", "failed", "cancelled"}[state]);
        out.addProperty("enabled", true);
        if (game.has("startDate")) {
            LocalDate start = LocalDate.parse(game.get("startDate").getAsString());
            out.addProperty("startDate", start.atStartOfDay(ZoneOffset.UTC).toString());
            out.addProperty("endDate", start.plusDays(type.get("maxIntervals").getAsLong()).atStartOfDay(ZoneOffset.UTC).toString());
            out.addProperty("currentInterval", Math.max(0, ChronoUnit.DAYS.between(start, Multiplayer.today()) + 1));
        }
        JsonArray players = new JsonArray();
        for (JsonElement element : game.getAsJsonArray("players")) {
            JsonObject p = element.getAsJsonObject();
            if (p.get("invitation").getAsInt() == DECLINED) {
                continue;
            }
            JsonObject player = new JsonObject();
            player.add("id", p.get("id"));
            player.add("stepTogetherId", game.get("id"));
            player.add("invitationState", p.get("invitation"));
            player.addProperty("host", p.has("host"));
            player.addProperty("enabled", true);
            player.add("userProfileId", multiplayer.profile(p.get("email").getAsString()).get("id"));
            player.add("userProfile", multiplayer.profileJson(p.get("email").getAsString()));
            if (p.has("closed")) {
                player.addProperty("closedAt", LocalDate.parse(p.get("closed").getAsString()).atStartOfDay(ZoneOffset.UTC).toString());
            }
            JsonArray scores = new JsonArray();
            JsonArray days = p.has("days") ? p.getAsJsonArray("days") : new JsonArray();
            for (int day = 0; day < days.size(); day++) {
                JsonObject score = new JsonObject();
                score.addProperty("day", day + 1);
                score.add("score", days.get(day));
                score.addProperty("milestone", type.get("milestone").getAsInt() / type.get("maxIntervals").getAsInt());
                score.addProperty("milestoneReached", days.get(day).getAsInt() >= type.get("milestone").getAsInt() / type.get("maxIntervals").getAsInt());
                scores.add(score);
            }
            player.add("stepTogetherPlayerScores", scores);
            players.add(player);
            if (p.has("host")) {
                out.add("userProfileId", player.get("userProfileId"));
            }
            if (p.get("email").getAsString().equals(me)) {
                out.add("requestingPlayer", player);
            }
        }
        out.add("stepTogetherPlayers", players);
        return out;
    }

    private boolean playingTogether(String me, String friend) {
        for (JsonObject game : games) {
            JsonObject mine = player(game, me);
            JsonObject theirs = player(game, friend);
            int state = state(game);
            if (mine != null && theirs != null && state != COMPLETED && state != FAILED && state != CANCELLED
                    && mine.get("invitation").getAsInt() == ACCEPTED && theirs.get("invitation").getAsInt() != DECLINED) {
                return true;
            }
        }
        return false;
    }

    JsonObject game(String id) {
        for (JsonObject game : games) {
            if (game.get("id").getAsString().equals(id)) {
                return game;
            }
        }
        return null;
    }

    JsonObject type(long id) {
        for (JsonElement type : multiplayer.seed.getAsJsonArray("stepTogetherTypes")) {
            if (type.getAsJsonObject().get("id").getAsLong() == id) {
                return type.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no Step Together type " + id);
    }

    private static JsonObject player(JsonObject game, String email) {
        return Multiplayer.player(game, email);
    }
}
