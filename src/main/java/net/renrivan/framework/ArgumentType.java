package net.renrivan.framework;

/**
 * GET reads the query string, POST the url-encoded form body.
 */
public enum ArgumentType {

    GET,
    POST

}
