/*
 * The nine HTTP request methods a RequestMethod annotation can list.
 */
package net.renrivan.framework;

public enum HttpMethod {

    OPTIONS,
    POST,
    HEAD,
    GET,
    PUT,
    PATCH,
    DELETE,
    TRACE,
    CONNECT

}
