package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

/**
 * This class represents the File node in the schema.
 *
 */
public class FileValue
{
	/**
	 * Both values are untyped and start as null. Nothing here checks or converts them, so callers
	 * decide which types are stored.
	 */
	private Object m_name = null;
	private Object m_size = null;

	/**
	 * Getter for the 'name' property in the File node.
	 */
	public Object getName()
	{
		return this.m_name;
	}
	
	/**
	 * Setter for the 'name' property in the File node.
	 */
	public void setName( Object name )
	{
		this.m_name = name;
	}
	
	/**
	 * Getter for the 'size' property in the File node.
	 */
	public Object getSize()
	{
		return this.m_size;
	}
	
	/**
	 * Setter for the 'size' property in the File node.
	 */
	public void setSize( Object size )
	{
		this.m_size = size;
	}

}
