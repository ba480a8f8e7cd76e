/*
 * Process-wide singleton registry of admin connections keyed by connection id, where closing a
 * connection disconnects it and drops it from the map.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;

import java.util.HashMap;
import java.util.Iterator;

public class Model
{
	private static Model _instance = null;
	private java.util.HashMap<Integer,IAdminConnection> _connections = null;
	
	static
	{
		_instance = new Model();	
	}
	
	public static Model instance()
	{
		return _instance;
	}
	
	private Model()
	{
		this._connections = new java.util.HashMap<Integer,IAdminConnection>();
	}
	
	public void closeConnection(IAdminConnection conn)
	{
		try
		{
			if (conn != null)
				conn.disconnect();
		}
		catch (Throwable t)
		{
			t.printStackTrace();			
		}
		// Removal runs even when disconnect threw, so a failing connection still leaves the
		// registry.
		_connections.values().remove(conn);		
	}
	
	public void closeConnections()
	{
		// Iterates over a copy because closeConnection removes entries from the map during the
		// loop.
		Iterator<IAdminConnection> it = new java.util.ArrayList<IAdminConnection>(_connections.values()).iterator();
		while (it.hasNext())
			closeConnection(it.next());
		_connections.clear();
	}

	public void addConnection(IAdminConnection conn)
	{
		// A connection with an id already registered replaces the earlier entry.
		this._connections.put(new Integer(conn.getId()),conn);
	}
		
	public IAdminConnection getConnection(int id)
	{
		return this._connections.get(new Integer(id));
	}
	
}
