/*
 * Media types for responses; WebServer copies getValue() verbatim into the Content-Type header,
 * and the text types name UTF-8, matching StringContent's encoding.
 */
package net.renrivan.framework;

import org.jetbrains.annotations.NotNull;

public enum ContentType {

    TEXT_PLAIN("text/plain; charset=UTF-8"),
    TEXT_HTML("text/html; charset=UTF-8"),
    APPLICATION_JSON("application/json");

    @NotNull
    private final String value;

    ContentType(@NotNull String value) {
        this.value = value;
    }

    @NotNull
    public String getValue() {
        return value;
    }

}
