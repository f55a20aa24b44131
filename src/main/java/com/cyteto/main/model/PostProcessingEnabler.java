/*
 * Gson adapter factory that wraps the normal adapter of every type so that, once an object has
 * been read from JSON, its postProcess hook runs if it implements PostProcessable; writing passes
 * straight through.
 */
package com.cyteto.main.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PostProcessingEnabler implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Taking the delegate past this factory keeps Gson from handing back this same wrapper and
        // recursing without end.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                // Runs only after the delegate has set every field, so postProcess sees the
                // complete object; a null value fails the instanceof test and is returned
                // unchanged.
                if (value instanceof PostProcessable) {
                    ((PostProcessable) value).postProcess();
                }
                return value;
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }
        };
    }
}
