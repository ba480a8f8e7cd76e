/*
 * Resolves a plugin factory by program id through DefaultPluginFactoryResolver and checks what it
 * builds and how it names itself. For each listed id, the factory must make an IInfoObject for the
 * desktop type, refuse any other type with PluginNotFound, and report its English name. The
 * busobjReporter factory resolves but makes no plugin for either desktop or admin.
 */
package com.torvevia.sdk.plugin.desktop.webi;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.internal.DefaultPluginFactoryResolver;

import java.util.Locale;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The report-side plugin factories, found through their registry files as the plugin manager finds them. */
class ReportPluginFactoriesTest
{
    @ParameterizedTest
    @CsvSource({
        "CrystalEnterprise.Webi, desktop, Webi",
        "CrystalEnterprise.QaaWS, desktop, QaaWS",
        "CrystalEnterprise.FullClient, desktop, FullClient",
        "CrystalEnterprise.FullClientAddin, desktop, FullClientAddin",
        "CrystalEnterprise.FullClientTemplate, desktop, FullClientTemplate",
        "CrystalEnterprise.WebIntelligence, desktop, WebIntelligence",
        "CrystalEnterprise.TransMgr, desktop, TransMgr",
        "CrystalEnterprise.ePortfolio, desktop, ePortfolio",
        "CrystalEnterprise.Overload, desktop, Overload",
        "CrystalEnterprise.Universe, desktop, Universe",
        "CrystalEnterprise.Flash, desktop, Flash",
        "CrystalEnterprise.Xcelsius, desktop, Xcelsius",
    })
    void factoryMakesItsKindOnlyAndNamesIt(String progID, String type, String name) throws Exception
    {
        IPluginFactory factory = new DefaultPluginFactoryResolver().getPluginFactory(progID, null);
        assertTrue(factory.makePlugin(type) instanceof IInfoObject);
        // The error text joins the program id and the requested type with a dot, for example
        // CrystalEnterprise.Webi.other.
        SDKException e = assertThrows(SDKException.PluginNotFound.class, () -> factory.makePlugin("other"));
        assertTrue(e.getMessage().contains(progID + ".other"), e.getMessage());
        // In every row, the English name is the part of the program id after CrystalEnterprise.
        assertEquals(name, factory.getLocalizedName(Locale.ENGLISH));
    }

    @ParameterizedTest
    @CsvSource({"desktop", "admin"})
    void busobjReporterHasNoPlugin(String type)
    {
        IPluginFactory factory = new DefaultPluginFactoryResolver().getPluginFactory("CrystalEnterprise.busobjReporter", null);
        // Both types fail, yet the factory still reports a name, so resolving a factory succeeds
        // even where it can make no plugin.
        assertThrows(SDKException.PluginNotFound.class, () -> factory.makePlugin(type));
        assertEquals("busobjReporter", factory.getLocalizedName(Locale.ENGLISH));
    }
}
