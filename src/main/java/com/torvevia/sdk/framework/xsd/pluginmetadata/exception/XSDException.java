package com.torvevia.sdk.framework.xsd.pluginmetadata.exception;

import com.dranetor.celib.exception.AbstractException;

/**
 * This class defines a superclass of all exceptions to be used in the SDK
 * Framework.
 */
public class XSDException extends AbstractException
{
    /**
     * Constructs AbstractException with a set of messages and a source
     * exception.
     * 
     * @param messages String[]
     * @param source Exception
     */
    protected XSDException(String[] messages, Exception source)
    {
        // This form passes neither a key nor a resource ID to AbstractException, only the message
        // arguments and the cause.
        super(messages, source);
    }

    /**
     * Constructs AbstractException with a key, a set of messages and a source
     * exception.
     * 
     * @param key String
     * @param messages String[]
     * @param source Exception
     */
    protected XSDException(String key, String[] messages, Exception source)
    {
        // The bundle path is fixed here, so every subclass using this constructor reads from the
        // XSDExceptionResources bundle, whatever its own class name.
        super(
            "com/torvevia/sdk/framework/xsd/pluginmetadata/exception/XSDExceptionResources",
            key,
            messages,
            source);
    }

    /**
     * Constructs a AbstractException with a key, a set of messages and a
     * source exception to be used. The resourceID defines the resource bundle
     * to be used when retrieving the internationalized message of this
     * exception.
     * 
     * @param resourceID String
     * @param key String
     * @param messages String[]
     * @param source Exception
     */
    protected XSDException(
        String resourceID,
        String key,
        String[] messages,
        Exception source)
    {
        super(resourceID, key, messages, source);
    }

    /**
     * Returns the resource id for the resource bundle to be used for looking
     * up the internationalized text.
     * 
     * @return String, the resource bundle for this Exception
     */
    protected String getResourceID()
    {
        // Builds the bundle path from the runtime class name. For the nested class
        // XSDException$XSDNotFound, the dots become slashes, the part from '$' is cut, and
        // "Resources" is appended, giving ".../exception/XSDExceptionResources". All nested
        // subclasses therefore share the outer class's bundle.
        String s = (getClass()).getName().replace('.', '/');
        int i = s.lastIndexOf('$');

        // Only the last '$' is cut, so for a class named A$B$C the result is based on A$B. A
        // top-level class keeps its full name.
        if (i != -1)
        {
            s = s.substring(0, i);
        }

        return s + "Resources";
    }

    /**
     * Defines an exception that is thrown when trying to read or write from a
     * file.
     */
    public static class InputOutputException extends XSDException
    {

        /**
         * Constructs an instance.
         * 
         * @param source
         */
        public InputOutputException(Exception source)
        {
            // source must not be null, or getMessage throws NullPointerException here. A null
            // message gives a one-element array holding null.
            super(new String[] { source.getMessage()}, source);
        }

    }

    /**
     * Defines an exception that is thrown when trying to parse an import
     * file containing xml.
     */
    public static class ImportParsingException extends XSDException
    {

        /**
         * Constructs an instance.
         * 
         * @param source
         */
        public ImportParsingException(Exception source)
        {
            super(new String[] { source.getMessage()}, source);
        }

    }

    /**
     * Defines an exception that is thrown when a plugin XSD cannot be parsed.
     */
    public static class XSDParsingException extends XSDException
    {
        public XSDParsingException(Exception source)
        {
            super(new String[] { source.getMessage()}, source);
        }
    }

    /**
     * Defines an exception that is thrown when trying to export plugin meta
     * data, and there is a missing dependencies as nested objects etc.
     */
    public static class MissingDependencies extends XSDException
    {

        /**
         * Constructs an instance.
         * 
         * @param source
         */
        public MissingDependencies(String source)
        {
            // The given text becomes the only message argument, and no cause is attached.
            super(new String[] { source }, null);
        }

    }

    /**
     * Defines an exception that is thrown when an XSD cannot be found.
     */
    public static class XSDNotFound extends XSDException
    {

        /**
         * Constructs an instance
         * 
         * @param source
         */
        public XSDNotFound(String source)
        {
            super(new String[] { source }, null);
        }
    }

    /**
     * Defines an exception that is thrown when the path and file are invalid
     */
    public static class InvalidExportFilePathException extends XSDException
    {

        public InvalidExportFilePathException(Exception source)
        {
            // No message arguments are passed; only the cause is kept.
            super(null, source);
        }
    }

    /**
     * Defines an exception that is thrown when there is problem creating the
     * object
     */
    public static class CreateObjectException extends XSDException
    {

        public CreateObjectException(Exception source)
        {
            super(null, source);
        }
    }

    /**
     * Defines an exception that is thrown when there is problem with CESDK
     */
    public static class CESDKException extends XSDException
    {

        public CESDKException(Exception source)
        {
            // As with InputOutputException, source must be non-null because its message is read
            // here.
            super(new String[] { source.getMessage()}, source);
        }
    }

    /**
     * Defines an exception that is thrown when there is problem with RAS SDK
     * call.
     */
    public static class RASSDKException extends XSDException
    {

        public RASSDKException(Exception source)
        {
            super(null, source);
        }
    }

    /**
     * Defines an exception that is thrown when the imported object is not one
     * of the InfoObject types.
     */
    public static class ImportObjectNotInfoObject extends XSDException
    {

        public ImportObjectNotInfoObject(String source)
        {
            super(new String[] { source }, null);
        }
    }

    /**
     * Defines an exception that is thrown when the importing file is not
     * found.
     */
    public static class ImportFileNotFoundException extends XSDException
    {

        public ImportFileNotFoundException(String source)
        {
            super(new String[] { source }, null);
        }
    }

    /**
     * Defines an exception that is thrown when the importing folder is not
     * found.
     */
    public static class ImportFolderNotFoundException extends XSDException
    {

        public ImportFolderNotFoundException(String source)
        {
            super(new String[] { source }, null);
        }
    }

    /**
     * Defines an exception that is thrown when getDOM is called without
     * having set the document
     */
    public static class NoDOMDocumentException extends XSDException
    {

        public NoDOMDocumentException(Exception source)
        {
            super(null, source);
        }

    }

    /**
     * Defines an exception that is thrown when trying to call an PluginXMLEngine
     * method with a session variable which is not a real session.
     */
    public static class InvalidEnterpriseSession extends XSDException
    {

       public InvalidEnterpriseSession()
       {
          // Takes no arguments, so this exception carries no session detail and no cause.
          super(new String[] { "" }, null);
       }
    }
 
}
