/*
 * Plugin factory that creates Agnostic objects and gives their localized name from the server
 * message bundle, with an empty description.
 */
package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class AgnosticFactory implements IPluginFactory {

        /**
         * Only "desktop" is accepted. Any other platform throws PluginNotFound naming it, and a
         * null platform throws NullPointerException.
         */
        public Object makePlugin(String platform) throws SDKException {
                if(platform.equals("desktop"))
                    return new Agnostic();
                throw new SDKException.PluginNotFound("CrystalEnterprise.Agnostic." + platform);
        }

        public String getLocalizedName(Locale locale) {
            return ServerMsgResourcesBundle.getString(Integer.toString(62312), locale);
        }

        public String getLocalizedDescription(Locale locale) {
            return "";
        }

}
