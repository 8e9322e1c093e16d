// Stand-in for the Hytale server: a chat message.
package com.hypixel.hytale.server.core;

public class Message {
    private final String text;
    private String color;

    private Message(String text) {
        this.text = text;
    }

    public static Message raw(String text) {
        return new Message(text);
    }

    public Message color(String color) {
        this.color = color;
        return this;
    }

    @Override
    public String toString() {
        return color == null ? text : text + " (" + color + ")";
    }
}
