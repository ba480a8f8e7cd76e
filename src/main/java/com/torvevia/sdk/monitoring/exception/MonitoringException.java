package com.torvevia.sdk.monitoring.exception;

import com.torvevia.sdk.monitoring.common.utils.SDKLocHandler;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A checked exception whose text is resolved once at construction with a null locale and stored in
 * errorMessage. Only the constructors that take an Exception pass a cause to super, so in the
 * others getMessage() is null.
 */
public class MonitoringException extends Exception {

	/**
	 * Message to display.
	 */
	public String errorMessage = "";
	
	/**
	 * Final and set by every constructor; it is the only input getLocalizedMessage uses to resolve
	 * the text again.
	 */
	private final String resourceKey;
	
	/**
	 * Description of the error.
	 */
	private String details = null;
	
	/**
	 * Raw Stack trace.
	 */
	private String rawStackTrace = null;

	/**
	 * Reason for the error.
	 */
	private String reason = null;
	
	/**
	 * Parameters for resolving the resource handle.
	 */
	private Object[] params=null; // incoming params for the message
	/**
	 * Kept apart from the Throwable cause; setRawException does not change getCause().
	 */
	private Exception rawException = null;	// incoming true exception
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor.
	 * 
	 * @param pResourceKey - Resource key of the message to display.
	 */ 
	public MonitoringException(String pResourceKey)
	{
        this.resourceKey = pResourceKey;
        this.errorMessage  = SDKLocHandler.label(pResourceKey, null);
	}
	
	public MonitoringException(String pResourceKey,Object[] pParams)
	{
		// The label is a MessageFormat pattern. For example, "Probe {0} failed" with {"X"} gives
		// "Probe X failed". A single quote in the label starts a literal section.
		this.errorMessage = MessageFormat.format(SDKLocHandler.label(pResourceKey, null),pParams);
        this.resourceKey = pResourceKey;		
        this.params = pParams;
	}

	public MonitoringException(String pResourceKey, Exception pException)
	{
		super(pException);
		this.rawException = pException;
        this.resourceKey = pResourceKey;
        this.errorMessage  = SDKLocHandler.label(pResourceKey, null);
	}
	

	public MonitoringException(String pResourceKey,Object[] pParams, Exception pException)
	{
		super(pException);
		this.rawException = pException;
	    this.resourceKey = pResourceKey;
        this.params = pParams;
		this.errorMessage = MessageFormat.format(SDKLocHandler.label(pResourceKey, null),pParams);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param pResourceKey - Resource key of the message to display.
	 * @param pdetails - Description of the error.
	 * @param preason  - Reason for the error.
	 */ 
	public MonitoringException(String pResourceKey, String pdetails, String preason)
	{
		this.resourceKey = pResourceKey;
		this.errorMessage    = SDKLocHandler.label(pResourceKey, null);
		this.details = pdetails;
		this.reason  = preason;
	}
	
    /**
	 * @return Returns the rawStackTrace.
	 */
	public String getRawStackTrace() {
		return rawStackTrace;
	}

	/**
	 * @param pRawStackTrace The rawStackTrace to set.
	 */
	public void setRawStackTrace(String pRawStackTrace) {
		this.rawStackTrace = pRawStackTrace;
	}

	/**
	 * This overloads Throwable.getLocalizedMessage() but does not override it, so the no-argument
	 * form ignores the resource key.
	 */
	public String getLocalizedMessage (Locale pLocale) 
	{
		// With no params, the label is returned unformatted, so braces and quotes show literally.
		// An empty array still goes through MessageFormat.
		if(null==this.params)
			return SDKLocHandler.label(this.resourceKey,pLocale);

		//The params have been set, so the message format has to be resolved
		return MessageFormat.format(SDKLocHandler.label(this.resourceKey,pLocale),this.params);
	}

	
	public String get_message() {
		return this.errorMessage;
	}

    public String getResourceKey() {
        return resourceKey;
    }
	
	public String get_details() {
		return this.details;
	}

	public void set_details(String _details) {
		this.details = _details;
	}

	public String get_reason() {
		if(this.reason != null)
			return this.reason;
		
		// A null reason reads as "Unknown" here, but get_description leaves the reason out
		// entirely.
		return "Unknown";
	}

	/**
	 * @param _reason The reason to set.
	 */
	public void set_reason(String _reason) {
		this.reason = _reason;
	}
	
	/**
	 * Returns a complete description of the exception in String format.
	 * 
	 * @return String sContent
	 */
	public String get_description()
	{
		// Example output: "Error : msg - Details : d - Possible reason : r", with each part
		// skipped when its field is null.
		StringBuffer sContent = new StringBuffer();
		if( errorMessage != null )
		{
			sContent.append( "Error : " );
			sContent.append( errorMessage );
		}
		
		if( details != null )
		{
			sContent.append( " - Details : " );
			sContent.append( details );
		}
		
		if( reason != null )
		{
			sContent.append( " - Possible reason : " );
			sContent.append( reason );
		}
		
		return sContent.toString();
	}
	
	public Exception getRawException() {
		return rawException;
	}

	public void setRawException(Exception rawException) {
		this.rawException = rawException;
	}
}
