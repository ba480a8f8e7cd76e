package com.torvevia.sdk.biar.om.internal.query;

/**
 * One token of a query text; the tokens of a text are chained through next.
 */
public class Token
{
	public int kind;
	public String image;
	public Token next;
	int column;

	Token(int kind, String image, int column)
	{
		this.kind = kind;
		this.image = image;
		this.column = column;
	}
}
