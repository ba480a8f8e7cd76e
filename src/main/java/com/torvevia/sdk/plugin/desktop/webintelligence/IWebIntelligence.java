package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The interface to the Web Intelligence Document.
 */
public interface IWebIntelligence
    extends IInfoObject, IWebIntelligenceBase, IWebIntelligenceTDC,
            IWebIntelligenceApplicationProperties, IMigrationPlugin,
            IMigrationPlugin.IMigrationInheritableRightHandler

{
    /** String representing the Webintelligence kind. */
    public static final String KIND = "WebIntelligence";

    /** String representing the Webintelligence progID. */
    public static final String PROGID = "CrystalEnterprise.WebIntelligence";
}
