package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.LoggerFactory;

/**
 * Temporary logger factory, to escape from junit case, when logger configuration is'nt activated.
 * TODO : remove or not ???
 * 
 */
// CHECKSTYLE:OFF
public class SurvivalLoggerFactory extends LoggerFactory {
    // CHECKSTYLE:ON

    /**
     * {@inheritDoc}
     */
    @Override
    protected ILogger create(String clazzName) {
        // Each call builds a new SurvivalLogger. Its output goes to System.out and needs no
        // logging configuration.
        return new SurvivalLogger(clazzName);
    }
}
