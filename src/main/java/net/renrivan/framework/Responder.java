/*
 * Mutable reply state: headers keyed by name, a cookie list, content type, status and body. A
 * fresh instance starts as TEXT_PLAIN with status OK and a "No content" string body, so callers
 * change only what differs. The getters return the live map and list, so additions made through
 * them reach this object just as addHeader and addCookie do.
 */
package net.renrivan.framework;

import io.netty.handler.codec.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import net.renrivan.framework.content.Content;
import net.renrivan.framework.content.StringContent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Responder {

    @NotNull
    private final Map<String, String> headers = new HashMap<>();
    @NotNull
    private final List<Cookie> cookies = new ArrayList<>();
    @NotNull
    private ContentType contentType = ContentType.TEXT_PLAIN;
    @NotNull
    private ResponseStatus status = ResponseStatus.OK;
    /**
     * Unlike status and content type, the body may be set to null through setContent.
     */
    @Nullable
    private Content content = new StringContent("No content");

    /**
     * Headers sit in a map, so a repeated key replaces the earlier value; only one value per name
     * survives.
     */
    public void addHeader(@NotNull String key, @NotNull String value) {
        this.headers.put(key, value);
    }

    public void addCookie(@NotNull Cookie cookie) {
        this.cookies.add(cookie);
    }

    @NotNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NotNull
    public List<Cookie> getCookies() {
        return cookies;
    }

    @NotNull
    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(@NonNull @NotNull ContentType contentType) {
        this.contentType = contentType;
    }

    @NotNull
    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(@NonNull @NotNull ResponseStatus status) {
        this.status = status;
    }

    @Nullable
    public Content getContent() {
        return content;
    }

    public void setContent(@Nullable Content content) {
        this.content = content;
    }

}
