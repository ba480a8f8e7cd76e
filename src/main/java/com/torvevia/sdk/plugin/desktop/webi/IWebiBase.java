package com.torvevia.sdk.plugin.desktop.webi;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Basic definitions shared by Webi documents at SDK level.
 */
public interface IWebiBase extends IWebiProcessingInfo
{
	/**
	 * Returns the IDs of the universes used by the document.
	 */
	 public Set<Integer> getUniverses() throws SDKException;
	 
	 /**
	 * Returns the IDs of the DSL universes used by the document.
	 */
	 public Set<Integer> getDSLUniverses() throws SDKException;
	 
	 /**
	  * Returns the content locale of the Web Intelligence document,
	  * for example en_US or fr_FR.
	  * 
	  * @exception SDKException
	  * @return String of contentLocale
	  */
	 public String getContentLocale()throws SDKException;
	 
	 /**
	  * Sets the content locale of the Web Intelligence document,
	  * for example en_US or fr_FR.
	  * 
	  * @param sContentLocale the content locale
	  * @exception SDKException
	  */
	 public void setContentLocale(final String sContentLocale) throws SDKException;

	 /**
	  * This method retrieve the Document ID of the shared instance.
	  * 
	  * @exception SDKException
	  * @return  int
	  */
	 public int getAutosaveOriginalDocID() throws SDKException;
	 
	 /**
	  * This method sets the Document ID of the shared instance.
	  * 
	  * @param autosaveOriginalDocID the document ID
	  * @exception SDKException
	  */
	 public void setAutosaveOriginalDocID(final int autosaveOriginalDocID)throws SDKException;
	 
	 /**
	  * This method retrieve the document properties
	  * 
	  * @exception SDKException
	  * @return  IWebiDocProperties
	  */
	 public IWebiDocProperties getDocumentProperties() throws SDKException;
	 
	 /**
	  * This method retrieve the document prompts
	  * 
	  * @exception SDKException
	  * @return  IWebiDocPrompts
	  */
	 public IWebiDocPrompts getDocumentPrompts() throws SDKException;
	 
	 /**
	  * This method retrieve the document data providers
	  * 
	  * @exception SDKException
	  * @return  IWebiDocDataProviders
	  */
	 public IWebiDocDataProviders getDocumentDataProviders() throws SDKException;
	 
	 /**
	  * This method retrieve the list of locale of the translated content
	  * 
	  * @exception SDKException
	  * @return  list of locale names
	  */
	 public List<String> getDocL10NLocales() throws SDKException;
	 
	 /**
	  * This method sets the list of locale of the translated content
	  * 
	  * @param obaLocales - list of Locales
	  * @exception SDKException
	  */
	 public void setDocL10NLocales(final Locale[] obaLocales ) throws SDKException;
	 
	 /**
	  * This method retrieve the version of document properties
	  * 
	  * @exception SDKException
	  * @return  String
	  */
	 public String getDocumentPropertiesVersion() throws SDKException;
	 
	 /**
	  * Returns the IDs of the objects related to the given Webi object name.
	  * 
	  * @param sObjectName the Webi object name
	  * @return Set of object IDs
	  * @exception SDKException
	  */
	 public Set<Integer> getWebiObjectRelatives(final String sObjectName) throws SDKException;
	 
	 /**
	  * Removes all Webi object relations.
	  * 
	  * @exception SDKException
	  */
	 public void clearWebiObjectRelatives() throws SDKException;
}
