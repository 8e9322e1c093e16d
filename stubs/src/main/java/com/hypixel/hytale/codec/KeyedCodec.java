// Stand-in for the Hytale server: a codec for the value under one key of a JSON object.
package com.hypixel.hytale.codec;

public record KeyedCodec<T>(String key, Codec<T> codec) {
}
