package com.torvevia.sdk.biar.om.internal.query;

import java.util.ArrayList;

/**
 * A node of the syntax tree of a query: its kind (see QueryParser), its children and the tokens it
 * spans.
 */
public class Node
{
	private final int m_id;
	private final Node m_parent;
	private final ArrayList<Node> m_children = new ArrayList<Node>();
	private Token m_first;
	private Token m_last;

	Node(int id, Node parent, Token first)
	{
		m_id = id;
		m_parent = parent;
		m_first = first;
		if (parent != null)
			parent.m_children.add(this);
	}

	void setLast(Token last)
	{
		m_last = last;
	}

	public int getID()
	{
		return m_id;
	}

	public Token getFirst()
	{
		return m_first;
	}

	public Token getLast()
	{
		return m_last;
	}

	public Node jjtGetParent()
	{
		return m_parent;
	}

	public int jjtGetNumChildren()
	{
		return m_children.size();
	}

	public Node jjtGetChild(int i)
	{
		return m_children.get(i);
	}
}
