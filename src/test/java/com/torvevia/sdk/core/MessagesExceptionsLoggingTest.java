/*
 * Checks localized messages, exceptions, argument checks and the core logger. Exceptions built by
 * ExceptionBuilder get localized text followed by "(Error: RWI nnnnn)", with their numeric code
 * padded to five digits. Check methods throw the matching exception types. The core logger writes
 * through the java.util.logging logger of the same name, which the last test catches with a
 * temporary handler.
 */
package com.torvevia.sdk.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.common.ArgumentNullException;
import com.torvevia.sdk.core.exception.common.IllegalArgumentException;
import com.torvevia.sdk.core.exception.common.IndexOutOfBoundsException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.internal.i18n.MessageKeys;
import com.torvevia.sdk.core.service.ILocalizationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Localized messages, exceptions with their info, argument checks, and the core's loggers. */
class MessagesExceptionsLoggingTest {

    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    @Test
    void exceptionsCarryLocalizedTextAndCode() {
        ArgumentNullException e = ExceptionBuilder.make(ArgumentNullException.class, "x");
        // The argument name "x" does not appear in the text; code 10 is printed as RWI 00010.
        assertEquals("Argument cannot be null. (Error: RWI 00010)", e.getMessage());
        assertEquals(10, e.getInfo().getCode());

        // A nested exception class built with no extra arguments still gets its text and its code,
        // 236.
        CommunicationException ce = ExceptionBuilder.make(CommunicationException.UnreachableServerException.class);
        assertEquals("The server could not be reached. (Error: RWI 00236)", ce.getMessage());
        // Looking a message up by key gives the bare text, without the error-code suffix.
        assertEquals("The session has been logged off or has expired.",
            Core.getService(ILocalizationService.class).getMessage(MessageKeys.InvalidSessionException, Locale.ENGLISH));
    }

    @Test
    void failedChecksThrowTheirExceptions() {
        // A non-null value passes without throwing.
        Check.isNotNull("value", "arg");
        assertThrows(ArgumentNullException.class, () -> Check.isNotNull(null, "arg"));
        assertThrows(IllegalArgumentException.class, () -> Check.isTrue(false, "arg"));
        IndexOutOfBoundsException e =
            assertThrows(IndexOutOfBoundsException.class, () -> Check.isInRange(2, "index", new String[2]));
        // Index 2 against an array of length 2 fails the upper bound, and the message shows both
        // tests: 2 < 0 or 2 >= 2.
        assertEquals("The argument is out of range: 2 < 0 or 2 >= 2. (Error: RWI 00012)", e.getMessage());
    }

    @Test
    void coreLoggerWritesTraceLines() {
        List<LogRecord> records = new ArrayList<LogRecord>();
        // The java.util.logging logger has the same name as the one LoggerFactory creates, so
        // records reach this handler.
        Logger jul = Logger.getLogger(MessagesExceptionsLoggingTest.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        jul.addHandler(handler);
        try {
            ILogger logger = LoggerFactory.getLogger(MessagesExceptionsLoggingTest.class);
            assertTrue(logger.isEnabled(Level.ERROR));
            logger.log(Level.ERROR, "disk full", null);
            assertEquals(1, records.size());
            assertTrue(records.get(0).getMessage().contains("disk full"));
            // The core's ERROR level is written as a java.util.logging WARNING.
            assertEquals(java.util.logging.Level.WARNING, records.get(0).getLevel());
        } finally {
            // java.util.logging loggers are global, so the handler is removed to keep it from
            // collecting records in other tests.
            jul.removeHandler(handler);
        }
    }
}
