/*
 * A response body reduced to the raw bytes it yields.
 */
package net.renrivan.framework.content;

public interface Content {

    byte[] getBytes();

}
