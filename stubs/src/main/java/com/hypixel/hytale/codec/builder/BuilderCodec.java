// Stand-in for the Hytale server: a codec for an object, built from one keyed codec, setter and
// getter per field.
package com.hypixel.hytale.codec.builder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class BuilderCodec<T> implements Codec<T> {
    private final Supplier<T> supplier;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Supplier<T> supplier, List<Field<T, ?>> fields) {
        this.supplier = supplier;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
        return new Builder<>(supplier);
    }

    /**
     * Starts from a new object and runs the setter of each key that the document holds; an
     * absent key leaves its field as the object has it.
     */
    @Override
    public T decode(JsonElement json) {
        T value = supplier.get();
        JsonObject object = json.getAsJsonObject();
        for (Field<T, ?> field : fields) {
            if (object.has(field.key().key())) {
                field.decodeInto(value, object.get(field.key().key()));
            }
        }
        return value;
    }

    @Override
    public JsonElement encode(T value) {
        JsonObject object = new JsonObject();
        for (Field<T, ?> field : fields) {
            object.add(field.key().key(), field.encodeFrom(value));
        }
        return object;
    }

    private record Field<T, F>(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
        void decodeInto(T value, JsonElement json) {
            setter.accept(value, key.codec().decode(json));
        }

        JsonElement encodeFrom(T value) {
            return key.codec().encode(getter.apply(value));
        }
    }

    public static class Builder<T> {
        private final Supplier<T> supplier;
        private final List<Field<T, ?>> fields = new ArrayList<>();

        private Builder(Supplier<T> supplier) {
            this.supplier = supplier;
        }

        public <F> FieldBuilder<T, F> append(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
            return new FieldBuilder<>(this, new Field<>(key, setter, getter));
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(supplier, List.copyOf(fields));
        }
    }

    public static class FieldBuilder<T, F> {
        private final Builder<T> builder;
        private final Field<T, F> field;

        private FieldBuilder(Builder<T> builder, Field<T, F> field) {
            this.builder = builder;
            this.field = field;
        }

        public Builder<T> add() {
            builder.fields.add(field);
            return builder;
        }
    }
}
