/*
 * Defines a family of localized exceptions for schema-driven import and export. Each is a nested
 * subclass that packs its arguments into a string parameter array and an optional cause for the
 * base class. getResourceID maps any nested subclass back to one bundle named after the outer
 * class, so the text for every error kind lives in a single bundle. CESDKRuntimeException also
 * refreshes its first parameter from its cause when a message is requested, so the text follows
 * the requested locale. BIARException.EngineException wraps these instances for callers.
 */
package com.torvevia.sdk.biar.exception;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;

import java.util.Locale;

public class XSDException extends AbstractException {

	
	private static final long serialVersionUID = -3165917672485932887L;
	

	/**
	 * Every nested subclass below uses this two-argument form, passing only parameters and a cause
	 * and leaving bundle lookup to getResourceID.
	 */
	protected XSDException(
			String[] Pars, 
			Exception cause) {
		
		super(Pars, cause);
	}
	
	
	/**
	 * Supplies a fixed bundle path and an explicit message key to the base class, along with the
	 * parameters and cause.
	 */
	protected XSDException(
			String locID, 
			String[] Pars,
			Exception cause) {
		
		super(
			"com/torvevia/sdk/framework/xsd/pluginmetadata/exception/XSDExceptionResources",
			locID, 
			Pars, 
			cause);
	}

	
	/**
	 * Lets a caller name both the bundle and the message key explicitly.
	 */
	protected XSDException(
		String resourceID,
		String locID,
		String[] Pars,
		Exception cause) {
		
		super(resourceID, locID, Pars, cause);
	}
	
	
	//override the default resource bundle search algo to suit our needs
	protected String getResourceID() {
		// Example: XSDException$HashInvalid in package com.torvevia.sdk.biar.exception
		// yields "com/torvevia/sdk/biar/exception/XSDExceptionResources", so every nested
		// subclass shares the outer class's bundle.
		String resourceID = this.getClass().getName();

		// Dots become slashes so the class name can serve as a bundle path; the '$' of a nested
		// class name is left alone by this replace.
		resourceID = resourceID.replace('.', '/');
		int delim = resourceID.lastIndexOf('$');
		// For XSDException itself there is no '$', so the full name is kept and resolves to the
		// same bundle its nested classes use.
		if(delim != -1) resourceID = resourceID.substring(0, delim);

		return resourceID + "Resources";
	}
	
	
	public static class InvalidEnterpriseSession extends XSDException {
		static final long serialVersionUID = -6364251454126313028L;


		public InvalidEnterpriseSession() {
			// A single empty-string parameter is passed instead of null, so the parameter array
			// still has one slot when there is nothing to report.
			super( new String[] { "" }, null);
		}
	}
	
	
	public static class ImportFolderNotFoundException extends XSDException {
		static final long serialVersionUID = -2866331906865428125L;


		public ImportFolderNotFoundException(String arg) {
			// The folder argument becomes the only message parameter, and no cause is recorded.
			super( new String[] { arg }, null );
		}
	}
	
	
	public static class ImportFileNotFoundException extends XSDException {
		static final long serialVersionUID = 5327754433924888749L;


		public ImportFileNotFoundException(String arg) {
			super(new String[] { arg }, null);
		}
	}
	
	
	public static class ImportObjectNotInfoObject extends XSDException {
		static final long serialVersionUID = -8722863542231830398L;


		public ImportObjectNotInfoObject(String arg) {
			super(new String[] { arg }, null);
		}
	}
	
	
	public static class ImportInvalidElement extends XSDException {
		static final long serialVersionUID = -2494073814151562530L;


		public ImportInvalidElement(String arg) {
			super(new String[] { arg }, null);
		}
	}
	

	public static class RASSDKException extends XSDException {
		static final long serialVersionUID = -4885096057264090873L;


		public RASSDKException(Exception cause) {
			// Passes no parameter array, so only the wrapped cause carries detail.
			super( null, cause);
		}
	}
	
	
	public static class CESDKException extends XSDException {
		static final long serialVersionUID = 1900244073914804733L;


		public CESDKException(Exception cause) {
			// The cause's message is read here, so the cause must not be null. It is kept both as
			// the first parameter and as the chained cause;
			// BIARException.EngineException.wrap(SDKException) builds this type.
			super(new String[] { cause.getMessage() }, cause);
		}
	}
	
	
	public static class CESDKRuntimeException extends XSDException {

		
		private static final long serialVersionUID = -8636587624498539529L;

		public CESDKRuntimeException(SDKRuntimeException cause) {
			// The first parameter starts as the cause's default message and is overwritten with
			// locale-specific text by the two overrides below.
			super(new String[] { cause.getMessage() }, cause);
		}
		
		/**
		 * Writes the cause's text into slot 0 of the parameter arrays obtained from the base
		 * class, then lets the base class format the message.
		 */
		public String getMessage(Locale locale) {
			Throwable e = this.getCause();
			String[] Pars = this.getMessageParams();
			Object[] Pars2 = super.getCheckedExceptionMessageParams();
			
			// With a null cause nothing is rewritten, and the parameter captured at construction
			// is used as it is.
			if(e != null) {
				if(e instanceof SDKException)
					Pars[0] = ((SDKException) e).getMessage(locale);
				else if(e instanceof SDKRuntimeException)
				{
					// Only this branch also writes into the checked-exception parameters.
					// SDKException causes update just the message parameters, and any other cause
					// contributes its plain getMessage text.
					String errstr = ((SDKRuntimeException)e).getMessage(locale);
					Pars[0] = errstr;
					Pars2[0] = errstr;
				}
				else
					Pars[0] = e.getMessage();
			}
				
			
			return super.getMessage(locale);
		}
		
		
		/**
		 * Performs the same refresh as getMessage before the base class builds the detail text, so
		 * both texts use the requested locale.
		 */
		public String getDetailMessage(Locale locale) {
			Throwable e = this.getCause();
			String[] Pars = super.getMessageParams();
			Object[] Pars2 = super.getCheckedExceptionMessageParams();
			
			if(e != null) {
				if(e instanceof SDKException)
					Pars[0] = ((SDKException) e).getMessage(locale);
				else if(e instanceof SDKRuntimeException)
				{
					String errstr = ((SDKRuntimeException) e).getMessage(locale);
					Pars[0] = errstr;
					Pars2[0] = errstr;
				}
				else
					Pars[0] = e.getMessage();
			}
				
			
			return super.getDetailMessage(locale);
		}

	}
	
	
	public static class CreateObjectException extends XSDException {
		static final long serialVersionUID = -4069628733524644391L;


		public CreateObjectException(Exception cause) {
			// No parameters are passed; the failure is described only by the wrapped cause.
			super(null, cause);
		}
	}
	
	
	public static class InvalidExportFilePathException extends XSDException {
		static final long serialVersionUID = 8717737699719556644L;


		/**
		 * The cause form passes no parameters, while the String form below passes one parameter
		 * and no cause.
		 */
		public InvalidExportFilePathException(Exception cause) {
			super(null, cause);
		}	
		
		
		public InvalidExportFilePathException(String message) {
			super(new String[] { message }, null);
		}
	}
	
	
	public static class XSDNotFound extends XSDException {
		static final long serialVersionUID = -1650483406678905894L;

		
		public XSDNotFound(String kind, String version) {
			// Parameters are kept in order: kind first, version second.
			super(new String[] { kind, version }, null);
		}
	}
	
	
	public static class XSDParsingException extends XSDException {
		static final long serialVersionUID = -6286079094673560511L;
		

		/**
		 * Copies the cause's message into the first parameter at construction, so the cause must
		 * not be null; the String form records no cause.
		 */
		public XSDParsingException(Exception cause) {
			super(new String[] { cause.getMessage() }, cause);
		}
		
		
		public XSDParsingException(String message) {
			super(new String[] { message }, null);
		}
	}

	
	public static class MissingDependencies extends XSDException {
		static final long serialVersionUID = -7541797721700248430L;


		/**
		 * The whole set of ids travels as one string in a single parameter slot.
		 */
		public MissingDependencies(String cuids) {
			super(new String[] { cuids }, null);
		}
	}
	
	
	public static class ImportParsingException extends XSDException {
		static final long serialVersionUID = 5228627854917037308L;

		
		/**
		 * Same pattern as XSDParsingException: a non-null cause supplies its message as the
		 * parameter, while the String form has no cause.
		 */
		public ImportParsingException(Exception cause) {
			super(new String[] { cause.getMessage() }, cause);
		}
		
		
		public ImportParsingException(String message) {
			super(new String[] { message }, null);
		}
	}
	
	
	public static class InputOutputException extends XSDException {
		static final long serialVersionUID = 2305640145977179615L;

		
		public InputOutputException(Exception cause) {
			// Built by BIARException.EngineException.wrap(IOException); the cause's message is
			// captured once, here.
			super(new String[] { cause.getMessage() }, cause);
		}
	}

	
	public static class HashInvalid extends XSDException {
		static final long serialVersionUID = -7461346516783982068L;


		public HashInvalid() {
			// Uses an empty-string parameter, like InvalidEnterpriseSession.
			super(new String[] { "" }, null);
		}
	}
	
	
	public static class InvalidEnumItemException extends XSDException {
		static final long serialVersionUID = -4699011116700629705L;

		
		public InvalidEnumItemException(String enumName, String item) {
			// The enum name goes in the first slot and the rejected item in the second.
			super(new String[] { enumName, item }, null);
		}
	}
	
	
	public static class CreatePreventedException extends XSDException {
		static final long serialVersionUID = -461791284075587101L;

		
		public CreatePreventedException(String type) {
			// The type string is the only parameter; the update and migrate variants below follow
			// the same shape.
			super(new String[] { type }, null);
		}
	}
	
	
	public static class UpdatePreventedException extends XSDException {
		static final long serialVersionUID = 4426930393748106283L;

		
		public UpdatePreventedException(String type) {
			super(new String[] { type }, null);
		}
	}
	
	
	public static class MigratePreventedException extends XSDException {
		static final long serialVersionUID = -1437768938322872713L;

		
		public MigratePreventedException(String type) {
			super(new String[] { type }, null);
		}
	}

	
	public static class MethodCallException extends XSDException {
		static final long serialVersionUID = 3620522819090046870L;

		
		public MethodCallException(String method, String detail) {
			// The method name comes first and the detail text second.
			super(new String[] { method, detail }, null);
		}
	}

	
	public static class InvalidXSDException extends XSDException {
		static final long serialVersionUID = 5814466585682625549L;


		public InvalidXSDException() {
			// Uses a single empty-string parameter, so the array has one slot.
			super(new String[] { "" }, null);
		}
	}
	
	
	public static class XSDResourceNotFoundException extends XSDException {
		static final long serialVersionUID = -2196746006588354667L;

		
		public XSDResourceNotFoundException(String resource) {
			// The resource name is the only parameter.
			super(new String[] { resource }, null);
		}
	}
	
	
	public static class UnexpectedExportException extends XSDException {
		static final long serialVersionUID = 8548296420460489103L;


		public UnexpectedExportException(Exception cause) {
			// Passes no parameters; export failures without a specific kind rely on the chained
			// cause for detail.
			super(null, cause);
		}
	}
	
	
	public static class UnexpectedImportException extends XSDException {
		static final long serialVersionUID = 3224733390510458647L;


		public UnexpectedImportException(Exception cause) {
			// Passes no parameters, the import counterpart of UnexpectedExportException.
			super(null, cause);
		}
	}
	
	
	public static class MissingCuidException extends XSDException {
		static final long serialVersionUID = -6935502972419911816L;


		public MissingCuidException() {
			// Uses a single empty-string parameter, since there is no id to report.
			super(new String[] { "" }, null);
		}
	}
	
	
	public static class MissingParentCuidException extends XSDException {
		static final long serialVersionUID = -4877117450268029832L;


		public MissingParentCuidException(String myCuid) {
			// Reports the object's own id, taken from the myCuid argument.
			super(new String[] { myCuid }, null);
		}
	}


    /**
     * A namespace prefix for an XSD has been encountered in it's own namespace, which
     * has already been encountered as having another prefix.
     */
    public static class DuplicateXSDPrefixException extends XSDException {
		static final long		serialVersionUID	= 1;

		public DuplicateXSDPrefixException(String prefix, String targetNamespace1, String targetNamespace2) {
			// The shared prefix comes first, then the two target namespaces in the order given.
			super(new String[] { prefix, targetNamespace1, targetNamespace2 }, null);
		}
	}

	
	public static class UnknownKindException extends XSDException {
		static final long		serialVersionUID	= 1;


		public UnknownKindException(String kind) {
			// The unrecognized kind string is the only parameter.
			super(new String[] { kind }, null);
		}
	}

	
	/**
	 * The namespace URI has an invalid format.
	 */
	public static class NameSpaceURIFormatException extends XSDException {
		static final long		serialVersionUID	= 1;


		public NameSpaceURIFormatException(String uri, String details) {
			// Both forms carry the URI and details; only the second records a chained cause.
			super(new String[] { uri, details }, null);
		}
		
		
		public NameSpaceURIFormatException(String uri, String details, Exception cause) {
			super(new String[] { uri, details }, cause);
		}
	}
	
	
	/**
	 * The type info of the object is null. Must not be null.
	 */
	public static class MissingTypeInfoException extends XSDException {
		static final long		serialVersionUID	= 1;


		public MissingTypeInfoException(String typeName) {
			// The type name is the only parameter.
			super(new String[] { typeName }, null);
		}
	}
	
	
	public static class XSDVersionConflict extends XSDException {
		static final long		serialVersionUID	= 1;


		public XSDVersionConflict(String kind, String version, String details) {
			// Parameters are kind, version and details, in that order.
			super(new String[] { kind, version, details }, null);
		}
	}
	
	
	/** The FRS file could not be copied, but we don't want to abort the whole thing over it */
	public static class RecoverableFRSError extends XSDException {
		static final long		serialVersionUID	= 1;
		
		
        public RecoverableFRSError(Exception cause) {
            // Reads the cause's message at construction, so the cause must not be null.
            super(new String[] { cause.getMessage() }, cause);
        }
	}
	
	
	public static class InvalidXMLCharacterException extends XSDException
	{
		private static final long serialVersionUID = -8095002920355965067L;

		public InvalidXMLCharacterException(String message, char badChar)
		{
			// badChar becomes a one-character string in the second slot, so the character can be
			// formatted like the other string parameters; for example, 'x' becomes "x".
			super(new String[] { message, new String(new char[]{badChar}) }, null);
		}
	}
	
	
	public static class MissingSourceDependenciesException extends XSDException {
		private static final long		serialVersionUID	= 1;


		public MissingSourceDependenciesException(String cuids) {
			// The whole set of source ids is passed as a single string parameter.
			super(new String[] { cuids }, null);
		}
	}
}
