package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMPlugin;
import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMPlugins;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

import java.util.Set;

public class UMPlugins extends AttributedObjectRelatives<IUMPlugin> implements IUMPlugins
{
    /**
     *
     * @return IDs of the plug-in(s) registered as UM enhancement for a type
     */
    public Set<Integer> getUMAppPluginIDs()
    {
        // The ids come from the parent collection.
        return super.getIDs();
    }

    /**
     * protected override so parent class can instantiate new object
     */
    @Override
    protected IUMPlugin getItem(final int objID)
    {
        // Goes through get(), so the parent sees null for ids with no bag.
        return get(objID);
    }

    /**
     * Returns the plug-in with the given id, or <code>null</code> if none is present.
     */
    public IUMPlugin get(int objID)
    {
        PropertyBag bag = getPropertyBag(objID);
        if (bag == null)
        {
            return null;
        }
        // Every lookup wraps the stored bag in a new UMPlugin, so compare results by id, not
        // identity.
        return new UMPlugin(bag);
    }
}
