package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IRequiredDependency;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * One required dependency, backed by a property bag. Unlike SupportedDependency it exposes no ID
 * or description, and each getter reads the bag directly.
 */
public class RequiredDependency implements IRequiredDependency
{
    PropertyBag     m_bag;
    
    public RequiredDependency(PropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * Returns Name of the Required Dependency.
     *
     * @return Name of the required Dependency
     */
    public String getName()
    {
        return m_bag.getString(PropertyIDs.SI_NAME);
    }


    /**
     * Returns the relationship direction of the RequiredDependency.
     *
     * @return an integer indicating the relationship direction.
     */
    public int getRelationshipDirection()
    {
        // The direction is returned as the raw stored integer, without conversion.
        return m_bag.getInt(PropertyIDs.SI_RELATIONSHIP_DIRECTION);
    }

}
