/*
 * Exposes the required dependencies stored in a federation bag as a set counted by SI_TOTAL,
 * wrapping the nested bag of each entry in a RequiredDependency.
 */
package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IRequiredDependency;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Read-only set of the required dependencies of a federation (SI_REQUIRED_DEPENDENCIES).
 */
class RequiredDependencies extends AbstractSDKSet<IRequiredDependency>
{
    public RequiredDependencies(PropertyBag bag)
    {
        // Unlike RelationshipOptions, no name property id is passed here.
        super(bag, PropertyIDs.SI_TOTAL, true);
    }

    protected IRequiredDependency createCollectionObject(int index)
    {
        return new RequiredDependency((PropertyBag)m_bag.get(index));
    }
}
