package com.torvevia.sdk.plugin.desktop.mdanalysis.internal;

import com.torvevia.sdk.plugin.desktop.aacommon.AAPluginFactoryBase;
import com.dranetor.sdk.exception.SDKException;

/**
 * Factory class used by the plugin manager to help create
 * plugin instances.
 */
public class MDAnalysisFactory extends AAPluginFactoryBase {
    /**
     * Only the "desktop" type is built here; any other type raises PluginNotFound with the full
     * type name.
     */
    public Object makePlugin(String objtype) throws SDKException {
        if(objtype.equals("desktop")) {
            return new MDAnalysis();
        } else {
            throw new SDKException.PluginNotFound("CrystalEnterprise.MDAnalysis." + objtype);
        }
    }
}
