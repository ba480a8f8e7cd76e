package com.torvevia.sdk.plugin.desktop.webi;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * A Webi prompt with its values and data providers.
 */
public interface IWebiPrompt
{
	/**
	* Returns the name of this Webi Prompt.
	*
	* @return WebiPrompt name
	*/
	public String getName() throws SDKException;

	/**
	* Returns true if this Webi Prompt is marked as being skipped.
	*
	* @return skipped flag
	*/
	public boolean isSkipped() throws SDKException;

	/**
	* Sets whether this Webi Prompt should be skipped.
	*
	* @param skipped  If true, this prompt should be skipped. If false, the prompt
	* 			  should not be skipped.
	*/
	public void setSkipped(boolean skipped);

	/**
	* Returns the answers associated with this Webi prompt.
	*
	* @return WebiPrompt answer
	*/
	public List<String> getValues() throws SDKException;

	/**
	* Returns the answerIndexes associated with this Webi prompt.
	*
	* @return WebiPrompt answerIndex
	*/
	public List<String> getValueIndexes() throws SDKException;

	/**
	* Return the IDs of the dataproviders.
	*
	* @return DataProvider IDs
	*/
	public List<?> getDataProviders() throws SDKException;
}
