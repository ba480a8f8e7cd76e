/*
 * Presents the entries of a property bag as a java.util.List through a PropertyArrayHelper keyed
 * on SI_TOTAL, and records the bag's SI_PRINCIPAL_ID. One constructor reads an existing bag; the
 * other sets up a bag with a zero total and the given principal. assumeProperties moves the list
 * onto another bag after copying three control properties into it. removeAll empties the bag and
 * marks it with SI_REMOVE_ALL.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;

class SerializedRights extends AbstractList
    implements ISDKElement
{

    public SerializedRights(IProperties bag)
    {
        m_bag = bag;
        // The principal is cached here so removeAll can write it back after the bag is emptied.
        m_principalID = m_bag.getInt(PropertyIDs.SI_PRINCIPAL_ID);
        m_arrayHelper = new PropertyArrayHelper((PropertyBag)m_bag, PropertyIDs.SI_TOTAL);
    }

    public SerializedRights(IProperties bag, int principalID)
    {
        m_bag = bag;
        // The zero total is written before the helper is built, so the helper starts from an empty
        // array.
        m_bag.setProperty(PropertyIDs.SI_TOTAL, 0);
        m_bag.setProperty(PropertyIDs.SI_PRINCIPAL_ID, principalID);
        m_principalID = principalID;
        m_arrayHelper = new PropertyArrayHelper((PropertyBag)m_bag, PropertyIDs.SI_TOTAL);
    }

    /**
     * Only add is overridden among the mutators, so AbstractList's set and remove throw
     * UnsupportedOperationException.
     */
    public void add(int index, Object element)
    {
        m_arrayHelper.add(index, element);
    }

    public Object get(int index)
    {
        if(m_arrayHelper == null)
            return null;
        return m_arrayHelper.get(index);
    }

    public int size()
    {
        if(m_arrayHelper == null)
            return 0;
        else
            return m_arrayHelper.size();
    }

    public void assumeProperties(IProperties sourceProps)
    {
        // Values move from the current bag into sourceProps before the switch. Keys absent from
        // the current bag leave sourceProps unchanged.
        copyProperty(PropertyIDs.SI_REMOVE_ALL, sourceProps);
        copyProperty(PropertyIDs.SI_PRINCIPAL_ID, sourceProps);
        copyProperty(PropertyIDs.SI_TOTAL, sourceProps);
        m_bag = sourceProps;
        // The helper is rebuilt because the old one is bound to the previous bag.
        m_arrayHelper = new PropertyArrayHelper((PropertyBag)m_bag, PropertyIDs.SI_TOTAL);
    }

    public void copy(IProperties destProps)
    {
        // Every entry of this bag is put into destProps, so the count, principal and elements all
        // travel together.
        destProps.putAll(m_bag);
    }

    void removeAll()
    {
        // After clearing, the principal and a zero total are written back, so the bag still
        // identifies its owner and reports an empty list, with SI_REMOVE_ALL set to true.
        m_arrayHelper.clear();
        ((PropertyBag)m_bag).removeAllLocal();
        m_bag.setProperty(PropertyIDs.SI_REMOVE_ALL, true);
        m_bag.setProperty(PropertyIDs.SI_PRINCIPAL_ID, m_principalID);
        m_bag.setProperty(PropertyIDs.SI_TOTAL, 0);
    }

    private void copyProperty(Integer key, IProperties destProps)
    {
        IProperty prop = m_bag.getProperty(key);
        if(prop != null)
            destProps.setProperty(key, prop.getValue());
    }

    private IProperties m_bag;
    private int m_principalID;
    private PropertyArrayHelper m_arrayHelper;
    private static final ILogger LOG;
    static 
    {
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.SerializedRights");
    }
}
