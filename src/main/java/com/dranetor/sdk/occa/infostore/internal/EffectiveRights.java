/*
 * Builds a principal's effective rights on an object from CMS reports. importRight wraps each
 * reported right in an EffectiveRight and fills its description, category and collection from the
 * matching known right ID. It then stores the right through AbstractSecuritySet, keyed by right
 * ID. An entry that was changed locally is not overwritten by a later import.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.IEffectiveRights;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The rights that apply to a principal on an object, by right ID.
 */
class EffectiveRights extends AbstractSecuritySet implements IEffectiveRights
{
    EffectiveRights(ISecuritySession session, IRightID[] knownRights, int objID, int principalID,
            ISecEventListener listener)
    {
        super(session, knownRights, objID, principalID, listener);
    }

    /** Imports a right as the CMS reports it, unless a changed one is already held. */
    void importRight(ISecurityRightAdmin right)
    {
        // A right ID missing from the known rights leaves persistID null, so the right gets
        // DescriptionID.NULL, an empty category and collection 0.
        IPersistRightID persistID = (IPersistRightID) findRightByID(right.getID());
        AbstractRight2 existing = (AbstractRight2) getValue(getKey(right));
        // A dirty existing entry keeps its local change; a clean or absent one is replaced by the
        // reported value.
        if (existing == null || !existing.isDirty())
        {
            importValue(new EffectiveRight(right, persistID == null ? DescriptionID.NULL : persistID.getDescriptionIDEx(),
                    persistID == null ? "" : persistID.getCategoryID(), persistID == null ? 0 : persistID.getCollectionID(),
                    m_pluginMgr));
        }
    }

    /**
     * No removed-entry object is built; null is returned for every right.
     */
    protected Object createRemovedEntry(Object right)
    {
        return null;
    }

    protected Object getKey(Object right)
    {
        return Integer.valueOf(((IEffectiveRight) right).getID());
    }

    protected void update(Object delta)
    {
    }
}
