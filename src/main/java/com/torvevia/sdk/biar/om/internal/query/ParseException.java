package com.torvevia.sdk.biar.om.internal.query;

/**
 * A query text that the object manager's query language does not accept.
 */
public class ParseException extends Exception
{
	private static final long serialVersionUID = 0L;

	public ParseException(Token token, String message)
	{
		super(token == null ? message : message + " at \"" + token.image + "\" (column " + token.column + ")");
	}
}
