// Stand-in for the Hytale server: a plug-in's settings, kept in a JSON file through a codec.
package com.hypixel.hytale.server.core.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.codec.builder.BuilderCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class Config<T> {
    private final Path file;
    private final BuilderCodec<T> codec;
    private final T value;

    /**
     * Reads the file when it exists; otherwise the codec's new object keeps its defaults.
     */
    public Config(Path file, BuilderCodec<T> codec) {
        this.file = file;
        this.codec = codec;
        try {
            this.value = codec.decode(Files.exists(file) ? JsonParser.parseString(Files.readString(file)) : new JsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public T get() {
        return value;
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(codec.encode(value)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
