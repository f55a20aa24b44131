// The stand-in server's multiplayer area: the friends to play with (the social area's), game types, step-streak
// games with their players and invitations, Step Together games, and the hubs that list them.
// State is kept in memory, started from seed-multiplayer.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Answers the multiplayer requests from games held in memory as JSON objects, seeded from a file
 * whose startedDaysAgo values become start dates counted back from the current UTC day. answer
 * first offers each request to the competitions handler and then to the StepTogetherV2 handler; it
 * then matches the method and path itself and returns null for anything it does not handle. Each
 * player carries a pending, accepted or declined state. A game created here gets its start date
 * once every player has accepted, and a game ends after its type's maxIntervals days. Responses
 * are rebuilt on each call from this state, with profiles read from the server's accounts.
 */
class Multiplayer implements StandInServer.Area {
    static final int STATE_PENDING = 1, STATE_ACCEPTED = 2, STATE_DECLINED = 3;

    final StandInServer server;
    final JsonObject seed = StandInServer.readSeed("seed-multiplayer.json");
    /** Games by id: {id, gameTypeId, milestoneId, host, title, startsAt?, streak, players[{id, email, state, score}]}. */
    final List<JsonObject> games = new ArrayList<>();
    final Competitions competitions;
    final StepTogetherV2 stepTogetherV2;
    long nextId = 10000;

    Multiplayer(StandInServer server) {
        this.server = server;
        this.competitions = new Competitions(this);
        this.stepTogetherV2 = new StepTogetherV2(this);
        for (JsonElement game : seed.getAsJsonArray("games")) {
            JsonObject g = game.getAsJsonObject().deepCopy();
            if (!g.has("streak")) {
                g.addProperty("streak", 0);
            }
            if (g.has("startedDaysAgo")) {
                g.addProperty("startsAt", today().minusDays(g.remove("startedDaysAgo").getAsInt()).toString());
            }
            games.add(g);
        }
    }

    @Override
    public MockResponse answer(String method, String path, HttpUrl url, JsonObject body, JsonObject account) {
        String me = email(account);
        String[] parts = path.split("/");
        MockResponse competition = competitions.answer(method, path, url, body, me);
        if (competition != null) {
            return competition;
        }
        MockResponse v2 = stepTogetherV2.answer(method, path, body, me);
        if (v2 != null) {
            return v2;
        }
        if (method.equals("GET") && path.equals("app/multiplayer")) {
            return hub(me);
        }
        if (method.equals("GET") && path.equals("app/friends") && url.queryParameter("availability") != null) {
            return friends(me, url);
        }
        if (method.equals("GET") && path.equals("app/game_types")) {
            JsonObject out = new JsonObject();
            out.add("gameTypes", seed.get("gameTypes"));
            return server.ok(out);
        }
        if (method.equals("GET") && path.equals("app/step_together")) {
            return stepTogether(me);
        }
        if (method.equals("POST") && path.equals("app/game_notification_recipients")) {
            return notificationSeen(me, body);
        }
        if (method.equals("POST") && path.equals("app/games")) {
            return createGame(me, body);
        }
        if (parts.length == 3 && parts[1].equals("games")) {
            JsonObject game = game(parts[2]);
            if (game == null || player(game, me) == null) {
                return server.error(404, 404, "This game does not exist.");
            }
            if (method.equals("GET")) {
                JsonObject out = new JsonObject();
                out.add("game", stepTogether(game) ? stepTogetherJson(game, me) : gameJson(game));
                return server.ok(out);
            }
            if (method.equals("DELETE")) {
                games.remove(game);
                return server.ok(new JsonObject());
            }
        }
        if (parts.length == 3 && parts[1].equals("game_players")) {
            return gamePlayer(method, parts[2], body, me);
        }
        return null;
    }

    // ---------------------------------------------------------------- hub v1

    private MockResponse hub(String me) {
        JsonArray cards = new JsonArray();
        JsonArray invites = new JsonArray();
        for (JsonObject game : games) {
            JsonObject player = player(game, me);
            if (player == null || !type(game).get("tag").getAsString().contains("streak")) {
                continue;
            }
            if (player.get("state").getAsInt() == STATE_PENDING) {
                invites.add(invitationJson(game, player));
            } else if (player.get("state").getAsInt() == STATE_ACCEPTED) {
                JsonObject card = new JsonObject();
                card.addProperty("type", "game");
                card.add("game", gameJson(game));
                cards.add(card);
            }
        }
        JsonArray seasons = new JsonArray();
        for (JsonObject season : competitions.seasons) {
            JsonObject card = new JsonObject();
            card.addProperty("type", "season");
            card.add("season", competitions.seasonJson(season, me));
            seasons.add(card);
        }
        JsonObject out = new JsonObject();
        out.add("gameTypes", streakTypes());
        out.add("invites", invites);
        out.add("games", cards);
        out.add("competitions", seasons);
        return server.ok(out);
    }

    private JsonArray streakTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement type : seed.getAsJsonArray("gameTypes")) {
            if (type.getAsJsonObject().get("tag").getAsString().contains("streak")) {
                types.add(type);
            }
        }
        return types;
    }

    // ---------------------------------------------------------------- Step Together v1

    /**
     * The caller's Step Together game (sent, or running once the friend accepted) and, without one,
     * the friends to challenge, each with the challenge they sent the caller, if any; and the
     * caller's notification of a game that has ended, until the app has shown it.
     */
    private MockResponse stepTogether(String me) {
        JsonArray own = new JsonArray();
        JsonObject invited = new JsonObject();
        JsonObject notification = null;
        for (JsonObject game : games) {
            JsonObject player = player(game, me);
            if (player == null || !stepTogether(game)) {
                continue;
            }
            if (ended(game)) {
                if (notification == null && !player.has("notificationSeen")) {
                    notification = notificationJson(game, player, me);
                }
            } else if (player.get("state").getAsInt() == STATE_ACCEPTED) {
                JsonObject wrapper = new JsonObject();
                wrapper.add("game", stepTogetherJson(game, me));
                own.add(wrapper);
            } else if (player.get("state").getAsInt() == STATE_PENDING) {
                invited.add(game.get("host").getAsString(), stepTogetherJson(game, me));
            }
        }
        JsonArray friends = new JsonArray();
        for (String friend : friendsOf(me)) {
            JsonObject model = friendJson(me, friend, "step-together");
            if (invited.has(friend)) {
                model.add("game", invited.get(friend));
            }
            friends.add(model);
        }
        JsonObject out = new JsonObject();
        out.add("games", own);
        out.add("friends", friends);
        out.add("userProfile", profile(me));
        if (notification != null) {
            out.add("notification", notification);
        }
        return server.ok(out);
    }

    /**
     * A player's notification of an ended game (GameNotificationModel), its id the player's: the
     * "step_together_end" template when the players missed the goal together.
     */
    private JsonObject notificationJson(JsonObject game, JsonObject player, String me) {
        JsonObject gameJson = stepTogetherJson(game, me);
        double goal = gameJson.getAsJsonObject("gameMetric").getAsJsonObject("gameMilestone").get("milestoneValue").getAsDouble();
        boolean reached = gameJson.getAsJsonArray("gameScores").get(0).getAsJsonObject().get("score").getAsDouble() >= goal;
        JsonObject info = new JsonObject();
        info.add("id", game.get("id"));
        info.addProperty("template", reached ? "step_together_goal_reached" : "step_together_end");
        info.add("game", gameJson);
        JsonObject out = new JsonObject();
        out.add("id", player.get("id"));
        out.addProperty("enabled", true);
        out.addProperty("seen", false);
        out.add("gameNotification", info);
        return out;
    }

    /** Body {gameNotificationRecipientId}: the app has shown the caller's notification (its player's id). */
    private MockResponse notificationSeen(String me, JsonObject body) {
        String id = string(body, "gameNotificationRecipientId");
        for (JsonObject game : games) {
            JsonObject player = player(game, me);
            if (player != null && ended(game) && player.get("id").getAsString().equals(id)) {
                player.addProperty("notificationSeen", true);
                return server.ok(new JsonObject());
            }
        }
        return server.error(404, 404, "This notification does not exist.");
    }

    /** A game that has run all its days. */
    boolean ended(JsonObject game) {
        return game.has("startsAt") && !LocalDate.parse(game.get("startsAt").getAsString())
                .plusDays(type(game).get("maxIntervals").getAsLong()).isAfter(today());
    }

    boolean stepTogether(JsonObject game) {
        return type(game).get("tag").getAsString().equals("step-together");
    }

    /**
     * A Step Together game (StepTogetherGameModel): a goal the players reach together over the
     * type's days, the day records with each player's steps, and the sum so far.
     */
    JsonObject stepTogetherJson(JsonObject game, String me) {
        JsonObject type = type(game);
        JsonObject typeMetric = type.getAsJsonArray("gameTypeMetrics").get(0).getAsJsonObject();
        JsonObject milestone = milestone(typeMetric, game.get("milestoneId").getAsLong());
        int days = type.get("maxIntervals").getAsInt();
        JsonObject out = new JsonObject();
        out.add("id", game.get("id"));
        out.add("title", game.get("title"));
        out.add("gameType", type);
        out.add("interval", type.get("interval"));
        out.add("maxIntervals", type.get("maxIntervals"));
        JsonObject metric = new JsonObject();
        metric.add("id", typeMetric.get("id"));
        metric.add("gameId", game.get("id"));
        metric.add("metricId", typeMetric.get("metricId"));
        metric.add("gameMilestone", milestone);
        out.add("gameMetric", metric);
        JsonArray players = new JsonArray();
        for (JsonElement element : game.getAsJsonArray("players")) {
            JsonObject player = playerJson(game, element.getAsJsonObject());
            players.add(player);
            if (element.getAsJsonObject().get("email").getAsString().equals(me)) {
                out.add("gamePlayer", player);
            }
            if (element.getAsJsonObject().get("email").getAsString().equals(game.get("host").getAsString())) {
                out.add("hostPlayerId", player.get("id"));
            }
        }
        out.add("gamePlayers", players);
        double total = 0;
        if (game.has("startsAt")) {
            LocalDate start = LocalDate.parse(game.get("startsAt").getAsString());
            out.addProperty("startsAt", start.atStartOfDay(ZoneOffset.UTC).toString());
            out.addProperty("endsAt", start.plusDays(days).atStartOfDay(ZoneOffset.UTC).toString());
            int today = (int) java.time.temporal.ChronoUnit.DAYS.between(start, today()) + 1;
            JsonArray records = new JsonArray();
            for (int day = 1; day <= Math.min(today, days); day++) {
                JsonArray scores = new JsonArray();
                for (JsonElement element : game.getAsJsonArray("players")) {
                    JsonObject player = element.getAsJsonObject();
                    JsonArray steps = player.has("days") ? player.getAsJsonArray("days") : new JsonArray();
                    double score = day <= steps.size() ? steps.get(day - 1).getAsDouble() : 0;
                    total += score;
                    JsonObject playerScore = new JsonObject();
                    playerScore.add("gamePlayerId", player.get("id"));
                    playerScore.addProperty("score", score);
                    scores.add(playerScore);
                }
                JsonObject dayMilestone = new JsonObject();
                dayMilestone.addProperty("milestoneValue", milestone.get("milestoneValue").getAsDouble() / days);
                JsonObject record = new JsonObject();
                record.addProperty("id", game.get("id").getAsLong() * 100 + day);
                record.add("gameId", game.get("id"));
                record.addProperty("number", day);
                record.addProperty("startsAt", start.plusDays(day - 1).atStartOfDay(ZoneOffset.UTC).toString());
                record.addProperty("endsAt", start.plusDays(day).atStartOfDay(ZoneOffset.UTC).toString());
                record.add("gamePlayerMilestone", dayMilestone);
                record.add("gamePlayerScores", scores);
                records.add(record);
                if (day == today) {
                    out.add("gameTimeRecord", record);
                }
            }
            out.add("gameTimeRecords", records);
            out.addProperty("gameTimeRecordCount", records.size());
        }
        JsonObject score = new JsonObject();
        score.add("id", game.get("id"));
        score.addProperty("score", total);
        out.add("gameScores", single(score));
        return out;
    }

    // ---------------------------------------------------------------- friends

    /** The caller's friends, each available for a game of the type asked unless already in one with the caller. */
    private MockResponse friends(String me, HttpUrl url) {
        String typeTag = url.queryParameter("availability");
        List<String> friends = friendsOf(me);
        int start = url.queryParameter("start") == null ? 0 : Integer.parseInt(url.queryParameter("start"));
        int limit = url.queryParameter("limit") == null || Integer.parseInt(url.queryParameter("limit")) <= 0 ? 20 : Integer.parseInt(url.queryParameter("limit"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(friends.size(), start + limit); i++) {
            page.add(friendJson(me, friends.get(i), typeTag));
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("start", start);
        summary.addProperty("limit", limit);
        summary.addProperty("count", friends.size());
        summary.addProperty("nextStart", Math.min(friends.size(), start + limit));
        JsonObject out = new JsonObject();
        out.add("friends", page);
        out.add("summary", summary);
        return server.ok(out);
    }

    /** A friend as the app reads it (FriendModel): its id is the friend's profile id. */
    JsonObject friendJson(String me, String friend, String typeTag) {
        JsonObject model = new JsonObject();
        model.add("id", profile(friend).get("id"));
        model.add("userProfileId", profile(me).get("id"));
        model.add("userProfile", profileJson(me));
        model.add("toProfileId", profile(friend).get("id"));
        model.add("toProfile", profileJson(friend));
        model.addProperty("connected", true);
        model.addProperty("available", !playingTogether(me, friend, typeTag));
        return model;
    }

    /** The caller's friends, made and removed through the social area's friends list. */
    List<String> friendsOf(String me) {
        return server.area(Social.class).friendsOf(me);
    }

    boolean playingTogether(String me, String friend, String typeTag) {
        for (JsonObject game : games) {
            if ((typeTag == null || type(game).get("tag").getAsString().equals(typeTag)) && !ended(game)
                    && live(player(game, me)) && live(player(game, friend))) {
                return true;
            }
        }
        return false;
    }

    private static boolean live(JsonObject player) {
        return player != null && player.get("state").getAsInt() != STATE_DECLINED;
    }

    // ---------------------------------------------------------------- games

    /** Body {friendIds, gameTypeId, gameTypeMetricId, gameTypeMilestoneId}: the caller hosts, the friends are invited. */
    private MockResponse createGame(String me, JsonObject body) {
        JsonArray friendIds = body.getAsJsonArray("friendIds");
        if (friendIds == null || friendIds.size() == 0) {
            return server.error(400, 400, "Please pick a friend to play with.");
        }
        JsonObject type = typeById(body.get("gameTypeId").getAsLong());
        JsonObject game = new JsonObject();
        game.addProperty("id", nextId++);
        game.add("gameTypeId", type.get("id"));
        game.addProperty("milestoneId", body.get("gameTypeMilestoneId").getAsLong());
        game.addProperty("host", me);
        game.addProperty("streak", 0);
        JsonArray players = new JsonArray();
        players.add(newPlayer(me, STATE_ACCEPTED));
        StringBuilder names = new StringBuilder(string(profile(me), "firstName"));
        for (JsonElement id : friendIds) {
            String friend = emailOf(id.getAsLong());
            if (friend == null || !friendsOf(me).contains(friend)) {
                return server.error(400, 400, "You can only invite your friends.");
            }
            if (playingTogether(me, friend, type.get("tag").getAsString())) {
                return server.error(409, 409, "You are already playing with this friend.");
            }
            players.add(newPlayer(friend, STATE_PENDING));
            names.append(" and ").append(string(profile(friend), "firstName"));
        }
        game.addProperty("title", names + "'s " + type.get("name").getAsString().toLowerCase());
        game.add("players", players);
        games.add(game);
        JsonObject out = new JsonObject();
        out.add("game", gameJson(game));
        return server.ok(out);
    }

    private JsonObject newPlayer(String email, int state) {
        JsonObject player = new JsonObject();
        player.addProperty("id", nextId++);
        player.addProperty("email", email);
        player.addProperty("state", state);
        player.addProperty("score", 0);
        return player;
    }

    /** GET: the invitation; PATCH {accepted} answers it, {close} leaves the game; DELETE declines. */
    private MockResponse gamePlayer(String method, String id, JsonObject body, String me) {
        for (JsonObject game : new ArrayList<>(games)) {
            for (JsonElement element : game.getAsJsonArray("players")) {
                JsonObject player = element.getAsJsonObject();
                if (!player.get("id").getAsString().equals(id)) {
                    continue;
                }
                if (!player.get("email").getAsString().equals(me)) {
                    return server.error(403, 403, "This invitation is not yours.");
                }
                if (method.equals("GET")) {
                    JsonObject out = new JsonObject();
                    out.add("gamePlayer", invitationJson(game, player));
                    return server.ok(out);
                }
                boolean accepted = method.equals("PATCH") && body.has("accepted") && body.get("accepted").getAsBoolean();
                if (method.equals("PATCH") && body.has("close") || !accepted && player.get("state").getAsInt() != STATE_PENDING) {
                    games.remove(game);
                } else {
                    player.addProperty("state", accepted ? STATE_ACCEPTED : STATE_DECLINED);
                    if (allAccepted(game) && !game.has("startsAt")) {
                        game.addProperty("startsAt", today().toString());
                    }
                }
                JsonObject out = new JsonObject();
                out.add("gamePlayer", invitationJson(game, player));
                return server.ok(out);
            }
        }
        return server.error(404, 404, "This invitation does not exist.");
    }

    private static boolean allAccepted(JsonObject game) {
        for (JsonElement player : game.getAsJsonArray("players")) {
            if (player.getAsJsonObject().get("state").getAsInt() != STATE_ACCEPTED) {
                return false;
            }
        }
        return true;
    }

    /** A game as the app reads it (GameModel / GameStreakModel), its current day computed from the players' scores. */
    JsonObject gameJson(JsonObject game) {
        JsonObject type = type(game);
        JsonObject typeMetric = type.getAsJsonArray("gameTypeMetrics").get(0).getAsJsonObject();
        JsonObject milestone = milestone(typeMetric, game.get("milestoneId").getAsLong());
        double goal = milestone.get("milestoneValue").getAsDouble();
        long hostId = profile(game.get("host").getAsString()).get("id").getAsLong();
        JsonObject out = new JsonObject();
        out.add("id", game.get("id"));
        out.add("title", game.get("title"));
        out.add("gameTypeId", type.get("id"));
        out.add("gameTypeTag", type.get("tag"));
        out.add("gameType", type);
        out.add("interval", type.get("interval"));
        out.addProperty("createdById", hostId);
        JsonArray players = new JsonArray();
        JsonArray scores = new JsonArray();
        boolean everyoneReached = true;
        for (JsonElement element : game.getAsJsonArray("players")) {
            JsonObject player = playerJson(game, element.getAsJsonObject());
            players.add(player);
            if (player.get("userProfileId").getAsLong() == hostId) {
                out.add("hostPlayer", player);
            }
            double score = element.getAsJsonObject().has("score") ? element.getAsJsonObject().get("score").getAsDouble() : 0;
            JsonObject playerScore = new JsonObject();
            playerScore.add("id", player.get("id"));
            playerScore.add("gamePlayerId", player.get("id"));
            playerScore.addProperty("score", score);
            playerScore.addProperty("milestoneReached", score >= goal);
            everyoneReached &= score >= goal;
            scores.add(playerScore);
        }
        out.add("gamePlayers", players);
        JsonObject team = new JsonObject();
        team.addProperty("id", 1);
        JsonArray teams = new JsonArray();
        teams.add(team);
        out.add("gameTeams", teams);
        JsonObject metric = new JsonObject();
        metric.add("id", typeMetric.get("id"));
        metric.add("metric", typeMetric.get("metric"));
        out.add("gameMetrics", single(metric));
        JsonObject streak = new JsonObject();
        streak.add("id", game.get("id"));
        streak.add("score", game.get("streak"));
        out.add("gameScores", single(streak));
        JsonObject record = new JsonObject();
        record.addProperty("id", game.get("id").getAsLong() * 100 + game.get("streak").getAsInt());
        record.add("gameId", game.get("id"));
        record.add("number", game.get("streak"));
        if (game.has("startsAt")) {
            LocalDate start = LocalDate.parse(game.get("startsAt").getAsString());
            out.addProperty("startsAt", start.atStartOfDay(ZoneOffset.UTC).toString());
            out.addProperty("endsAt", start.plusDays(type.get("maxIntervals").getAsLong()).atStartOfDay(ZoneOffset.UTC).toString());
            record.addProperty("startsAt", today().atStartOfDay(ZoneOffset.UTC).toString());
            record.addProperty("endsAt", today().plusDays(1).atStartOfDay(ZoneOffset.UTC).toString());
        }
        JsonObject playerMetric = new JsonObject();
        playerMetric.add("id", typeMetric.get("id"));
        playerMetric.add("gameId", game.get("id"));
        playerMetric.add("metricId", typeMetric.get("metricId"));
        playerMetric.add("metric", typeMetric.get("metric"));
        record.add("gamePlayerMetric", playerMetric);
        record.add("gameTeamMetric", playerMetric);
        JsonObject playerMilestone = new JsonObject();
        playerMilestone.add("id", milestone.get("id"));
        playerMilestone.add("milestoneValue", milestone.get("milestoneValue"));
        record.add("gamePlayerMilestone", playerMilestone);
        JsonObject teamMilestone = playerMilestone.deepCopy();
        teamMilestone.add("rewardResources", milestone.get("rewardResources"));
        record.add("gameTeamMilestone", teamMilestone);
        if (game.has("startsAt")) {
            record.add("gamePlayerScores", scores);
            JsonObject teamScore = new JsonObject();
            teamScore.addProperty("id", 1);
            teamScore.addProperty("score", everyoneReached ? 1 : 0);
            teamScore.addProperty("milestoneReached", everyoneReached);
            record.add("gameTeamScores", single(teamScore));
        }
        out.add("gameTimeRecord", record);
        return out;
    }

    private JsonObject playerJson(JsonObject game, JsonObject player) {
        String email = player.get("email").getAsString();
        JsonObject out = new JsonObject();
        out.add("id", player.get("id"));
        out.add("gameId", game.get("id"));
        out.addProperty("gameTeamId", 1);
        out.add("state", player.get("state"));
        out.add("userProfileId", profile(email).get("id"));
        out.add("userProfile", profileJson(email));
        return out;
    }

    private JsonObject invitationJson(JsonObject game, JsonObject player) {
        JsonObject out = playerJson(game, player);
        out.add("game", gameJson(game));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    static LocalDate today() {
        return ZonedDateTime.now(ZoneOffset.UTC).toLocalDate();
    }

    static JsonArray single(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    JsonObject game(String id) {
        for (JsonObject game : games) {
            if (game.get("id").getAsString().equals(id)) {
                return game;
            }
        }
        return null;
    }

    static JsonObject player(JsonObject game, String email) {
        for (JsonElement player : game.getAsJsonArray("players")) {
            if (player.getAsJsonObject().get("email").getAsString().equals(email)) {
                return player.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject type(JsonObject game) {
        return typeById(game.get("gameTypeId").getAsLong());
    }

    JsonObject typeById(long id) {
        for (JsonElement type : seed.getAsJsonArray("gameTypes")) {
            if (type.getAsJsonObject().get("id").getAsLong() == id) {
                return type.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no game type " + id);
    }

    static JsonObject milestone(JsonObject typeMetric, long id) {
        for (JsonElement milestone : typeMetric.getAsJsonArray("gameTypeMilestones")) {
            if (milestone.getAsJsonObject().get("id").getAsLong() == id) {
                return milestone.getAsJsonObject();
            }
        }
        return typeMetric.getAsJsonArray("gameTypeMilestones").get(0).getAsJsonObject();
    }

    static String email(JsonObject account) {
        return account.getAsJsonObject("profile").get("email").getAsString().toLowerCase();
    }

    JsonObject profile(String email) {
        return server.accounts.get(email).getAsJsonObject("profile");
    }

    String emailOf(long profileId) {
        for (JsonObject account : server.accounts.values()) {
            if (account.getAsJsonObject("profile").get("id").getAsLong() == profileId) {
                return email(account);
            }
        }
        return null;
    }

    /** The public part of a profile, as the games and records show it (UserRecordProfileModel). */
    JsonObject profileJson(String email) {
        JsonObject profile = profile(email);
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "firstName", "lastName"}) {
            if (profile.has(key)) {
                out.add(key, profile.get(key));
            }
        }
        return out;
    }

    static String string(JsonObject object, String key) {
        return StandInServer.string(object, key);
    }
}
