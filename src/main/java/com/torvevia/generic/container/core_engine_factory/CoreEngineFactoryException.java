package com.torvevia.generic.container.core_engine_factory;

/**
 * Exception raised by the core engine factory
 */
@SuppressWarnings("serial")
public class CoreEngineFactoryException extends Exception
{
    /**
     * Category
     */
    private int             _majorCode                   = 0;

    /**
     * Both codes default to 0. Every throw in CoreEngineFactory passes 0 for the major and the
     * minor code.
     */
    private int             _minorCode                   = 0;

	/**
	 * create the exception with message
	 * @param s : message
	 */
	@SuppressWarnings("deprecation")
	public CoreEngineFactoryException( String s, int majorCode, int minorCode )
	{
		super( s );
        _majorCode = majorCode;        
        _minorCode = minorCode;        		
	}

	/**
	 * create the exception with nested exception
	 * @param cause : nested exception
	 * @param s : message
	 */
	public CoreEngineFactoryException( String s, Throwable cause, int majorCode, int minorCode )
	{
		// The cause is kept so that getCause reports the original failure.
		super( s, cause );
        _majorCode = majorCode;        
        _minorCode = minorCode;        		
	}
	
	public int getMajorCode()
	{
		return _majorCode;
	}
	
	public int getMinorCode()
	{
		return _minorCode;
	}
}
