package com.torvevia.generic.container.core_engine_factory;

/**
 * Out-parameter filled in by an invocation. A new instance starts as success with error code 0 and
 * an empty reason, so only a failure has to write to it.
 */
public class CoreEngineInvocationStatus
{
	/**
	 * undefined status (invocation not started)
	 */
	static public final int	INVOCATION_UNDEFINED	= 0x00000000;

	/**
	 * Invocation status: success
	 */
	static public final int	INVOCATION_SUCCESS		= 0x00000001;

	/**
	 * invocation status: failed, error has occurred
	 */
	static public final int	INVOCATION_FAILED		= 0x00000002;

	/**
	 * Error code: no error
	 */
	static public final int	ERROR_CODE_NO_ERROR		= 0x00000000;

	/**
	 * Error code: unattended error
	 */
	static public final int	ERROR_CODE_UNDEFINED_ERROR		= 0x00000001;

	/**
	 * Status code
	 */
	public int				status			= INVOCATION_SUCCESS;

	/**
	 * reason in case of error
	 */
	public String			reason			= "";

	/**
	 * Error code
	 */
	public int				errorCode		= 0;

	/**
	 * Exception
	 */
	private Throwable		_except			= null;

	/**
	 * Constructor
	 * @param status
	 * @param errorCode
	 * @param message
	 * @param e
	 */
	public CoreEngineInvocationStatus( int status, int errorCode, String message, Throwable e )
	{
		// The message is stored as the reason. Any int is accepted for status and error code.
		this.status = status;
		this.reason = message;
		this.errorCode = errorCode;
		_except = e;
	}

	/**
	 * Constructor
	 */
	public CoreEngineInvocationStatus()
	{
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Set the status code
	 * @param status
	 */
	public void setStatus( int status )
	{
		this.status = status;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get the status code
	 * @return
	 */
	public int getStatus()
	{
		return status;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Set reason
	 * @param message
	 */
	public void setReason( String message )
	{
		this.reason = message;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get the reason
	 * @return
	 */
	public String getReason()
	{
		return reason;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Set the error code
	 * @param error
	 */
	public void setErrorCode( int error )
	{
		this.errorCode = error;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get the error code
	 * @return
	 */
	public int getErrorCode()
	{
		return errorCode;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Set the exception
	 * @param e
	 */
	public void setException( Throwable e )
	{
		// Only stores the throwable. Status and error code must be set separately, as
		// CoreEngineFactory.executeMethod does.
		_except = e;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get the exception
	 * @return
	 */
	public Throwable getException()
	{
		return _except;
	}
}
