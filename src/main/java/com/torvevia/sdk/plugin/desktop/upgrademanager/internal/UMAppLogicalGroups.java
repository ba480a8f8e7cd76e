package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMAppLogicalGroup;
import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMAppLogicalGroups;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

import java.util.Set;

/**
 *
 * A collection of UM App Logical group types for a job
 *
 */
public class UMAppLogicalGroups extends AttributedObjectRelatives<IUMAppLogicalGroup> implements IUMAppLogicalGroups
{

    /**
     * Returns a set of specific UM Logical group ids.
     *
     * @return a Set of ids
     * @see IUMAppLogicalGroups#getUMAppLogicalGroupIDs()
     */
    public Set<Integer> getUMAppLogicalGroupIDs()
    {
        return super.getIDs();
    }

    /**
     * protected override so parent class can instantiate new object
     */
    @Override
    protected IUMAppLogicalGroup getItem(final int objID)
    {
        // Goes through get(), so the parent receives null for any id that has no property bag.
        return get(objID);
    }

    /**
     * Returns the logical group with the given id.
     *
     * @param objID
     *            the object id requested
     * @return the typed object found in the collection or <code>null</code>
     */
    public IUMAppLogicalGroup get(final int objID)
    {
        // A null bag means the id is not in this collection, and that null is passed to the
        // caller.
        PropertyBag bag = getPropertyBag(objID);
        if (bag == null)
        {
            return null;
        }
        // Every call builds a new wrapper. Two lookups of the same id give distinct objects over
        // one bag, so compare them by id rather than with ==.
        return new UMAppLogicalGroup(bag);
    }
}
