/*
 * Content that serializes its Gson JsonElement afresh on every getBytes call, so a change made
 * through setElement shows up in later output. One static Gson with default settings is shared by
 * all instances.
 */
package net.renrivan.framework.content;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;

public class JsonContent implements Content {

    private static final Gson GSON = new Gson();

    @NonNull
    @NotNull
    private JsonElement element;

    public JsonContent(@NonNull JsonElement element) {
        this.element = element;
    }

    @Override
    public byte[] getBytes() {
        // The JSON text is encoded as UTF-8, and Gson's default output is compact.
        return GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
    }

    @NonNull
    @NotNull
    public JsonElement getElement() {
        return element;
    }

    public void setElement(@NonNull @NotNull JsonElement element) {
        this.element = element;
    }
}
