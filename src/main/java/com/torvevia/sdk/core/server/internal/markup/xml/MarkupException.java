/*
 * Defines an unchecked exception for markup writing that can carry a message, a wrapped cause, or
 * both.
 */
package com.torvevia.sdk.core.server.internal.markup.xml;

/**
 * Wraps all kind of markup exceptions
 */
public class MarkupException extends RuntimeException
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Protected constructors let only subclasses and classes in this package create one.
	 */
	protected MarkupException()
	{
		super();
	}
	
	protected MarkupException(String msg)
	{
		super(msg);
	}

	protected MarkupException(Throwable t)
	{
		super(t);
	}
	
	protected MarkupException(String s, Throwable t)
	{
		super(s, t);
	}
}
