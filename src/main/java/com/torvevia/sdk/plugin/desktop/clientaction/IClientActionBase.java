package com.torvevia.sdk.plugin.desktop.clientaction;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;

/**
 * This interface provides methods used to set or read CE-known properties of the 
 * system repository object ClientAction.This interface follows Enterprise SDK 
 * practices for normal system objects.
 *
 */

public interface IClientActionBase
{
    
    /**
     * Returns whether the client action can be part of an action set containing only one 
     * client action object.
     *
     * @return whether the client action can be part of an action set containing only one client action object.
     */
    public boolean isSinglePageActionSetSupported() throws SDKException;

    
    /**
     * Sets whether the client action can be part of an action set containing only one 
     * client action object.
     *
     * @param val whether the client action can be part of an action set containing only one client action object.
     */
    public void setSinglePageActionSetSupported(boolean val) throws SDKException;

    
    /**
     * Returns whether the client action can be part of an action set containing multiple
     * client action objects.
     *
     * @return whether the client action can be part of an action set containing multiple client action objects.
     */
    public boolean isMultiPageActionSetSupported() throws SDKException;

    
    /**
     * Sets whether the client action can be part of an action set containing multiple 
     * client action objects.
     *
     * @param val whether the client action can be part of an action set containing multiple client action objects.
     */
    public void setMultiPageActionSetSupported(boolean val) throws SDKException;

    
    /**
     * Returns whether the client action can be used directly.
     *
     * @return whether the client action can be used directly.
     */
    public boolean isStandaloneSupported() throws SDKException;

    
    /**
     * Sets whether the client action can be used directly.
     *
     * @param val whether the client action can be used directly.
     */
    public void setStandaloneSupported(boolean val) throws SDKException;

    
    /**
     * Returns whether the client action terminates a succession of one or more client actions.
     *
     * @return whether the client action terminates a succession of one or more client actions.
     */
    public boolean isTerminal() throws SDKException;

    
    /**
     * Sets whether the client action terminates a succession of one or more client actions.
     *
     * @param val whether the client action terminates a succession of one or more client actions.
     */
    public void setTerminal(boolean val) throws SDKException;

    
    /**
     * Returns whether the client action is visible in the UI.
     *
     * @return whether the client action is visible in the UI.
     */
    public boolean isVisible() throws SDKException;

    
    /**
     * Sets whether the client action is visible in the UI.
     *
     * @param val whether the client action is visible in the UI.
     */
    public void setVisible(boolean val) throws SDKException;

    
    /**
     * Gets the collection of IClientAction objects in the next action for the current
     * IClientAction.
     *
     * @return the collection of IClientAction objects in the next action for the current IClientAction.
     */
    public Collection getNextActions() throws SDKException;

    
    /**
     * Gets the collection of IClientAction objects in the previous action for the current
     * IClientAction.
     *
     * @return the collection of IClientAction objects in the previous action for the current IClientAction.
     */
    public Collection getPreviousActions() throws SDKException;

    
    /**
     * Gets the collection of IActionSDO objects belonging to the IClientAction.
     *
     * @return the collection of IActionSDO objects belonging to the IClientAction.
     */
    public Collection getActionSets() throws SDKException;

    
    /**
     * Adds the specified IInfoObject object to the previous action of the current 
     * IClientAction.
     *
     * @param val an IInfoObject to add to the previous action of the current IClientAction.
     */
    public void addPreviousAction(IInfoObject val) throws SDKException;

    
    /**
     * Adds the specified IInfoObject object to the next action of the current IClientAction.
     *
     * @param val an IInfoObject to add to the next action of the current IClientAction.
     */
    public void addNextAction(IInfoObject val) throws SDKException;

    
    /**
     * Removes the specified IInfoObject object in the previous action of the current
     * IClientAction.
     *
     * @param val the IInfoObject to remove from the previous action of the current IClientAction.
     */
    public void removePreviousAction(IInfoObject val) throws SDKException;

    
    /**
     * Removes the specified IInfoObject object in the next action of the current IClientAction.
     *
     * @param val the IInfoObject to remove from the next action of the current IClientAction.
     */
    public void removeNextAction(IInfoObject val) throws SDKException;

}
