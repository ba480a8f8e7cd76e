package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMRelationship;
import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMRelationships;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

import java.util.Set;

/**
 *
 * A collection of UM relationship types for a job
 *
 */
public class UMRelationships extends AttributedObjectRelatives<IUMRelationship> implements IUMRelationships
{
    /**
     * Returns a set of specific relationship ids.
     * 
     * @return a Set of ids
     * @see IUMRelationships#getUMRelationshipIDs()
     */
    public Set<Integer> getUMRelationshipIDs()
    {
        return super.getIDs();
    }

    /**
     * protected override so parent class can instantiate new object
     */
    @Override
    protected IUMRelationship getItem(final int objID)
    {
        // Goes through get(), so the parent receives null for an id with no bag.
        return get(objID);
    }

    /**
     * Returns the relationship with the given id.
     * 
     * @param objID
     *            the object id requested
     * @return the typed object found in the collection or <code>null</code>
     */
    public IUMRelationship get(final int objID)
    {
        // A null bag means the id is not present, and null is returned.
        PropertyBag bag =  getPropertyBag(objID);
        if (bag == null)
        {
            return null;
        }
        // A new wrapper is made per call. Repeated lookups of one id share the bag but not the
        // object, and each has its own cached options list.
        return new UMRelationship(bag);
    }

}
