/*
 * Three levels of need for parameter data; OPTIONAL is the annotations' default.
 */
package net.renrivan.framework;

public enum DataRequirement {

    OPTIONAL,
    REQUIRED_CLOSE,
    REQUIRED_GO_TO_UNKNOWN_PATH

}
