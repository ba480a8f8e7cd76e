/*
 * Defines the abstract checked exception for object-manager operations and five concrete
 * subclasses, each wrapping one kind of underlying failure: an IOException, a SQLException or
 * IOException, an SDKException, an XSDException, or any Throwable. Every subclass uses its own
 * simple class name as its message key and looks the text up in one resource bundle. It loads its
 * Class object on first construction and caches it in a static field. Each subclass implements
 * rethrow by building a new instance from the existing one, so a caught exception can be thrown
 * again with its underlying cause intact.
 */
package com.torvevia.sdk.biar.om;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.om.internal.resources.ResourceHelper;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Subclasses of the OMException wrap exceptions that may be thrown while
 * performing one of the supported operations. In order to point to the nature
 * of the thrown exception (whether it is a "low level" persistency-related
 * exception, or an exception thrown by the CE SDK, for example) the subclasses
 * need to be explicitly defined. Also, OMException functions as a wrapper for
 * exceptions thrown by the BIAR engine.
 */
public abstract class OMException extends BIARException
{
    private static final long serialVersionUID = 0;

    /**
     * Resource bundle path used by the three-argument constructor; the keys inside it are the
     * subclasses' simple names.
     */
    private static final String RESOURCE_ID = "com/torvevia/sdk/biar/om/internal/resources/OMExceptionResources";

    /**
     * Every subclass calls this form, so all their messages come from RESOURCE_ID with strID as
     * the key.
     */
    protected OMException(String strID, String[] messageParams, Throwable cause)
    {
        this(RESOURCE_ID, strID, messageParams, cause);
    }

    protected OMException(String resourceID, String strID,
            String[] messageParams, Throwable cause)
    {
        // The message is carried by a CheckedException built from the bundle, key, parameters and
        // cause, and the same cause is also handed to the superclass alongside it.
        super(new CheckedException(resourceID, strID, messageParams, cause),
                cause);
    }

    /**
     * Each implementation here throws a new exception of its own type with the same cause, and
     * none returns normally.
     */
    public abstract void rethrow() throws OMException;

    /**
     * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError with
     * the original as its cause, so it can be used inside constructor argument expressions without
     * a try block.
     */
    private static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError()
                    .initCause(cnfe);
        }
    }

    /**
     * Cache for ArchiveException's Class; it is null until the first ArchiveException is built,
     * then reused.
     */
    private static Class archiveExceptionClass;

    /**
     * Wraps an IOException; its message key is its own simple class name.
     */
    public static class ArchiveException extends OMException
    {
        private static final long serialVersionUID = -6940819003951391133L;

        public ArchiveException(java.io.IOException cause)
        {
            // The conditional loads the class on first use and stores it, so later constructions
            // skip Class.forName. getSimpleName then yields the key, and no message parameters are
            // passed.
            super(ResourceHelper.getSimpleName(archiveExceptionClass == null ? (archiveExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$ArchiveException"))
                    : archiveExceptionClass), null, cause);
        }

        /**
         * Copy constructor used by rethrow: it takes the other exception's cause, not the
         * exception itself, so rethrowing never nests wrappers. For example, rethrowing twice
         * still leaves the original IOException as the direct cause.
         */
        private ArchiveException(ArchiveException cause)
        {
            super(ResourceHelper.getSimpleName(archiveExceptionClass == null ? (archiveExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$ArchiveException"))
                    : archiveExceptionClass), null, cause
                    .getCause());
        }

        public void rethrow()
            throws OMException
        {
            // throw a fresh copy carrying the same cause
            throw new ArchiveException(this);
        }
    }

    /**
     * Same lazy Class cache as archiveExceptionClass, for StorageException.
     */
    private static Class storageExceptionClass;

    /**
     * Wraps a SQLException or an IOException. Both public constructors produce the same key and
     * differ only in the cause type.
     */
    public static class StorageException extends OMException
    {
        private static final long serialVersionUID = -6477107061376420181L;

        public StorageException(SQLException cause)
        {
            super(ResourceHelper.getSimpleName(storageExceptionClass == null ? (storageExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$StorageException"))
                    : storageExceptionClass), null, cause);
        }

        public StorageException(java.io.IOException cause)
        {
            super(ResourceHelper.getSimpleName(storageExceptionClass == null ? (storageExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$StorageException"))
                    : storageExceptionClass), null, cause);
        }

        /**
         * As with ArchiveException, the cause is unwrapped, so a rethrown copy wraps the original
         * SQLException or IOException directly.
         */
        private StorageException(StorageException cause)
        {
            super(ResourceHelper.getSimpleName(storageExceptionClass == null ? (storageExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$StorageException"))
                    : storageExceptionClass), null, cause
                    .getCause());
        }

        public void rethrow()
            throws OMException
        {
            // throw a fresh copy carrying the same cause
            throw new StorageException(this);
        }
    }

    /**
     * Lazy Class cache for CESDKException, filled on first construction.
     */
    private static Class cesdkExceptionClass;

    public static class CESDKException extends OMException
    {
        private static final long serialVersionUID = -538711935659168399L;

        /**
         * Accepts only an SDKException cause, with no message parameters.
         */
        public CESDKException(com.dranetor.sdk.exception.SDKException cause)
        {
            super(ResourceHelper.getSimpleName(cesdkExceptionClass == null ? (cesdkExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$CESDKException"))
                    : cesdkExceptionClass), null, cause);
        }

        private CESDKException(CESDKException cause)
        {
            super(ResourceHelper.getSimpleName(cesdkExceptionClass == null ? (cesdkExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$CESDKException"))
                    : cesdkExceptionClass), null, cause
                    .getCause());
        }

        public void rethrow()
            throws OMException
        {
            // throw a fresh copy carrying the same cause
            throw new CESDKException(this);
        }
    }

    /**
     * Lazy Class cache for BIAREngineException, filled on first construction.
     */
    private static Class biarEngineExceptionClass;

    public static class BIAREngineException extends OMException
    {
        private static final long serialVersionUID = 8043628353076573870L;

        /**
         * Accepts only an XSDException cause, with no message parameters.
         */
        public BIAREngineException(XSDException cause)
        {
            super(ResourceHelper.getSimpleName(biarEngineExceptionClass == null ? (biarEngineExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$BIAREngineException"))
                    : biarEngineExceptionClass), null, cause);
        }

        private BIAREngineException(BIAREngineException cause)
        {
            super(ResourceHelper.getSimpleName(biarEngineExceptionClass == null ? (biarEngineExceptionClass = loadClass("com.torvevia.sdk.biar.om.OMException$BIAREngineException"))
                    : biarEngineExceptionClass), null, cause
                    .getCause());
        }

        public void rethrow()
            throws OMException
        {
            // throw a fresh copy carrying the same cause
            throw new BIAREngineException(this);
        }
    }

    /**
     * Lazy Class cache for ExceptionWrapper, filled on first construction.
     */
    private static Class exceptionWrapperClass;

    /**
     * Catch-all wrapper for any Throwable. Unlike the other subclasses, it passes message
     * parameters, and its reporting methods defer to the cause when the cause is an IException.
     */
    public static class ExceptionWrapper extends OMException
    {
        private static final long serialVersionUID = 489290364016322322L;

        public ExceptionWrapper(Throwable cause)
        {
            // The message parameters are the cause's class name and localized message. For
            // example, an IllegalStateException("bad") gives {"java.lang.IllegalStateException",
            // "bad"}. The cause must be non-null, since its class is read here.
            super(ResourceHelper.getSimpleName(exceptionWrapperClass == null ? (exceptionWrapperClass = loadClass("com.torvevia.sdk.biar.om.OMException$ExceptionWrapper"))
                    : exceptionWrapperClass), new String[] {
                    cause.getClass().getName(), cause.getLocalizedMessage() },
                    cause);
        }

        private ExceptionWrapper(ExceptionWrapper cause)
        {
            // Rebuilds the same two parameters from the original cause, so the rethrown copy's
            // message matches the first one.
            super(ResourceHelper.getSimpleName(exceptionWrapperClass == null ? (exceptionWrapperClass = loadClass("com.torvevia.sdk.biar.om.OMException$ExceptionWrapper"))
                    : exceptionWrapperClass), new String[] {
                    cause.getCause().getClass().getName(),
                    cause.getCause().getLocalizedMessage() },
                    cause.getCause());
        }

        /**
         * When the cause is itself an IException, its own error code is reported instead of the
         * wrapper's, so callers see the original code. Otherwise the wrapper's code from the
         * bundle is used.
         */
        public String getErrorCodeString()
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException) t;
                return bobjException.getErrorCodeString();
            }
            else
            {
                return super.getErrorCodeString();
            }
        }

        /**
         * Same delegation rule as getErrorCodeString, applied to the localized message.
         */
        public String getMessage(Locale locale)
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException) t;
                return bobjException.getMessage(locale);
            }
            else
            {
                return super.getMessage(locale);
            }
        }

        /**
         * Same delegation to an IException cause, applied to the detail message.
         */
        public String getDetailMessage(Locale locale)
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException) t;
                return bobjException.getDetailMessage(locale);
            }
            else
            {
                return super.getDetailMessage(locale);
            }
        }

        /**
         * Uses the cause's serialized form when the cause is an IException, so the wrapper does
         * not show in serialized output. Otherwise it uses the inherited form.
         */
        public String serialize()
        {
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException) t;
                return bobjException.serialize();
            }
            else
            {
                return super.serialize();
            }
        }

        public void rethrow()
            throws OMException
        {
            // throw a fresh copy carrying the same cause
            throw new ExceptionWrapper(this);
        }
    }
}
