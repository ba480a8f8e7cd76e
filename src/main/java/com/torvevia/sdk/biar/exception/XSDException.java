/*
 * Defines a checked exception family for schema-driven import and export. Each nested class fixes
 * the message parameters it passes to the base exception, along with an optional wrapped cause.
 * getResourceID derives a bundle name from the runtime class with any nested suffix removed, so
 * nested types share the outer class's bundle name, while the locID constructors name a bundle
 * explicitly. All three constructors hand the base class the loader that loaded XSDException. The
 * CE SDK runtime wrapper rewrites its first message parameter from its cause each time a message
 * is requested, so the text follows the requested locale.
 */
package com.torvevia.sdk.biar.exception;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;

import java.util.Locale;

/**
 * This class implements generic XSD exceptions.
 */
public class XSDException extends AbstractException
{

	private static final long serialVersionUID = -3165917672485932887L;

	/**
	 * Constructs XSD exception.
	 */
	protected XSDException( String[] messageParams, Exception ex )
	{
		super(messageParams, ex, getClassLoader());
	}

	protected XSDException( final String locID, final String[] messageParams, Exception ex )
	{
		// Uses a fixed bundle path for the locID, whatever the runtime class.
		super("com/torvevia/sdk/framework/xsd/pluginmetadata/exception/XSDExceptionResources", locID, messageParams, ex, getClassLoader());
	}

	protected XSDException( final String resourceID, final String locID, final String[] messageParams, Exception ex )
	{
		// The caller names both the bundle and the locID.
		super(resourceID, locID, messageParams, ex, getClassLoader());
	}

	@Override
	protected String getResourceID()
	{
		// Builds the bundle name from the runtime class. For example,
		// com.torvevia.sdk.biar.exception.XSDException$HashInvalid becomes
		// com/torvevia/sdk/biar/exception/XSDExceptionResources. All nested classes
		// therefore share the outer class's bundle.
		String resourceID = this.getClass().getName();
		resourceID = resourceID.replace('.', '/');
		int delim = resourceID.lastIndexOf('$');

		// A top-level name has no '$' and is kept whole, so XSDException itself also maps to
		// com/torvevia/sdk/biar/exception/XSDExceptionResources.
		if (delim != -1)
		{
			resourceID = resourceID.substring(0, delim);
		}

		return (resourceID + "Resources");
	}

	protected static ClassLoader getClassLoader()
	{
		// Always the loader of XSDException, not of the runtime subclass, so every subclass hands
		// the base class the same loader.
		return XSDException.class.getClassLoader();
	}

	/**
	 * InvalidEnterpriseSession exception.
	 */
	public static class InvalidEnterpriseSession extends XSDException
	{
		static final long serialVersionUID = -6364251454126313028L;

		public InvalidEnterpriseSession()
		{
			super(new String[]{ "" }, null);
		}
	}

	/**
	 * ImportFolderNotFoundException exception
	 */
	public static class ImportFolderNotFoundException extends XSDException
	{
		static final long serialVersionUID = -2866331906865428125L;

		public ImportFolderNotFoundException(String pFolderPath)
		{
			super(new String[]{ pFolderPath }, null);
		}
	}

	/**
	 * ImportFileNotFoundException exception
	 */
	public static class ImportFileNotFoundException extends XSDException
	{
		static final long serialVersionUID = 5327754433924888749L;

		public ImportFileNotFoundException(String fileName)
		{
			super(new String[]{ fileName }, null);
		}
	}

	/**
	 * ImportObjectNotInfoObject exception
	 */
	public static class ImportObjectNotInfoObject extends XSDException
	{
		static final long serialVersionUID = -8722863542231830398L;

		public ImportObjectNotInfoObject(String objectName)
		{
			super(new String[]{ objectName }, null);
		}
	}

	/**
	 * ImportInvalidElement exception
	 */
	public static class ImportInvalidElement extends XSDException
	{
		static final long serialVersionUID = -2494073814151562530L;

		public ImportInvalidElement(String elementName)
		{
			super(new String[]{ elementName }, null);
		}
	}

	/**
	 * Wraps an exception Thrown from the RAS SDK.
	 */
	public static class RASSDKException extends XSDException
	{
		static final long serialVersionUID = -4885096057264090873L;

		public RASSDKException(Exception ex)
		{
			// Parameters are null here; only the wrapped exception is recorded.
			super(null, ex);
		}
	}

	/**
	 * Wraps an exception Thrown from the CE SDK.
	 */
	public static class CESDKException extends XSDException
	{
		static final long serialVersionUID = 1900244073914804733L;

		public CESDKException(Exception ex)
		{
			// ex must not be null, since its message is read to fill the only parameter.
			super(new String[]{ ex.getMessage() }, ex);
		}
	}

	/**
	 * Wraps a runtime exception Thrown from the CE SDK.
	 */
	public static class CESDKRuntimeException extends XSDException
	{
		private static final long serialVersionUID = -8636587624498539529L;

		public CESDKRuntimeException(SDKRuntimeException ex)
		{
			super(new String[]{ ex.getMessage() }, ex);
		}

		/**
		 * @see java.lang.Throwable#getMessage()
		 */
		@Override
		public String getMessage(Locale locale)
		{
			Throwable e = this.getCause();
			String[] Pars = this.getMessageParams();
			Object[] Pars2 = super.getCheckedExceptionMessageParams();
			if (e != null)
			{
				if (e instanceof SDKException)
				{
					// For an SDKException cause only the message parameters change; the
					// checked-exception parameters are updated only in the runtime branch.
					Pars[0] = (((SDKException) e).getMessage(locale));
				}
				else if (e instanceof SDKRuntimeException)
				{
					String errstr = ((SDKRuntimeException) e).getMessage(locale);
					Pars[0] = errstr;
					Pars2[0] = errstr;
				}
				else
				{
					Pars[0] = e.getMessage();
				}
			}
			return super.getMessage(locale);
		}

		@Override
		public String getDetailMessage(Locale locale)
		{
			// Same rewrite as getMessage(Locale), applied before the base class builds the detail
			// text.
			Throwable e = this.getCause();
			String[] Pars = super.getMessageParams();
			Object[] Pars2 = super.getCheckedExceptionMessageParams();
			if (e != null)
			{
				if (e instanceof SDKException)
				{
					Pars[0] = (((SDKException) e).getMessage(locale));
				}
				else if (e instanceof SDKRuntimeException)
				{
					String errstr = ((SDKRuntimeException) e).getMessage(locale);
					Pars[0] = errstr;
					Pars2[0] = errstr;
				}
				else
				{
					Pars[0] = e.getMessage();
				}
			}
			return super.getDetailMessage(locale);
		}
	}

	/**
	 * Failed to create an object on export
	 */
	public static class CreateObjectException extends XSDException
	{
		static final long serialVersionUID = -4069628733524644391L;

		public CreateObjectException(Exception ex)
		{
			// Cause only, with no message parameters.
			super(null, ex);
		}
	}

	/**
	 * Problem with a perceived export file path.
	 */
	public static class InvalidExportFilePathException extends XSDException
	{
		static final long serialVersionUID = 8717737699719556644L;

		public InvalidExportFilePathException(Exception ex)
		{
			// Two forms: wrap a failure as the cause, or report a path string as the only
			// parameter.
			super(null, ex);
		}

		public InvalidExportFilePathException(String path) {
			super(new String[] { path }, null);
		}
	}

	/**
	 * XSD not found.
	 */
	public static class XSDNotFound extends XSDException
	{
		static final long serialVersionUID = -1650483406678905894L;

		public XSDNotFound(String normName, String version) {
			// Parameters in order: the normalized name, then the version.
			super(new String[] { normName, version }, null);
		}
	}
	
	/**
	 * Parsing exceptions.
	 */
	public static class XSDParsingException extends XSDException
	{
		static final long serialVersionUID = -6286079094673560511L;

		public XSDParsingException(Exception ex) {
			// ex must not be null; its message becomes the only parameter, and ex is kept as the
			// cause.
			super(new String[] { ex.getMessage() }, ex);
		}
		
		public XSDParsingException(String parsingError) {
			super(new String[] { parsingError }, null);
		}
	}	
	
	/**
	 * Missing dependencies exception.
	 */
	public static class MissingDependencies extends XSDException
	{
		static final long serialVersionUID = -7541797721700248430L;

		public MissingDependencies(String cuids) {
			// All CUIDs travel as one string in a single parameter.
			super(new String[] { cuids }, null);
		}
	}
	
	/**
	 * Parsing exceptions.
	 */
	public static class ImportParsingException extends XSDException
	{
		static final long serialVersionUID = 5228627854917037308L;

		public ImportParsingException(Exception ex) {
			// Same two forms as XSDParsingException: a wrapped exception whose message becomes the
			// parameter, or a ready error string with no cause.
			super(new String[] { ex.getMessage() }, ex);
		}
		
		public ImportParsingException(String parsingError) {
			super(new String[] { parsingError }, null);
		}
	}	
	
	/**
	 * Input/Output exceptions.
	 */
	public static class InputOutputException extends XSDException
	{
		static final long serialVersionUID = 2305640145977179615L;

		public InputOutputException(Exception ex) {
			super(new String[] { ex.getMessage() }, ex);
		}	
	}
	
	/**
	 * hash  exceptions.
	 */
	public static class HashInvalid extends XSDException
	{
		static final long serialVersionUID = -7461346516783982068L;

		public HashInvalid() {
			super(new String[] { "" }, null);
		}
	}

	/**
	 *  Invalid Enum item
	 */
	public static class InvalidEnumItemException extends XSDException
	{
		static final long serialVersionUID = -4699011116700629705L;

		public InvalidEnumItemException(String enumName, String itemName)
		{
			// Enum name first, item name second.
			super(new String[]{ enumName, itemName }, null);
		}
	}
	
	
	/**
	 * Objects of this kind can not be created
	 */
	public static class CreatePreventedException extends XSDException
	{
		static final long serialVersionUID = -461791284075587101L;
	
		public CreatePreventedException(String kind)
		{
			super(new String[]{ kind }, null);
		}
	}
	
	/**
	 * Objects of this kind can not be updated
	 */
	public static class UpdatePreventedException extends XSDException
	{
		static final long serialVersionUID = 4426930393748106283L;
	
		public UpdatePreventedException(String kind)
		{
			super(new String[]{ kind }, null);
		}
	}
	
	
	/**
	 * Exports cannot be migrated
	 */
	public static class MigratePreventedException extends XSDException
	{
		static final long serialVersionUID = -1437768938322872713L;
	
		public MigratePreventedException(String kind)
		{
			super(new String[]{ kind }, null);
		}
	}
	
	/**
	 * MethodCallException exception  should not normaly occur
	 */
	public static class MethodCallException extends XSDException
	{
		static final long serialVersionUID = 3620522819090046870L;
	
		public MethodCallException(String methodName, String errMsg)
		{
			// Method name first, error message second.
			super(new String[]{ methodName , errMsg}, null);
		}
	}
	
	/**
	 *  InvalidXSDException exception  Uknown or not valid XSD
	 */
	public static class InvalidXSDException extends XSDException
	{
		static final long serialVersionUID = 5814466585682625549L;
	
		public InvalidXSDException()
		{
			super(new String[]{ "" }, null);
		}
	}
	
	/**
	 *  XSDResourceNotFoundException exception  XSD resource not found 
	 */
	public static class XSDResourceNotFoundException extends XSDException
	{
		static final long serialVersionUID = -2196746006588354667L;
	
		public XSDResourceNotFoundException(String resourceName)
		{
			super(new String[]{ resourceName }, null);
		}
	}
	
	/**
	 * UnexpectedExportException exception 
	 */
	public static class UnexpectedExportException extends XSDException
	{
		static final long serialVersionUID = 8548296420460489103L;
	
		public UnexpectedExportException(Exception ex)
		{
			super(null, ex);
		}

		public UnexpectedExportException(Throwable t)
		{
			// The Exception-typed base constructor cannot take an Error, so any non-Exception
			// throwable is wrapped in UndeclaredThrowableException; an Exception passes through as
			// is.
			super(null, t instanceof Exception ? (Exception) t : new java.lang.reflect.UndeclaredThrowableException(t));
		}
	}
	
	/**
	 * UnexpectedImportException exception 
	 */
	public static class UnexpectedImportException extends XSDException
	{
		static final long serialVersionUID = 3224733390510458647L;
	
		public UnexpectedImportException(Exception ex)
		{
			super(null, ex);
		}
	}

	/**
	 *  MissingCuidException exception 
	 */
	public static class MissingCuidException extends XSDException
	{
		static final long serialVersionUID = -6935502972419911816L;
	
		public MissingCuidException()
		{
			super(new String[]{ "" }, null);
		}
	}
	
	/**
	 *  MissingParentCuidException exception Missing the parent's CUID
	 */
	public static class MissingParentCuidException extends XSDException
	{
		static final long serialVersionUID = -4877117450268029832L;
	
		public MissingParentCuidException(String myCuid )
		{
			// The parameter is the object's own CUID, since the parent's is the one that is
			// missing.
			super(new String[]{ myCuid }, null);
		}
	}
	
	/**
	 * DuplicateXSDPrefixException exception - duplicate prefix. 
	 */
	public static class DuplicateXSDPrefixException extends XSDException
	{
		static final long serialVersionUID = 1L;

		public DuplicateXSDPrefixException( String prefix , String nsUri1, String nsUri2)
		{
			// The prefix, then both conflicting namespace URIs.
			super(new String[] { prefix , nsUri1, nsUri2}, null);
		}
	}

	/**
	 * UnknownKindException exception - unknown object kind. 
	 */
	public static class UnknownKindException extends XSDException
	{
		static final long serialVersionUID = 1L;

		public UnknownKindException( String kind)
		{
			super(new String[] { kind }, null);
		}
	}

	/**
	 * NameSpaceURIFormatException exception - malformed namespace URI. 
	 */
	public static class NameSpaceURIFormatException extends XSDException
	{
		static final long serialVersionUID = 1L;

		public NameSpaceURIFormatException( String nsUri , String fileName)
		{
			super(new String[] { nsUri , fileName}, null);
		}
		public NameSpaceURIFormatException( String nsUri , String fileName, Exception ex)
		{
			// Same parameters as the two-argument form, with the underlying exception kept as the
			// cause.
			super(new String[] { nsUri , fileName}, ex);
		}
	}
	
	/**
	 * MissingTypeInfoException exception - couldn't find type .typ file.
	 */
	public static class MissingTypeInfoException extends XSDException {

		static final long serialVersionUID = 1L;

		public MissingTypeInfoException(String packagePath) {
			// The package path that was searched is the only parameter.
			super(new String[] { packagePath }, null);
		}
	}	

	/**
	 * XSDVersionConflict exception - conflicting versions for a kind.
	 */
	public static class XSDVersionConflict extends XSDException {

		static final long serialVersionUID = 1L;

		public XSDVersionConflict(String kind, String typVersion , String objVersion) {
			// Kind, then the version from the type file, then the object's version.
			super(new String[] { kind, typVersion, objVersion }, null);
		}
	}	
	
	/**
	 * A recoverable FRS error occurred.
	 */
	public static class RecoverableFRSError extends XSDException {

		static final long serialVersionUID = 1L;

		public RecoverableFRSError(SDKException ex) {
			super(new String[] { ex.getMessage() }, ex);
		}
		
		public SDKException getFRSError() {
			// The cast matches the constructor, which passes its SDKException argument to the base
			// class as the cause.
			return (SDKException) this.getCause();
		}
	}		
	
	public static class MissingSourceDependenciesException extends XSDException
	{
		private static final long serialVersionUID = 1L;

		public MissingSourceDependenciesException(String cuids)
		{
			super(new String[]{ cuids }, null);			
		}
	}
	
    /**
     * Indicates that imported archive contains bad manifest file.
     */
	public static class ManifestFormatException extends XSDException
	{
		private static final long serialVersionUID = 0L;

		public ManifestFormatException ( String manifestName, int lineNum, String line, String details )
		{
			super ( new String[] { manifestName , "line " + lineNum + "('" + line + "'): " + details }, null);
		}
	}
	
    /**
     * Indicates that import operation was cancelled by user or client logic.
     */
	public static class ImportCancelledException extends XSDException
	{
		private static final long serialVersionUID = 0L;

		public ImportCancelledException ( )
		{
			// Empty parameter array: the message has nothing to substitute.
			super( new String[0], null );
		}
	}
	
    /**
     * Indicates that export operation was terminated by user or client logic.
     */
	public static class ExportTerminatedException extends XSDException
	{
		private static final long serialVersionUID = 0L;

		public ExportTerminatedException ( )
		{
			// Same empty parameter array as the import cancellation.
			super( new String[0], null );
		}
	}


	/**
	 * An error that ends a whole export rather than failing one object.
	 */
	public static abstract class XSDFatalException extends XSDException
	{
		private static final long serialVersionUID = 0L;

		/**
		 * Abstract, so only subclasses are created; it passes the parameters and cause straight
		 * through.
		 */
		protected XSDFatalException ( String[] messageParams, Exception ex )
		{
			super( messageParams, ex );
		}
	}
}
