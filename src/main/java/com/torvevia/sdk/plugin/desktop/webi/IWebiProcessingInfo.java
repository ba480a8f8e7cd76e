package com.torvevia.sdk.plugin.desktop.webi;

import com.torvevia.sdk.plugin.desktop.webi.internal.IWebiPrompts;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo;

/**
 * Processing information of a Webi document.
 */
public interface IWebiProcessingInfo extends IViewingServerGroupInfo, IProcessingPublicationInfo {
    /**
     * @return true if pre-cache HTML is enabled for this WebiReport
     */
    public boolean isPreCacheHTMLEnabled() throws SDKException;

    /**
     * Sets whether pre-cache HTML is enabled for this WebiReport
     */
    public void setPreCacheHTMLEnabled(boolean enable);

    /**
     * @return true if pre-cache PDF is enabled for this WebiReport
     */
    public boolean isPreCachePDFEnabled() throws SDKException;

    /**
     * Sets whether pre-cache PDF is enabled for this WebiReport
     */
    public void setPreCachePDFEnabled(boolean enable);

    /**
     * @return true if pre-cache XLS is enabled for this WebiReport
     */
    public boolean isPreCacheXLSEnabled() throws SDKException;

    /**
     * Sets whether pre-cache XLS is enabled for this WebiReport
     */
    public void setPreCacheXLSEnabled(boolean enable);

    /**
     * Returns the pre-cache types of this WebiReport.
     */
    public IPrecacheTypes getPrecacheTypes() throws SDKException;

    /**
     *  Gets the IWebiFormatOptions object that contains the options
     *  for each format of Webi, Excel, PDF, MHTML, CSV,
     *
     * @return IWebiFormatOptions
     */
    public IWebiFormatOptions getWebiFormatOptions();

    /**
     * @return true if prompt on-demand viewing is enabled, false otherwise
     */
    public boolean isPromptOnDemandViewing() throws SDKException;

    /**
     * Sets whether prompt on-demand viewing is enabled.
     * @param value whether to enable prompt on-demand
     */
    public void setPromptOnDemandViewing(boolean value);

    /**
     * Retrieves whether this WebiReport has prompts.
     * @return true if the WebiReport contains prompts, false otherwise
     */
    public boolean hasPrompts() throws SDKException;

    /**
     * Retrieves an object that allows you to access the prompts for this document.
     * <p>
     * @return Prompts object contained in this document
     * @exception SDKException if there is a server error
     */
    public IWebiPrompts getPrompts() throws SDKException;

    /**
     * Gets the name of the locale that the user provided input values in.
     *
     * @return userInputLocale
     */
    public String getUserInputLocaleName() throws SDKException;

    /**
     * Sets the name of the locale that the user provided input values in.
     *
     * @param localeName the locale name
     */
    public void setUserInputLocaleName(String localeName) throws SDKException;
}
