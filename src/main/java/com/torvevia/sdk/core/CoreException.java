package com.torvevia.sdk.core;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class represents any possible exception that may
 * occur within the Core.
 * 
 */
public class CoreException  extends RuntimeException  
{	

	/**
	 * Default serialized form version.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The attached causes.
	 */
	private final List<Throwable> _attachedCauses = new ArrayList<Throwable>();

	/**
	 * Constructor for a new CoreException.
	 */
	public CoreException()
	{
		super();
	}
	
	/**
	 * Constructor for a new CoreException with a message and a cause.
	 *
	 * @param message the message.
	 * @param cause the cause.
	 */
	public CoreException(String message, Throwable cause) 
	{
		super(message, cause);
	}
	
	/**
	 * Constructor for a new CoreException with a message.
	 *
	 * @param message the message.
	 */
	public CoreException( String message )
	{
	  super(message);
	}
	
	
	/**
	 * Constructor for a new CoreException with a cause.
	 *
	 * @param cause the cause.
	 */
	public CoreException(Throwable cause)
	{
		super(cause);
	}
	
	/**
	 * Gets the colection of attached causes.
	 *
	 * @return all attached causes.
	 */
	public List<Throwable> getAttachedCauses() 
	{
		// The live list is returned; causes added to it are printed with this exception's trace.
		return _attachedCauses;
	}

    /**
     * The no-argument printStackTrace() also writes through this overload to System.err. The
     * PrintWriter overload does not print attached causes.
     */
    @Override
	public void printStackTrace( PrintStream errorStream ) {
		super.printStackTrace( errorStream );
        // Attached causes are printed in list order after the exception's own trace; null entries
        // are skipped.
        if ( !this.getAttachedCauses().isEmpty() ) {
            for ( Throwable attachedCause : _attachedCauses ) {
                if ( attachedCause != null ) {
                	attachedCause.printStackTrace( errorStream );
                }
            }
        }	
	}
}
