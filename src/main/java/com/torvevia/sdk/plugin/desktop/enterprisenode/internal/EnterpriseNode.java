/*
 * Reads a cluster node's host, agent process id and alive flag from the object's property bag,
 * reading the property again on each call. getPlaceholders adds an empty placeholders container
 * the first time the bag has none, so later calls find and wrap that same stored bag.
 */
package com.torvevia.sdk.plugin.desktop.enterprisenode.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.common.internal.NameValuePairs;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;

/**
 * A node of the cluster: its host (SI_HOSTNAME), the process of its agent (SI_PID,
 * SI_SERVER_IS_ALIVE) and its placeholders (SI_PLACEHOLDERS, name/value entries).
 */
class EnterpriseNode extends AbstractInfoObject implements IEnterpriseNode
{
    /**
     * This id is defined here by name through IDHelper, while the other ids come from PropertyIDs.
     */
    static final Integer SI_HOSTNAME = IDHelper.define("SI_HOSTNAME");

    private PropertyBag bag()
    {
        return (PropertyBag) properties();
    }

    public String getHostName()
    {
        return bag().getString(SI_HOSTNAME);
    }

    public int getPID()
    {
        return bag().getInt(PropertyIDs.SI_PID);
    }

    public boolean isAlive()
    {
        return bag().getBoolean(PropertyIDs.SI_SERVER_IS_ALIVE);
    }

    public INameValuePairs getPlaceholders()
    {
        PropertyBag placeholders = bag().getPropertyBag(PropertyIDs.SI_PLACEHOLDERS);
        if (placeholders == null)
            placeholders = bag().addItem(PropertyIDs.SI_PLACEHOLDERS, null, Property.CONTAINER).getPropertyBag();
        return new NameValuePairs(placeholders);
    }
}
