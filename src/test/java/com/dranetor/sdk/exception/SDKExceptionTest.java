/*
 * Checks how SDKException maps thrown errors and builds its messages. A server error found as a
 * cause becomes an SDKServerException carrying its code and the bundle text followed by the
 * details, an SDKException found as a cause is returned unchanged, and any other error is wrapped.
 * It also checks bundle-backed messages, a serialize and deserialize round trip through the
 * IException factory, and a collector that reports one error alone or several as a batch.
 */
package com.dranetor.sdk.exception;

import com.dranetor.sdk.exception.internal.ServerExceptionMap;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.foundation.exception.IException;
import org.junit.jupiter.api.Test;

import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

class SDKExceptionTest
{
    /** A server error as the ORB delivers it: public errCode and details. */
    public static class ServerError extends Exception
    {
        public int errCode;
        public String details;

        ServerError(int errCode, String details)
        {
            this.errCode = errCode;
            this.details = details;
        }
    }

    @Test
    void serverErrorsAreMappedWithTheirNumberAndText()
    {
        // The server error sits inside a RuntimeException, so map must find it as the cause; the
        // English text for 47252 is followed by the details "job 12".
        SDKException mapped = SDKException.map(new RuntimeException(new ServerError(47252, "job 12")));
        assertTrue(mapped instanceof SDKServerException);
        assertEquals(47252, ((SDKServerException) mapped).getErrorCode());
        assertEquals(47252, mapped.getExceptionCode());
        assertEquals("The schedule failed for security reasons. job 12", mapped.getMessage(Locale.ENGLISH));
        // A code with no text in the bundle leaves the details alone as the message.
        assertEquals("odd", SDKException.map(new ServerError(99999, "odd")).getMessage());
        assertEquals(ServerExceptionCode.ERROR_INFOSTORE_RETRY_OPERATION,
                ServerExceptionMap.mapServerExceptionCode(ServerExceptionMap.CMS_ERR_RETRY_OPERATION));

        SDKException own = new SDKException.InvalidArg("x");
        // An SDKException found as a cause comes back as the same object, not wrapped again.
        assertSame(own, SDKException.map(new IllegalStateException(own)));
        assertTrue(SDKException.map(new IllegalStateException("io")) instanceof SDKException.ExceptionWrapper);
    }

    @Test
    void messagesComeFromTheBundles() throws Exception
    {
        SDKException e = new SDKException.PropertyNotFound(PropertyIDs.SI_NAME);
        assertEquals("The property SI_NAME was not found.", e.getMessage(Locale.ENGLISH));
        // Each exception class has its own positive code.
        assertTrue(e.getExceptionCode() > 0);
        assertNotEquals(e.getExceptionCode(), new SDKException.InvalidArg().getExceptionCode());
        assertEquals("The value 3 of SI_KIND is not expected.",
                new SDKRuntimeException.UnexpectedValue(PropertyIDs.SI_KIND, 3).getMessage(Locale.ENGLISH));
        assertEquals("Folder", ServerMsgResourcesBundle.getString("65030", Locale.FRENCH));
        // A key absent from the bundle yields null rather than throwing.
        assertNull(ServerMsgResourcesBundle.getString("1", Locale.ENGLISH));

        // The deserialized exception must keep the plugin name in its message.
        Throwable back = IException.Factory.deserialize(new SDKException.PluginNotFound("Kind.web").serialize());
        assertEquals("The plugin Kind.web was not found.", ((IException) back).getMessage(Locale.ENGLISH));
    }

    @Test
    void collectorReportsOneErrorOrTheBatch()
    {
        SDKExceptionsCollector collector = new SDKExceptionsCollector();
        // Closing with nothing collected does not throw.
        assertDoesNotThrow(collector::close);
        SDKException first = new SDKException.FileCommitError(4, null);
        collector.collect(first);
        // With one error collected, getAssembleExceptions returns it as is; a second makes close
        // throw a batch holding both.
        assertSame(first, collector.getAssembleExceptions());
        collector.collect(new SDKException.Unexpected());
        SDKBatchException batch = assertThrows(SDKBatchException.class, collector::close);
        assertEquals(2, batch.getExceptions().size());
    }
}
