package com.torvevia.sdk.plugin.desktop.clientactionset;

import com.dranetor.sdk.exception.SDKException;

import java.util.Collection;

/**
 * The interface defining properties for the ClientActionSet object
 * 
 * 
 */
public interface IClientActionSetBase
{
	/**
	 * Returns the Page Type of the Client Action Set.
	 * 
	 * @return A String containing the Page Type.
	 * @throws SDKException
	 */
	String getPageType() throws SDKException;

	/**
	 * Sets the value of Page Type of the Client Action Set.
	 * 
	 * @throws SDKException
	 */
	void setPageType(String val) throws SDKException;

	/**
	 * Gets the Actions contained in this Client Action Set.
	 * 
	 * @return a collection of IInfoObjects corresponding to the client actions
	 *         contained in this client action set.
	 * @throws SDKException
	 */
	Collection getActions() throws SDKException;

}
