package com.torvevia.sdk.plugin.desktop.clientactionusage;

import com.dranetor.sdk.exception.SDKException;

import java.util.Collection;
import java.util.Locale;

/**
 * The interface defining properties for the ClientActionUsage object
 * 
 * 
 */
public interface IClientActionUsageBase
{
	/**
	 * Returns the localized display name of this Client Action Usage.
	 * 
	 * @param locale
	 *            The locale to use to retrieve the string.
	 * @return The localized name in the correct locale.
	 * @throws SDKException
	 */
	String getDisplayName(Locale locale) throws SDKException;

	/**
	 * Sets the localized display name of the Client Action Usage object.
	 * 
	 * @param locale
	 *            The locale to use to set the string.
	 * @throws SDKException
	 */
	void setDisplayName(Locale locale, String val) throws SDKException;

	/**
	 * Returns the localized tooltip of this Client Action Usage.
	 * 
	 * @param locale
	 *            The locale to use to retrieve the string.
	 * @return The localized tooltip in the correct locale.
	 * @throws SDKException
	 */
	String getTooltip(Locale locale) throws SDKException;

	/**
	 * Sets the localized tooltip of the Client Action Usage object.
	 * 
	 * @param locale
	 *            The locale to use to set the string.
	 * @throws SDKException
	 */
	void setTooltip(Locale locale, String val) throws SDKException;

	/**
	 * Returns the Context Path of the Client Action Usage Object.
	 * 
	 * @return A String containing the Context Path.
	 * @throws SDKException
	 */
	String getContextPath() throws SDKException;

	/**
	 * Sets the value of Context Path of the Client Action Usage object.
	 * 
	 * @throws SDKException
	 */
	void setContextPath(String val) throws SDKException;

	/**
	 * Returns the URL of the icon that should be used by the client when
	 * displaying this client action usage.
	 * 
	 * @return A String containing the icon URL.
	 * @throws SDKException
	 */
	String getIconUrl() throws SDKException;

	/**
	 * Sets the URL of the icon that should be used by the client when
	 * displaying this client action usage.
	 * 
	 * @throws SDKException
	 */
	void setIconUrl(String val) throws SDKException;

	/**
	 * Gets the Actions contained in this Client Action Usage Object.
	 * 
	 * @return a collection of IInfoObjects corresponding to the client actions
	 *         contained in this Client Action Usage Object.
	 * @throws SDKException
	 */
	Collection getActions() throws SDKException;

	/**
	 * Gets the Containers contained in this Client Action Usage Object
	 * 
	 * @return a collection of IInfoObjects corresponding to the client
	 *         containers contained in this Client Action Usage Object.
	 * @throws SDKException
	 */
	Collection getContainers() throws SDKException;

	/**
	 * Gets the custom data associated with this Client Action Usage Object.
	 * 
	 * @return Custom Data.
	 * @throws SDKException
	 */
	String getCustomData() throws SDKException;

	/**
	 * Sets the custom data associated with this Client Action Usage Object.
	 * 
	 * @param val -
	 *            new Custom Data.
	 * @throws SDKException
	 */
	void setCustomData(String val) throws SDKException;
}
