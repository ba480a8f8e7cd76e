package com.dranetor.celib.trace;

/**
 * A named trace log.
 */
public interface ILogger
{
    void info(String message, Throwable t);
}
