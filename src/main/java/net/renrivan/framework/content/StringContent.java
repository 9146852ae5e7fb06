/*
 * Response body holding mutable text, encoded as UTF-8 on each getBytes() call, so setText changes
 * what is sent as long as it comes before the response is written.
 */
package net.renrivan.framework.content;

import java.nio.charset.StandardCharsets;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;

public class StringContent implements Content {

    @NonNull
    @NotNull
    private String text;

    public StringContent(@NonNull String text) {
        this.text = text;
    }

    @Override
    public byte[] getBytes() {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @NonNull
    @NotNull
    public String getText() {
        return text;
    }

    public void setText(@NonNull @NotNull String text) {
        this.text = text;
    }
}
