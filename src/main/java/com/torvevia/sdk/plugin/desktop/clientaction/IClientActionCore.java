package com.torvevia.sdk.plugin.desktop.clientaction;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Locale;

/**
 * This interface provides methods used to set or read CE-known properties of the 
 * system repository object ClientAction.This interface follows Enterprise SDK 
 * practices for normal system objects.
 *
 */

public interface IClientActionCore extends IInfoObject
{

    /**
     * Returns the display name of a client action object.
     *
     * @return the display name of a client action object.
     */
    public String getDisplayName(Locale locale) throws SDKException;
    
    /**
     * Sets the display name of a client action object. Use this method to specify a
     * helpful name for a client action object.
     *
     * @param val the display name of a client action object.
     */
    public void setDisplayName(Locale locale, String val) throws SDKException;

   
   /**
     * Gets the tooltip associated with a client action object. The tooltip displays at runtime
     * when the pointer is placed over the client action object.
     *
     * @return the tooltip of a client action object.
     */
    public String getTooltip(Locale locale) throws SDKException;
    
    
    /**
     * Sets the tooltip associated with a client action object. The tooltip displays at runtime
     * when the pointer is placed over the client action object.
     *
     * @param val the tooltip for the client action object.
     */
    public void setTooltip(Locale locale, String val) throws SDKException;

    
    /**
     * Gets the client action object type.
     *
     * @return the client action object type.
     */
    public String getType() throws SDKException;
    
    /**
     * Sets the client action object type.
     *
     * @param val the client action object type.
     */
    public void setType(String val) throws SDKException;

   
   /**
     * Returns the context path associated with the ClientAction.
     *
     * @return the context path associated with the ClientAction.
     */
    public String getContextPath() throws SDKException;
    
    
    /**
     * Sets the context path associated with the ClientAction.
     *
     * @param val the context path associated with the ClientAction.
     */
    public void setContextPath(String val) throws SDKException;

    
    /**
     * Returns the URL associated with the client action object. 
     *
     * @return the URL associated with the client action object.
     */
    public String getUrl() throws SDKException;
    
    
    /**
     * Sets the URL associated with the client action object.
     *
     * @param val the URL associated with the client action object.
     */
    public void setUrl(String val) throws SDKException;

    
    /**
     * Returns the icon used for a client action object.
     *
     * @return the icon used for a client action object.
     */
    public String getIconUrl() throws SDKException;
    
    
    /**
     * Sets the icon used for a client action object.
     *
     * @param val the icon used for a client action object.
     */
    public void setIconUrl(String val) throws SDKException;

    
    /**
     * Returns the URL associated with the help file for the client action object.
     *
     * @return the URL associated with the help file for the client action object.
     */
    public String getHelpUrl() throws SDKException;
    
    
    /**
     * Sets the URL associated with the help file for the client action object.
     *
     * @param val the URL associated with the help file for the client action object.
     */
    public void setHelpUrl(String val) throws SDKException;

    
    /**
     * Returns whether the client action is part of the installation of the repository.
     *
     * @return whether the client action is part of the installation of the repository.
     */
    public boolean isCustom() throws SDKException;
    
    
    /**
     * Sets whether the client action is part of the installation of the repository.
     *
     * @param val whether the client action is part of the installation of the repository.
     */
    public void setCustom(boolean val) throws SDKException;

    
    /**
     * Specifies whether the action is a high, normal, or low priority action.
     *
     * @return whether the action is a high, normal, or low priority action.
     */
    public int getPriority() throws SDKException;
    
    
    /**
     * Specifies whether the action is a high, normal, or low priority action.
     *
     * @param val whether the action is a high, normal, or low priority action.
     */
    public void setPriority(int val) throws SDKException;

    
    /**
     * Specifies whether the action can deal with multiple objects.
     *
     * @return whether the action can deal with multiple objects.
     */
    public boolean isBulkActionAllowed() throws SDKException;
    
    
    /**
     * Sets whether the action can deal with multiple objects.
     *
     * @param val whether the action can deal with multiple objects.
     */
    public void setBulkActionAllowed(boolean val) throws SDKException;

  
    /**
     * Gets the collection of IPlugin objects related to the ClientAction.
     *
     * @return the collection of IPlugin objects related to the ClientAction.
     */
    public Collection getPlugins() throws SDKException;
    
    
    /**
     * Gets the collection of IInfoObject objects related to the ClientAction.
     *
     * @return the collection of IInfoObject objects related to the ClientAction.
     */
    public Collection getApplications() throws SDKException;
    
    
    /**
     * Gets the collection of objects related to the ClientAction.
     *
     * @return the collection of objects related to the ClientAction.
     */
    public Collection getUsages() throws SDKException;
    

    /**
     * Resets properties of client action ojects to CE default values.
     *
     */
    public void reset() throws SDKException;


}
