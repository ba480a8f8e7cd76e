/*
 * Checks IPJSManager, reached through AdminConnectionTest.connect. It lists a server with its
 * monitoring service and hosted services, and reads and updates the admin parameters of its model.
 * The second test writes a config property straight into the repository through its own logon
 * session, then reads the model's parameters to find both services' values under the same
 * parameter name.
 */
package com.torvevia.generic.container.admin.sdk;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class PJSManagerTest {

  @Test
  void managedPjsServersAndTheirModel() throws Exception {
    IPJSManager pjs = AdminConnectionTest.connect("admin-pjs").getPJSManagement();
    PJSServerInfo info = (PJSServerInfo) pjs.getPJSServerInfoList().iterator().next();
    assertEquals("AdaptiveProcessingServer", info.getName());
    assertTrue(info.hasMonitoringService());
    // The two hosted services counted here are the ones the second test tells apart by service
    // name.
    assertEquals(2, info.getHostedServices().size());

    IPJSAdminModel model = pjs.getAdminModel("AdaptiveProcessingServer");
    assertTrue(model.getHostedServiceNames().contains("DSLBridge"));
    assertNotNull(model.getCurrentServiceActivities());
    assertNotNull(model.getMonitoredResourceInfoList());
    assertNotNull(model.getAllProfilingInfo());
    // This map is a snapshot. The assertions after the updates read fresh parameters from
    // getAdminParameters.
    HashMap params = model.getAdminParameters();
    AdminParameter max = (AdminParameter) params.get("MaxConnections");
    assertEquals("20", String.valueOf(max.getValue()));
    // Both updates name the DSLBridge service. "0" written to Cache/Enabled reads back as "false",
    // and MaxConnections reads back as "30".
    model.updateAdminParameter("DSLBridge", max, "30");
    AdminParameter enabled = (AdminParameter) params.get("Cache/Enabled");
    model.updateAdminParameter("DSLBridge", enabled, "0");
    assertEquals("false", ((AdminParameter) model.getAdminParameters().get("Cache/Enabled")).getValue());
    assertEquals("30", ((AdminParameter) model.getAdminParameters().get("MaxConnections")).getValue());
  }

  @Test
  void parametersOfTwoServicesWithTheSameNameAreBothListed() throws Exception {
    IPJSManager pjs = AdminConnectionTest.connect("admin-pjs-shared").getPJSManagement();
    // A separate logon with the same credentials edits server object 43 directly. Hosted service
    // 52 gets MaxConnections 5, which is saved and logged off before the model is read.
    IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "admin-pjs-shared", "secEnterprise");
    IInfoStore store = (IInfoStore) session.getService("InfoStore");
    IServer server = (IServer) store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID=43").get(0);
    server.getHostedServices().get(52).getConfigProps().addProp("MaxConnections").setValue(Integer.valueOf(5));
    server.save();
    session.logoff();

    // Collects service=value for each MaxConnections parameter. Two entries show that neither
    // service's value hides the other.
    Set<String> shared = new HashSet<>();
    for (Object p : pjs.getAdminModel("AdaptiveProcessingServer").getAdminParameters().values())
      if (((AdminParameter) p).getName().equals("MaxConnections"))
        shared.add(((AdminParameter) p).getServiceName() + "=" + ((AdminParameter) p).getValue());
    assertEquals(Set.of("AdaptiveMonitoringService=5", "DSLBridge=20"), shared);
  }
}
