/*
 * Item parameter sources; GET and POST map to ArgumentType by name.
 */
package net.renrivan.framework.item;

public enum ItemArgumentType {

    GET,
    POST,
    HEADER

}
