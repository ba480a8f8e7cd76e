package com.torvevia.sdk.biar.utility;

import com.dranetor.celib.exception.AbstractException;

/**
 * The Exception classes for use with the entire xsd util package
 * 
 */
public class XSDUtilityException extends AbstractException
{
	
	/**
	 * Protected, so outside this package only the nested subclasses can build one. imsg and e go
	 * to AbstractException unchanged.
	 */
	protected XSDUtilityException(String[] imsg, Exception e)
	{
		super(imsg, e);
	}
	
	/**
	 * Exception to indicate that the action being performed
	 * could not be determined
	 *
	 */
	public static class ActionNotDetermined extends XSDUtilityException
	{
		public ActionNotDetermined()
		{
			// Passes no strings and no cause, so only the subclass type tells which check failed.
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that no username could be found
	 *
	 */
	public static class NoUserName extends XSDUtilityException
	{
		public NoUserName()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that no password could be found
	 *
	 */
	public static class NoPassword extends XSDUtilityException
	{
		public NoPassword()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that no cms name could be found
	 *
	 */
	public static class NoCMSName extends XSDUtilityException
	{
		public NoCMSName()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that no authentication method could be found
	 *
	 */
	public static class NoAuthenticationMethod extends XSDUtilityException
	{
		public NoAuthenticationMethod()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that xml validation failed
	 * during an import
	 *
	 */
	public static class XMLValidationDuringImport extends XSDUtilityException
	{
		public XMLValidationDuringImport()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that no query was supplied
	 *
	 */
	public static class NoQuery extends XSDUtilityException
	{
		public NoQuery()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that when importing, if no import file location was supplied
	 *
	 */
	public static class NoImportFileLoc extends XSDUtilityException
	{
		public NoImportFileLoc()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to indicate that when exporting, if no export file location was supplied
	 *
	 */
	public static class NoExportFileLoc extends XSDUtilityException
	{
		public NoExportFileLoc()
		{
			super(null,null);
		}
	}
	
	/**
	 * Exception to wrap other types of exceptions
	 *
	 */
	public static class ExceptionWrapper extends XSDUtilityException
	{
		public ExceptionWrapper(Exception e)
		{
			// A null e throws NullPointerException here, since getClass() is called on it. The
			// array always holds two entries in this order: the wrapped class name, then its
			// localized message, which may be null.
			super(new String[]{e.getClass().getName(), e.getLocalizedMessage()}, e);
		}
	}
	
	/**
	 * Exception that indicates an invalid CMS Query
	 *
	 */
	public static class InvalidCMSQueryException extends XSDUtilityException
	{
		public InvalidCMSQueryException(String query)
		{
			// The query string is the only array entry, and no cause is attached.
			super(new String[]{query}, null);
		}
	}
}
