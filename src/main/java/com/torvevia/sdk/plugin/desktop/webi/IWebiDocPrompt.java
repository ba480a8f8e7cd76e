/*
 * Declares read and write access to one document prompt: its ID, locale and question, int codes
 * for type, response type, order and origin, three boolean flags, and the IDs of the data
 * providers that use it.
 */
package com.torvevia.sdk.plugin.desktop.webi;

/**
 * One prompt of a document: question, type, response, order, origin and the data providers that use
 * it.
 */
public interface IWebiDocPrompt
{
	public String getID();

	public void setID(String newID);

	public String getLocale();

	public void setLocale(String locale);

	public String getQuestion();

	public void setQuestion(String question);

	public int getType();

	public void setType(int type);

	public int getResponseType();

	public void setResponseType(int responseType);

	public int getOrder();

	public void setOrder(int order);

	public int getOrigin();

	public void setOrigin(int origin);

	public boolean isOptional();

	public void setOptional(boolean optional);

	public boolean isPersistent();

	public void setPersistent(boolean persistent);

	public boolean hasIndexAware();

	public void setIndexAware(boolean indexAware);

	public int getDataProviderCount();

	public String getDataProvider(int index);

	/**
	 * Data provider IDs are read through a count and an index but written one ID per call.
	 */
	public void setDataProvider(String dataProviderID);
}
