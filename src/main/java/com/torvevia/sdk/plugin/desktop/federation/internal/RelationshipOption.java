/*
 * A read-only view of one relationship import option stored in a property bag: its name and the
 * import modes for the parent and child sides. The bag reference is kept and read again on every
 * call, so none of the values are cached.
 */
package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class RelationshipOption implements IFederationRelationshipOption
{    
    private final PropertyBag m_props;

    RelationshipOption(PropertyBag props)
    {
        m_props = props;
    }
    
    /*
     * @see com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption#getName()
     */
    public String getName()
    {
        return m_props.getString(PropertyIDs.SI_NAME);
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption#getParentImportMode()
     */
    public ModeEnum getParentImportMode()
    {
        int x = m_props.getInt(PropertyIDs.SI_RELATIONSHIP_IMPORT_MODE_PARENT);
        // Parent and child modes are stored under separate property IDs but are both turned from a
        // raw int into a ModeEnum by valueOf.
        return ModeEnum.valueOf(x);
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption#getChildImportMode()
     */
    public ModeEnum getChildImportMode()
    {
        int x = m_props.getInt(PropertyIDs.SI_RELATIONSHIP_IMPORT_MODE_CHILD);
        return ModeEnum.valueOf(x);
    }    
}
