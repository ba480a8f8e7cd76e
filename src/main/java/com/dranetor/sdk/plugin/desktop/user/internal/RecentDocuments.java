package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.user.IRecentDocuments;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The recent documents of one action type: a counted list of document IDs in the action type's
 * bag, which carries its SI_RECENT_DOCUMENT_ACTION_TYPE.
 */
class RecentDocuments extends PropertyArrayHelper<Integer> implements IRecentDocuments
{
    private final ISecuritySession m_session;

    RecentDocuments(ISecuritySession session, PropertyBag bag, int actionType)
    {
        super(bag);
        m_session = session;
        bag.setProperty(PropertyIDs.SI_RECENT_DOCUMENT_ACTION_TYPE, actionType);
    }
}
