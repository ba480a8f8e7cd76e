package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * This is the default factory to create <code>IAuditEventInfo</code> objects.
 * 
 */
public class AuditEventInfoFactory implements IPluginFactory {

    /**
     * Canonical constructor for this class.
     * 
     */
    public AuditEventInfoFactory() {
        super();
    }

    /**
     * Create an AuditEventInfo object.
     * 
     * @param configuration This Plugin's business tier platform.
     * @return an AuditEventInfo object.
     * @throws SDKException if a plug-in could not be found for the requested platform.
     */
    public Object makePlugin(String configuration) throws SDKException {
        // The match is exact and case-sensitive, and a null configuration throws
        // NullPointerException before any plugin is made.
        if (configuration.equals("desktop")) {
            return new AuditEventInfo();
        }
        // Every other platform fails, and the error carries the plugin kind name with the
        // requested configuration appended.
        throw new SDKException.PluginNotFound("CrystalEnterprise.AuditEventInfo." + configuration);

    }

    /**
     * Get the localized plug-in's Name.
     * 
     * @param locale the Locale to localize with.
     */
    public String getLocalizedName(Locale locale) {
        // The name comes from the server message bundle under the decimal string of this resource
        // key.
        return ServerMsgResourcesBundle.getString(Integer.toString(65002), locale);

    }

    /**
     * Get the localized plug-in's Description.
     * 
     * @param locale the Locale to localize with.
     * @return localized plug-in's Description.
     */
    public String getLocalizedDescription(Locale locale) {
        // No description is provided, so this is the empty string for any locale.
        return "";
    }

}
