/*
 * Creates FullClientCacheAdmin instances, but only for the interface ID "admin", and supplies a
 * localized display name with an empty description.
 */
package com.torvevia.sdk.plugin.admin.fullclientserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FullClientCacheAdminFactory implements IPluginFactory {
   public Object makePlugin(String iid) throws SDKException {
      // Any other ID, including null, since equals is called on the literal, throws
      // PluginNotFound; for iid "x" the message ends with ".FullClientCacheAdmin.x".
      if ("admin".equals(iid)) {
         return new FullClientCacheAdmin();
      } else {
         throw new SDKException.PluginNotFound("CrystalEnterprise.FullClientCacheAdmin." + iid);
      }
   }

   public String getLocalizedName(Locale locale) {
      // Looks up the name in the server message bundle by the decimal text "65078" for the given
      // locale.
      return ServerMsgResourcesBundle.getString(Integer.toString(65078), locale);
   }

   public String getLocalizedDescription(Locale locale) {
      return "";
   }
}
