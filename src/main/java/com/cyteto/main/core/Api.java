package com.cyteto.main.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.AppLinkDeserializer;
import com.cyteto.main.common.util.JsonColor;
import com.cyteto.main.model.PostProcessingEnabler;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import java.io.IOException;

import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Holds the app's Gson, set up for the API's JSON: app links are read into their concrete class
 * by route, colours from names or hex strings, and models that implement PostProcessable get
 * their postProcess() hook once read. Kotlin callers use the static field gson or gson(), Java
 * callers getGson() or the instance helpers of getInstance().
 */
public class Api {

    public static final Gson gson = createGson();

    private static final Api instance = new Api();

    private Api() {
    }

    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new PostProcessingEnabler())
                .registerTypeAdapter(AppLink.class, new AppLinkDeserializer())
                .registerTypeAdapter(JsonColor.class, new JsonColor.Deserializer())
                .registerTypeAdapter(ZonedDateTime.class, new DateTimeAdapter())
                .create();
    }

    public static Api getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson gson() {
        return gson;
    }

    public static Gson getJsonParser() {
        return gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String serialize(Object src) {
        return toJson(src);
    }

    /** Writes the object as JSON to the debug log. */
    public void log(Object event) {
        Timber.tag("Api").d(toJson(event));
    }

    /** Dates of the API: ISO-8601 strings with an offset, e.g. "2026-12-16T09:30:00Z". */
    private static class DateTimeAdapter extends TypeAdapter<ZonedDateTime> {
        @Override
        public void write(JsonWriter out, ZonedDateTime value) throws IOException {
            out.value(value == null ? null : value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        }

        @Override
        public ZonedDateTime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return ZonedDateTime.parse(in.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        }
    }
}
