package com.torvevia.sdk.plugin.desktop.dependencyrule.internal;

import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Represents a using relationship of a dependency rule, backed by a property bag.
 */
public class UsingRelationship implements IUsingRelationship
{
    /**
     * Holds the caller's bag itself, not a copy. The getters read it on every call, so later
     * changes to the bag show through.
     */
    private PropertyBag m_bag;

    /**
     * Creates a new IUsingRelationship from the provided properties.
     * 
     * @param bag the properties of the relationship
     */
    UsingRelationship(PropertyBag bag)
    {
        m_bag = bag;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship#getID()
     */
    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship#getDirection
     * ()
     */
    public int getDirection()
    {
        return m_bag.getInt(PropertyIDs.SI_RELATIONSHIP_DIRECTION);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship#getPropertyBag()
     */
    public PropertyBag getPropertyBag()
    {
        // Returns the same bag this object reads, so edits by the caller change what getID and
        // getDirection report.
        return m_bag;
    }

}
