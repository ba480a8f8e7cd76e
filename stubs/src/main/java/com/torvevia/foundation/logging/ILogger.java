// Stand-in for the foundation logging library (com.torvevia.foundation.logging), which no
// registry serves: only the members the project calls. LoggerManager hands out loggers that
// write through java.util.logging.
package com.torvevia.foundation.logging;

/**
 * A named logger. The levels debug, info, warn, error and fatal map to java.util.logging's FINE,
 * INFO, WARNING, SEVERE and SEVERE; a failed assertion is logged as an error.
 */
public interface ILogger {

    void debug(Object message);

    void debug(Object message, Throwable cause);

    void info(Object message);

    void info(Object message, Throwable cause);

    void warn(Object message);

    void warn(Object message, Throwable cause);

    void error(Object message);

    void error(Object message, Throwable cause);

    void fatal(Object message);

    void fatal(Object message, Throwable cause);

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();

    void assertTrue(boolean condition);

    void assertTrue(boolean condition, String message);

    void assertNotNull(Object value);

    void assertNotNull(Object value, String message);

    void assertEqual(Object expected, Object actual);
}
