/*
 * Carries an SDK error as a list of format parameters plus an optional cause. The text, the
 * numeric code and the serialized form are all looked up in one resource bundle under a key taken
 * from the runtime class, so each nested subclass only chooses its parameters and cause. map()
 * turns any throwable into this hierarchy by walking its cause chain. Parameters stay objects
 * until serialize turns them into strings, and property ids pass through propName first so
 * messages show names.
 */
package com.dranetor.sdk.exception;

import com.dranetor.celib.properties.IDHelper;
import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * The checked error of the SDK. Each kind of error is a nested class; its text is the entry of
 * the nested class's name in the SDKExceptionResources bundle, formatted with the parameters the
 * error was made with.
 */
public class SDKException extends Exception implements IException
{
    private static final long serialVersionUID = 1L;

    static final String RESOURCE_ID = "com/dranetor/sdk/exception/SDKExceptionResources";

    /**
     * Format parameters, in the order the bundle text expects them.
     */
    private final Object[] m_params;

    public SDKException(Object[] params, Throwable cause)
    {
        super(cause);
        // A null params becomes an empty array, so formatting and toStrings always get an array.
        m_params = params == null ? new Object[0] : params;
    }

    /**
     * The error to throw for a failure of a lower layer: an SDKException is returned as it is; a
     * failure that carries a server error (its own or its cause's public int errCode) becomes an
     * SDKServerException; anything else is wrapped.
     */
    public static SDKException map(Throwable e)
    {
        // The first throwable along the chain that is an SDKException or carries a server code
        // decides, so a server error nearer the top wins over an SDKException deeper down.
        // Example: a RuntimeException whose cause is a FileNotFound returns that FileNotFound
        // itself.
        for (Throwable t = e; t != null; t = t.getCause())
        {
            if (t instanceof SDKException)
                return (SDKException) t;
            if (SDKServerException.errCode(t) != null)
                return SDKServerException.map(t);
            // Stops on a getCause override that returns the throwable itself, which would
            // otherwise loop forever.
            if (t.getCause() == t)
                break;
        }
        // Nothing matched anywhere in the chain, so the original e is wrapped, not its innermost
        // cause.
        return new ExceptionWrapper(e);
    }

    /**
     * The key of this error's text: the name of its class inside SDKException.
     */
    protected String getResourceKey()
    {
        // getMessage, getExceptionCode and serialize all use this key, so renaming a nested class
        // changes which bundle entries it gets.
        return CheckedException.kindOf(getClass());
    }

    protected Object[] getParams()
    {
        return m_params;
    }

    /**
     * Integer property ids become their names for messages; an id IDHelper cannot name stays the
     * number, and non-Integer values pass through unchanged.
     */
    static Object propName(Object prop)
    {
        if (prop instanceof Integer)
        {
            String name = IDHelper.idToName((Integer) prop);
            return name != null ? name : prop;
        }
        return prop;
    }

    public String getMessage()
    {
        return getMessage(CheckedException.getMessageLocale());
    }

    /**
     * Same text as getMessage, so Throwable.toString, which calls this method, shows the formatted
     * bundle text.
     */
    public String getLocalizedMessage()
    {
        return getMessage();
    }

    public String getMessage(Locale locale)
    {
        // Formats on every call rather than keeping the text.
        return CheckedException.format(RESOURCE_ID, getResourceKey(), m_params, locale);
    }

    public String getDetailMessage()
    {
        return getDetailMessage(CheckedException.getMessageLocale());
    }

    public String getDetailMessage(Locale locale)
    {
        // The formatted message with the cause's text added by CheckedException.withCause.
        return CheckedException.withCause(getMessage(locale), getCause(), locale);
    }

    /**
     * A number per kind of error, from the bundle entry "&lt;kind&gt;.code"; 0 when there is none.
     */
    public int getExceptionCode()
    {
        try
        {
            // Looked up with Locale.ROOT and no parameters, so the code is the same in every
            // locale; an entry that does not parse as an int, null included, gives 0.
            return Integer.parseInt(CheckedException.format(RESOURCE_ID, getResourceKey() + ".code", null, Locale.ROOT));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public String getErrorCodeString()
    {
        // Zero-pads to five digits: code 42 gives "FWB 00042" and 0 gives "FWB 00000"; longer
        // codes print in full.
        return String.format("FWB %05d", getExceptionCode());
    }

    public String serialize()
    {
        // The parameters go in as strings through toStrings, and null is passed as the last
        // argument.
        return new CheckedException(RESOURCE_ID, getResourceKey(), toStrings(m_params), null).serialize();
    }

    static String[] toStrings(Object[] params)
    {
        // Example: {3, null} gives {"3", ""}; the output has the same length as the input.
        String[] s = new String[params.length];
        for (int i = 0; i < s.length; i++)
            s[i] = params[i] == null ? "" : params[i].toString();
        return s;
    }

    /**
     * A failed commit of one or more objects.
     */
    public static class CommitError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        private final int m_failedID;
        private final Set<Integer> m_failedIDs;

        /**
         * With failedIDs null, the message parameter is the singleton of failedID while
         * getFailedIDs still returns null; for example failedID 7 with a null set formats with
         * [7].
         */
        public CommitError(int failedID, Set<Integer> failedIDs, Throwable cause)
        {
            super(new Object[] {failedIDs == null ? Collections.singleton(failedID) : failedIDs}, cause);
            m_failedID = failedID;
            m_failedIDs = failedIDs;
        }

        public int getFailedID()
        {
            return m_failedID;
        }

        public Set<Integer> getFailedIDs()
        {
            return m_failedIDs;
        }
    }

    /**
     * The plugin is not installed on the CMS either.
     */
    public static class PluginNotFoundAtCMS extends SDKException
    {
        private static final long serialVersionUID = 1L;

        /**
         * The plugin name is parameter 0.
         */
        public PluginNotFoundAtCMS(String name)
        {
            super(new Object[] {name}, null);
        }
    }

    public static class AuditDetailUnsettableError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public AuditDetailUnsettableError()
        {
            super(new Object[] {}, null);
        }

        /**
         * The no-argument form formats with no parameters; this one passes the id, which may be
         * null, as parameter 0.
         */
        public AuditDetailUnsettableError(Integer id)
        {
            super(new Object[] {id}, null);
        }
    }

    public static class AuditLevelError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public AuditLevelError()
        {
            super(new Object[] {}, null);
        }

        /**
         * As in AuditDetailUnsettableError, the id is parameter 0 and may be null.
         */
        public AuditLevelError(Integer id)
        {
            super(new Object[] {id}, null);
        }
    }

    public static class CertificateGenerationError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public CertificateGenerationError(Throwable cause)
        {
            // cause must be non-null: its toString() becomes parameter 0, and it is also kept as
            // the cause.
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class CollectionSizeMismatch extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public CollectionSizeMismatch(int size1, int size2)
        {
            // The two sizes are parameters 0 and 1, in that order.
            super(new Object[] {size1, size2}, null);
        }
    }

    public static class CompromiseWrongKeyState extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public CompromiseWrongKeyState()
        {
            super(new Object[] {}, null);
        }
    }

    public static class ContradictingValues extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ContradictingValues(Object prop1, Object value1, Object prop2, Object value2)
        {
            // Both properties go through propName so ids print as names; the values are passed as
            // given.
            super(new Object[] {propName(prop1), value1, propName(prop2), value2}, null);
        }
    }

    public static class DifferentDeployment extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public DifferentDeployment(Object dest, Object src)
        {
            // Destination first, then source, as parameters 0 and 1.
            super(new Object[] {dest, src}, null);
        }
    }

    public static class DifferentEnterpriseVersion extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public DifferentEnterpriseVersion(Object dest, Object src)
        {
            // Same order as DifferentDeployment: destination, then source.
            super(new Object[] {dest, src}, null);
        }
    }

    public static class DuplicateEntry extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public DuplicateEntry(Object entry)
        {
            super(new Object[] {entry}, null);
        }
    }

    public static class EncryptionError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public EncryptionError(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class ExceptionWrapper extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ExceptionWrapper(Throwable cause)
        {
            // The error map returns for an unrecognised failure; cause must be non-null, since its
            // toString() is the only parameter.
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class FileCommitError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileCommitError(int id, Throwable cause)
        {
            // The id is the only parameter; the cause, which may be null, is kept for
            // getDetailMessage.
            super(new Object[] {id}, cause);
        }
    }

    public static class FileCopyError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileCopyError(String src, String dest, Throwable cause)
        {
            // Source, then destination, as parameters 0 and 1, the reverse of DifferentDeployment.
            super(new Object[] {src, dest}, cause);
        }
    }

    public static class FileEncryptionKeyGenerationFailed extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileEncryptionKeyGenerationFailed(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class FileEncryptionStreamFailure extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileEncryptionStreamFailure(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class FileNotFound extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileNotFound(String path)
        {
            super(new Object[] {path}, null);
        }
    }

    public static class FileRead extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileRead(String path, Throwable cause)
        {
            super(new Object[] {path}, cause);
        }
    }

    public static class FileReaderError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileReaderError(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class FileWrite extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileWrite(String path, Throwable cause)
        {
            super(new Object[] {path}, cause);
        }
    }

    public static class FileWriterError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public FileWriterError(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class GenericFileStoreError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public GenericFileStoreError(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class HotBackupInvalidValue extends SDKException
    {
        private static final long serialVersionUID = 1L;

        /**
         * The setting's name and value as parameters 0 and 1.
         */
        public HotBackupInvalidValue(String name, String value)
        {
            super(new Object[] {name, value}, null);
        }
    }

    public static class InvalidArg extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidArg()
        {
            super(new Object[] {}, null);
        }

        public InvalidArg(Object arg)
        {
            // The argument is parameter 0 as given, not passed through propName.
            super(new Object[] {arg}, null);
        }
    }

    public static class InvalidEventDetail extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidEventDetail()
        {
            super(new Object[] {}, null);
        }

        public InvalidEventDetail(Integer id)
        {
            super(new Object[] {id}, null);
        }
    }

    public static class InvalidEventType extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidEventType()
        {
            super(new Object[] {}, null);
        }

        public InvalidEventType(Integer id)
        {
            super(new Object[] {id}, null);
        }
    }

    public static class InvalidLocale extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidLocale()
        {
            super(new Object[] {}, null);
        }
    }

    public static class InvalidLogonToken extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidLogonToken(String token)
        {
            super(new Object[] {token}, null);
        }
    }

    public static class InvalidObjectID extends SDKException
    {
        private static final long serialVersionUID = 1L;

        /**
         * The int id is boxed as parameter 0.
         */
        public InvalidObjectID(int id)
        {
            super(new Object[] {id}, null);
        }
    }

    public static class InvalidOperation extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidOperation()
        {
            super(new Object[] {}, null);
        }
    }

    public static class InvalidOperationOnEncryptedFile extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidOperationOnEncryptedFile()
        {
            super(new Object[] {}, null);
        }
    }

    public static class NoRightChildren extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public NoRightChildren(int id, int parentId)
        {
            // The object's id, then its parent's id.
            super(new Object[] {id, parentId}, null);
        }
    }

    public static class NotActiveKeyState extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public NotActiveKeyState()
        {
            super(new Object[] {}, null);
        }
    }

    public static class NotImplemented extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public NotImplemented(String name)
        {
            super(new Object[] {name}, null);
        }
    }

    public static class ObjectNotFound extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ObjectNotFound(String name)
        {
            super(new Object[] {name}, null);
        }
    }

    public static class OperationNotAvailableInThisEnterpriseVersion extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public OperationNotAvailableInThisEnterpriseVersion()
        {
            super(new Object[] {}, null);
        }
    }

    public static class OriginalObjectHasChanged extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public OriginalObjectHasChanged(Integer id, String title, String kind)
        {
            // Parameters in order: id, title, kind.
            super(new Object[] {id, title, kind}, null);
        }
    }

    public static class OutOfRange extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public OutOfRange(int value, int min, int max)
        {
            // Example: OutOfRange(12, 0, 10) formats with parameters 12, 0 and 10 in that order.
            super(new Object[] {value, min, max}, null);
        }
    }

    public static class PluginInitialization extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public PluginInitialization(String name)
        {
            super(new Object[] {name}, null);
        }
    }

    public static class PluginNotFound extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public PluginNotFound(String name)
        {
            super(new Object[] {name}, null);
        }
    }

    public static class PropertyNotFound extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public PropertyNotFound(Object prop)
        {
            // Through propName, so an integer id prints as the property's name when IDHelper knows
            // it.
            super(new Object[] {propName(prop)}, null);
        }
    }

    public static class PropertyReadOnly extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public PropertyReadOnly(Object prop)
        {
            super(new Object[] {propName(prop)}, null);
        }
    }

    public static class RekeyWrongKeyState extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public RekeyWrongKeyState()
        {
            super(new Object[] {}, null);
        }
    }

    public static class ResumeWrongKeyState extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ResumeWrongKeyState()
        {
            super(new Object[] {}, null);
        }
    }

    public static class RightsAdmin extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public RightsAdmin()
        {
            super(new Object[] {}, null);
        }
    }

    public static class SameDeployment extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public SameDeployment()
        {
            super(new Object[] {}, null);
        }
    }

    public static class SecurityCommitError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public SecurityCommitError(String ids, Object objIDs)
        {
            // ids and objIDs are passed unchanged as parameters 0 and 1.
            super(new Object[] {ids, objIDs}, null);
        }
    }

    /** A session or store could not be read back; thrown from readExternal, so an IOException. */
    public static class Serialization extends java.io.IOException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Not an SDKException, so there is no bundle lookup: the message is cause.toString(), and
         * map wraps this error in ExceptionWrapper unless an SDKException or server error appears
         * further down its cause chain.
         */
        public Serialization(Throwable cause)
        {
            super(cause.toString(), cause);
        }
    }

    public static class SerializationError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public SerializationError(Throwable cause)
        {
            // Unlike Serialization, this is an SDKException with bundle text; cause must be
            // non-null.
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class ServerAdminError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ServerAdminError(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class ServiceContainerInUse extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ServiceContainerInUse(Integer id)
        {
            super(new Object[] {id}, null);
        }
    }

    public static class ServiceFailure extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ServiceFailure(String service, String server, Throwable cause)
        {
            // Service, then server, as parameters 0 and 1; the cause is kept separately and is not
            // a parameter.
            super(new Object[] {service, server}, cause);
        }
    }

    public static class ServiceInUse extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ServiceInUse(Integer id)
        {
            super(new Object[] {id}, null);
        }
    }

    public static class StreamRead extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public StreamRead(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class StreamWrite extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public StreamWrite(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class SuspendWrongKeyState extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public SuspendWrongKeyState()
        {
            super(new Object[] {}, null);
        }
    }

    public static class TrustedPrincipalConfigError extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public TrustedPrincipalConfigError()
        {
            super(new Object[] {}, null);
        }
    }

    public static class URIFormat extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public URIFormat(String uri, Throwable cause)
        {
            // The URI is parameter 0; the cause is kept only as the cause.
            super(new Object[] {uri}, cause);
        }
    }

    public static class Unexpected extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public Unexpected()
        {
            super(new Object[] {}, null);
        }

        /**
         * Unlike the no-argument form, this needs a non-null cause, whose toString() becomes
         * parameter 0.
         */
        public Unexpected(Throwable cause)
        {
            super(new Object[] {cause.toString()}, cause);
        }
    }

    public static class UnexpectedValue extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public UnexpectedValue(Object prop, String value)
        {
            // The property through propName, then the value text, as parameters 0 and 1.
            super(new Object[] {propName(prop), value}, null);
        }
    }
}
