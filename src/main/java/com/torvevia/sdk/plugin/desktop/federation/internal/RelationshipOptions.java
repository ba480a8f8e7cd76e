/*
 * Exposes the relationship options stored in a federation bag as a read-only set, building one
 * RelationshipOption for each entry on demand.
 */
package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Read-only set of the relationship import options of a federation, named by SI_NAME.
 */
class RelationshipOptions extends AbstractSDKSet<IFederationRelationshipOption>
{
    public RelationshipOptions(PropertyBag bag)
    {
        // SI_TOTAL gives the entry count, and SI_NAME is passed as the name property of the
        // entries.
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, true);
    }

    protected IFederationRelationshipOption createCollectionObject(int index)
    {
        // Each entry at the index is a nested bag, which the option wraps.
        return new RelationshipOption((PropertyBag)m_bag.get(index));
    }
}
