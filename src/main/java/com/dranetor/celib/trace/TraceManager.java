/*
 * Wraps the java.util.logging Logger of each name in an ILogger whose info writes the message and
 * throwable at INFO level.
 */
package com.dranetor.celib.trace;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace logs by name, written through java.util.logging.
 */
public class TraceManager
{
    public static ILogger getLogger(String name)
    {
        final Logger log = Logger.getLogger(name);
        return new ILogger()
        {
            public void info(String message, Throwable t)
            {
                log.log(Level.INFO, message, t);
            }
        };
    }
}
