package com.torvevia.sdk.plugin.desktop.clientaction.internal;

import com.torvevia.sdk.plugin.desktop.clientaction.IClientAction;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 
 * Internal class that implements the ClientAction meta object.
 * 
 * The only typecastable interface is IClientAction
 * 
 *
 */

public class ClientAction extends AbstractClientActionCore implements IClientAction
{
    /**
     * Created on first access, like the relationship collections in the base class.
     */
    private Collection m_actionSets;
    
/**
 * Empty hook. resetRelationships below never calls it, so next-action links are left unchanged by
 * reset().
 */
protected void resetNextActionRelationship(Map cuidToIdMap) throws SDKException
{
}
    
/**
 * Empty hook. It is never called during reset(), so previous-action links are left unchanged.
 */
protected void resetPreviousActionRelationship(Map cuidToIdMap) throws SDKException
{
}

/**
 * Reads from the applied bag, and a missing property reads as false. The setters below may mark
 * the object custom through setAppliedProp.
 */
public boolean isSinglePageActionSetSupported() throws SDKException
{
    return getBoolProp(PropertyIDs.SI_SP_ACTIONSET_SUPPORTED);
}

public void setSinglePageActionSetSupported(boolean val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_SP_ACTIONSET_SUPPORTED, (val ? Boolean.TRUE : Boolean.FALSE));
}

public boolean isMultiPageActionSetSupported() throws SDKException
{
    return getBoolProp(PropertyIDs.SI_MP_ACTIONSET_SUPPORTED);
}

public void setMultiPageActionSetSupported(boolean val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_MP_ACTIONSET_SUPPORTED, (val ? Boolean.TRUE : Boolean.FALSE));
}

public boolean isStandaloneSupported() throws SDKException
{
    return getBoolProp(PropertyIDs.SI_STANDALONE_SUPPORTED);
}

public void setStandaloneSupported(boolean val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_STANDALONE_SUPPORTED, (val ? Boolean.TRUE : Boolean.FALSE));
}

public boolean isTerminal() throws SDKException
{
    return getBoolProp(PropertyIDs.SI_IS_TERMINAL);
}

public void setTerminal(boolean val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_IS_TERMINAL, (val ? Boolean.TRUE : Boolean.FALSE));
}

public boolean isVisible() throws SDKException
{
    return getBoolProp(PropertyIDs.SI_IS_VISIBLE);
}

public void setVisible(boolean val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_IS_VISIBLE, (val ? Boolean.TRUE : Boolean.FALSE));
}

/**
 * A fresh list is returned on each call, so anything added to it is never stored.
 */
public Collection getNextActions() throws SDKException
{
    // Action-to-action relationships are not supported; always empty.
    return new ArrayList();
}

public Collection getPreviousActions() throws SDKException
{
    // Action-to-action relationships are not supported; always empty.
    return new ArrayList();
}

/**
 * Backed by SI_ACTION_ACTION_SETS. Like plugins, applications and usages, this relationship is
 * restored by reset().
 */
public Collection getActionSets() throws SDKException
{
    if (m_actionSets == null)
    {
        m_actionSets = new ObjectRelatives();
        ((ObjectRelatives)m_actionSets).initialize(PropertyIDs.SI_ACTION_ACTION_SETS, properties(), false, isNew());
    }
    return m_actionSets;
}

public void addPreviousAction(IInfoObject val) throws SDKException
{
    // Action-to-action relationships are not supported.
}

public void addNextAction(IInfoObject val) throws SDKException
{
    // Action-to-action relationships are not supported.
}

public void removePreviousAction(IInfoObject val) throws SDKException
{
    // Action-to-action relationships are not supported.
}

public void removeNextAction(IInfoObject val) throws SDKException
{
    // Action-to-action relationships are not supported.
}

/**
 * Plugins, applications and usages are rebuilt by the base class, then the action sets.
 */
protected void resetRelationships(Map cuidToIdMap) throws SDKException
{
    super.resetRelationships(cuidToIdMap);
    resetRelationship(PropertyIDs.SI_ACTION_ACTION_SETS, getActionSets(), cuidToIdMap);
}

}
