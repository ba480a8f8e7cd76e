package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/**
 * A right that applies to a principal on an object, granted or denied as the CMS reports it.
 */
class EffectiveRight extends AbstractRight2 implements IEffectiveRight
{
    private final boolean m_granted;

    EffectiveRight(ISecurityRightAdmin right, DescriptionID descriptionID, String category, int collection,
            IPluginMgr pluginMgr)
    {
        super(right.getID(), descriptionID, category, collection, pluginMgr);
        m_granted = right.isGranted();
    }

    public boolean isGranted()
    {
        return m_granted;
    }
}
