/*
 * HTTP status codes a Responder can set; WebServer passes getCode() to Netty's
 * HttpResponseStatus.valueOf.
 */
package net.renrivan.framework;

public enum ResponseStatus {

    OK(200),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    INTERNAL_SERVER_ERROR(500);

    private final int code;

    ResponseStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
