/*
 * Gson factory that reads and writes ZonedDateTime as ISO-8601 text, and reads GameModel and
 * Metric values into a concrete class picked by a tag. For those two types, read loads the whole
 * JSON value as a tree, finds the tag, then hands the tree to the chosen class's adapter. Write
 * goes to the delegate for the value's runtime class. Delegate lookups skip this factory, so the
 * choice never loops back here.
 */
package com.cyteto.main.model.multiplayer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.cyteto.main.model.multiplayer.game.GameModel;
import com.cyteto.main.model.multiplayer.game.GameStreakModel;
import com.cyteto.main.model.multiplayer.metrics.GemsMetric;
import com.cyteto.main.model.multiplayer.metrics.Metric;
import com.cyteto.main.model.multiplayer.metrics.StepsMetric;

import org.threeten.bp.ZonedDateTime;

import java.io.IOException;

/**
 * Reads the API's dates (ISO-8601 text) into ZonedDateTime, a game into the model of its game
 * type (streak games into GameStreakModel) and a metric into the class of its tag.
 */
public class MultiplayerTypeAdapters implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (raw == ZonedDateTime.class) {
            return (TypeAdapter<T>) new TypeAdapter<ZonedDateTime>() {
                @Override
                public void write(JsonWriter out, ZonedDateTime value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        // toString gives ISO-8601 text with the offset, plus the zone id in
                        // brackets for a region zone, and parse on read accepts that form.
                        out.value(value.toString());
                    }
                }

                @Override
                public ZonedDateTime read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // Text not in this ISO form makes parse throw DateTimeParseException.
                    return ZonedDateTime.parse(in.nextString());
                }
            };
        }
        // Returning null makes Gson try its next factory for every other type.
        if (raw != GameModel.class && raw != Metric.class) {
            return null;
        }
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        // Fetched once per create call: the adapter Gson would use for GameModel without this
        // factory, so non-streak games do not recurse.
        final TypeAdapter<T> plain = raw == GameModel.class ? gson.getDelegateAdapter(this, type) : null;
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // A null value uses the declared type's delegate, and any other value uses its
                // runtime class's delegate, so subclass fields are written too.
                TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getDelegateAdapter(
                        MultiplayerTypeAdapters.this, TypeToken.get(value == null ? raw : value.getClass()));
                adapter.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement json = elements.read(in);
                // JSON null, arrays and primitives all read as null instead of failing.
                if (json == null || !json.isJsonObject()) {
                    return null;
                }
                JsonObject object = json.getAsJsonObject();
                if (raw == GameModel.class) {
                    // gameTypeTag is checked first, then gameType.tag. For example,
                    // {"gameType":{"tag":"team_streak"}} yields team_streak, which contains
                    // "streak" and becomes a GameStreakModel. The match is case-sensitive.
                    String tag = string(object, "gameTypeTag");
                    if (tag == null && object.has("gameType") && object.get("gameType").isJsonObject()) {
                        tag = string(object.getAsJsonObject("gameType"), "tag");
                    }
                    if (tag != null && tag.contains("streak")) {
                        return (T) gson.getAdapter(GameStreakModel.class).fromJsonTree(object);
                    }
                    return plain.fromJsonTree(object);
                }
                String tag = string(object, "tag");
                // Only the tags gems and resources select GemsMetric. Any other tag, or no tag at
                // all, gives StepsMetric.
                Class<? extends Metric> metric = "gems".equals(tag) || "resources".equals(tag) ? GemsMetric.class : StepsMetric.class;
                return (T) gson.getAdapter(metric).fromJsonTree(object);
            }
        };
    }

    private static String string(JsonObject object, String key) {
        // Gives null for a missing key or a JSON null. A number comes back as its text.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
