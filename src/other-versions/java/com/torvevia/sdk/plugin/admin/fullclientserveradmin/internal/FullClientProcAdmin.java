/*
 * Administers a processing server's settings along two paths: the ...Update methods read and write
 * the AlwaysShare and AllowVBA configuration properties through m_configProps, while
 * isAlwaysShareReportJobs and isAllowVBA read metrics under the same keys. initialize must run
 * first, since it sets up the service admin and fetches m_configProps. Setters hand values to that
 * service admin, and commit forwards to its commit.
 */
package com.torvevia.sdk.plugin.admin.fullclientserveradmin.internal;

import com.torvevia.sdk.plugin.admin.fullclientserveradmin.IFullClientProcAdmin;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class FullClientProcAdmin
    extends AbstractServerAdmin
    implements IInternalAdminService, IFullClientProcAdmin
{
  /**
   * Stays null unless initialize received an IServer, and in that case the Update methods pass
   * null along as the property holder.
   */
  private IServiceConfigProperties m_configProps = null;

  public void initialize(
    String infoStoreUser,
    Object interfaceFactory,
    String connectionID,
    IInfoObject object,
    IInternalInfoStore internalInfoStore)
    throws SDKException
  {
    super.initialize(infoStoreUser, interfaceFactory, connectionID, object, internalInfoStore);

    // Must come before the getServiceAdmin call below, which commit and both setters also rely on.
    initServiceAdmin(infoStoreUser);

    if (object instanceof IServer)
    {
      m_configProps = getServiceAdmin().getServiceConfigProperties((IServer) object, "AVqhHv9TK3dNn7iUVI_78Hk");
    }
  }

  public void commit() throws SDKException
  {
    getServiceAdmin().commit();
  }

  public boolean isAlwaysShareReportJobsUpdate() throws SDKException
  {
    return getBoolProp("AlwaysShare", m_configProps);
  }
  public void setAlwaysShareReportJobsUpdate(boolean b) throws SDKException
  {
    // The flag goes over as the text "true" or "false", not as a Boolean.
    getServiceAdmin().setServerProperty("AlwaysShare", (b ? "true" : "false"), m_configProps);
  }

  public boolean isAllowVBAUpdate() throws SDKException
  {
    return getBoolProp("AllowVBA", m_configProps);
  }
  public void setAllowVBAUpdate(boolean b) throws SDKException
  {
    // Same text encoding as AlwaysShare, so false is sent as "false".
    getServiceAdmin().setServerProperty("AllowVBA", (b ? "true" : "false"), m_configProps);
  }

  public boolean isAlwaysShareReportJobs() throws SDKException
  {
    return getBoolMetric("AlwaysShare");
  }

  public boolean isAllowVBA() throws SDKException
  {
    return getBoolMetric("AllowVBA");
  }
}
