/*
 * Five logging severities, declared in order from DEBUG to FATAL.
 */
package com.torvevia.sdk.core.logging;

public enum Level {

    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL;

}
