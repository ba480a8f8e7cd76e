package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

/**
 * This class represents the Path node properties.
 *
 */
public class PathValue
{

	/**
	 * All three values start as null, and each setter stores its argument unchecked. A getter
	 * returns null until its own setter has run.
	 */
	private Object m_folderType = null;
	private Object m_folderName = null;
	private Object m_folderID = null;
	
	/**
	 * Getter for the Folder's type.
	 */
	public Object getFolderType()
	{
		return this.m_folderType;
	}
	
	/**
	 * Getter for the foldername
	 */
	public Object getFolderName()
	{
		return this.m_folderName;
	}
	
	/**
	 * Getter for the folderID
	 */
	public Object getFolderID()
	{
		return this.m_folderID;
	}
	
	/**
	 * Setter for the folderType
	 */
	public void setFolderType( Object value )
	{
		this.m_folderType = value;
	}
	
	/**
	 * Setter for the folderName
	 */
	public void setFolderName( Object value )
	{
		this.m_folderName = value;
	}
	
	/**
	 * Setter for the folderID
	 */
	public void setFolderID( Object value )
	{
		this.m_folderID = value;
	}
	
}
