// Stand-in for the foundation logging library (com.torvevia.foundation.logging), which no
// registry serves: only the members the project calls. Loggers write through java.util.logging.
package com.torvevia.foundation.logging;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out the loggers, one java.util.logging logger per name.
 */
public final class LoggerManager {

    private LoggerManager() {
    }

    public static ILogger getLogger(String name) {
        return new JulLogger(Logger.getLogger(name));
    }

    public static ILogger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    /** An ILogger over a java.util.logging logger. */
    private static final class JulLogger implements ILogger {

        private final Logger logger;

        JulLogger(Logger logger) {
            this.logger = logger;
        }

        private void log(Level level, Object message, Throwable cause) {
            if (this.logger.isLoggable(level)) {
                this.logger.log(level, String.valueOf(message), cause);
            }
        }

        public void debug(Object message) {
            log(Level.FINE, message, null);
        }

        public void debug(Object message, Throwable cause) {
            log(Level.FINE, message, cause);
        }

        public void info(Object message) {
            log(Level.INFO, message, null);
        }

        public void info(Object message, Throwable cause) {
            log(Level.INFO, message, cause);
        }

        public void warn(Object message) {
            log(Level.WARNING, message, null);
        }

        public void warn(Object message, Throwable cause) {
            log(Level.WARNING, message, cause);
        }

        public void error(Object message) {
            log(Level.SEVERE, message, null);
        }

        public void error(Object message, Throwable cause) {
            log(Level.SEVERE, message, cause);
        }

        public void fatal(Object message) {
            log(Level.SEVERE, message, null);
        }

        public void fatal(Object message, Throwable cause) {
            log(Level.SEVERE, message, cause);
        }

        public boolean isDebugEnabled() {
            return this.logger.isLoggable(Level.FINE);
        }

        public boolean isInfoEnabled() {
            return this.logger.isLoggable(Level.INFO);
        }

        public boolean isWarnEnabled() {
            return this.logger.isLoggable(Level.WARNING);
        }

        public boolean isErrorEnabled() {
            return this.logger.isLoggable(Level.SEVERE);
        }

        public boolean isFatalEnabled() {
            return this.logger.isLoggable(Level.SEVERE);
        }

        public void assertTrue(boolean condition) {
            assertTrue(condition, "assertion failed");
        }

        public void assertTrue(boolean condition, String message) {
            if (!condition) {
                error(message, new AssertionError(message));
            }
        }

        public void assertNotNull(Object value) {
            assertNotNull(value, "value is null");
        }

        public void assertNotNull(Object value, String message) {
            assertTrue(value != null, message);
        }

        public void assertEqual(Object expected, Object actual) {
            assertTrue(Objects.equals(expected, actual), "expected <" + expected + "> but was <" + actual + ">");
        }
    }
}
