package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/**
 * A right or limit as the CMS reports it for a principal (rights with a scope and the kind they
 * apply to), described through the plugin manager.
 */
abstract class AbstractRight2 extends AbstractRight
{
    AbstractRight2(int id, DescriptionID descriptionID, String category, int collection, IPluginMgr pluginMgr)
    {
        super(id, descriptionID, category, collection);
        setPluginMgr(pluginMgr);
        m_exists = true;
    }
}
