/*
 * Exposes two cache settings of a server, each as a pair: the Update-suffixed methods read and
 * write the server's stored configuration properties, while the unsuffixed ones read current
 * metric values. initialize must run first, because it prepares the service admin and fetches the
 * configuration properties that every Update method uses.
 */
package com.torvevia.sdk.plugin.admin.fullclientserveradmin.internal;

import com.torvevia.sdk.plugin.admin.fullclientserveradmin.IFullClientCacheAdmin;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class FullClientCacheAdmin extends AbstractServerAdmin implements IInternalAdminService, IFullClientCacheAdmin {
   /**
    * Stays null unless initialize is given an IServer; in that case the Update methods pass null
    * on to the property calls unchanged.
    */
   private IConfigProperties m_configProps = null;

   public void initialize(String name, Object admin, String uri, IInfoObject serverObj, IInternalInfoStore internalInfoStore) throws SDKException {
      super.initialize(name, admin, uri, serverObj, internalInfoStore);
      // Must come before the getServiceAdmin call below, which the configuration lookup, every
      // setter and commit rely on.
      this.initServiceAdmin(name);
      if (serverObj instanceof IServer) {
         IServer server = (IServer)serverObj;
         this.m_configProps = this.getServiceAdmin().getConfigProperties(server, "AXVY2s5NdMlIo6ezI7Nul0c");
      }

   }

   public void commit() throws SDKException {
      this.getServiceAdmin().commit();
   }

   public boolean isAlwaysShareReportJobsUpdate() throws SDKException {
      return this.getBoolProp("AlwaysShare", this.m_configProps);
   }

   public void setAlwaysShareReportJobsUpdate(boolean val) throws SDKException {
      // The flag is stored as the text "true" or "false", not as a Boolean.
      this.getServiceAdmin().setServerProperty("AlwaysShare", val ? "true" : "false", this.m_configProps);
   }

   public int getCachePurgeThresholdUpdate() throws SDKException {
      return this.getIntProp("CacheToKeep", this.m_configProps);
   }

   public void setCachePurgeThresholdUpdate(int val) throws SDKException {
      // The threshold is boxed as an Integer, unlike the boolean setting, and no range check is
      // made here, so zero or negative values are passed on.
      this.getServiceAdmin().setServerProperty("CacheToKeep", new Integer(val), this.m_configProps);
   }

   public boolean isAlwaysShareReportJobs() throws SDKException {
      return this.getBoolMetric("AlwaysShare");
   }

   public int getCachePurgeThreshold() throws SDKException {
      return this.getIntMetric("CacheToKeep");
   }
}
