package com.dranetor.sdk.occa.pluginmgr.internal;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Plugin descriptors are equal by kind whatever its case, and hash alike. */
class PluginInfoTest
{
    @Test
    void equalKindsIgnoringCaseHashAlike()
    {
        PluginInfo a = new PluginInfo("SI_PLUGIN_KIND=Folder&SI_PLUGIN_PROGID=CrystalEnterprise.Folder");
        PluginInfo b = new PluginInfo("SI_PLUGIN_KIND=folder");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new PluginInfo("SI_PLUGIN_KIND=Category"));
    }
}
