package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IEffectiveLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/**
 * A limit that applies to a principal on an object, with the value the CMS reports.
 */
class EffectiveLimit extends AbstractRight2 implements IEffectiveLimit
{
    private final int m_value;

    EffectiveLimit(ISecurityLimitAdmin limit, DescriptionID descriptionID, String category, int collection,
            IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(limit.getID(), descriptionID, category, collection, pluginMgr);
        m_value = limit.getValue();
    }

    public int getValue()
    {
        return m_value;
    }
}
