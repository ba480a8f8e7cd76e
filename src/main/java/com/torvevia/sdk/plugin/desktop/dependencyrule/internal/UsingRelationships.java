package com.torvevia.sdk.plugin.desktop.dependencyrule.internal;

import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

import java.util.Set;

/**
 * The list of the using relationships of a Dependency Rule.
 */
public class UsingRelationships extends AttributedObjectRelatives<IUsingRelationship> implements
        IUsingRelationships
{
    /**
     * Returns the IDs of the relationships in this list.
     */
    public Set<Integer> getRelationshipIDs()
    {
        // The set comes straight from the base class. This method only exposes it under the
        // interface name.
        return super.getIDs();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives#getItem(int)
     */
    @Override
    protected IUsingRelationship getItem(int id)
    {
        // Routed through get so that base-class lookups and direct callers build the wrapper the
        // same way.
        return get(id);
    }

    /**
     * Returns the relationship with the given ID, or null if there is none.
     */
    public IUsingRelationship get(int id)
    {
        PropertyBag bag = getPropertyBag(id);
        // No bag for this ID means no such relationship, so null is returned.
        if (bag == null)
        {
            return null;
        }
        // Each call builds a new wrapper over the same bag. Compare relationships by getID, not by
        // identity.
        return new UsingRelationship(bag);
    }

}
