/*
 * Collects the ids of the services a service depends on from its SI_SERVICE_DEPENDENCIES bag,
 * keeping the order they have in the bag.
 */
package com.torvevia.sdk.plugin.desktop.service.internal;

import java.util.LinkedHashSet;
import java.util.Set;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.service.IService;

/**
 * A service: its dependencies are the ids of the services listed under SI_SERVICE_DEPENDENCIES.
 */
class Service extends AbstractInfoObject implements IService
{
    static final Integer SI_SERVICE_DEPENDENCIES = IDHelper.define("SI_SERVICE_DEPENDENCIES");

    public Set<Integer> getParentService()
    {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        PropertyBag deps = ((PropertyBag) properties()).getPropertyBag(SI_SERVICE_DEPENDENCIES);
        // Entries sit under keys 1 to SI_TOTAL. A missing bag gives an empty set, and a repeated
        // id is kept once, so entries 4, 9, 4 give {4, 9}.
        for (int i = 1; deps != null && i <= deps.getInt(PropertyIDs.SI_TOTAL); i++)
            ids.add(deps.getInt(i));
        return ids;
    }
}
