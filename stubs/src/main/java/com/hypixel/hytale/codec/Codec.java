// Stand-in for the Hytale server: turns a value into JSON and back.
package com.hypixel.hytale.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<T> {
    Codec<Boolean> BOOLEAN = of(JsonElement::getAsBoolean, JsonPrimitive::new);
    Codec<Double> DOUBLE = of(JsonElement::getAsDouble, JsonPrimitive::new);
    Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);

    T decode(JsonElement json);

    JsonElement encode(T value);

    private static <T> Codec<T> of(Function<JsonElement, T> decoder, Function<T, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public T decode(JsonElement json) {
                return decoder.apply(json);
            }

            @Override
            public JsonElement encode(T value) {
                return encoder.apply(value);
            }
        };
    }
}
