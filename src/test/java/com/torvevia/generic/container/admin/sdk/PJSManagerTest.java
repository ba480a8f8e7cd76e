package com.torvevia.generic.container.admin.sdk;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;

class PJSManagerTest {

  @Test
  void managedPjsServersAndTheirModel() throws Exception {
    IPJSManager pjs = AdminConnectionTest.connect("admin-pjs").getPJSManagement();
    PJSServerInfo info = (PJSServerInfo) pjs.getPJSServerInfoList().iterator().next();
    assertEquals("AdaptiveProcessingServer", info.getName());
    assertTrue(info.hasMonitoringService());
    assertEquals(2, info.getHostedServices().size());

    IPJSAdminModel model = pjs.getAdminModel("AdaptiveProcessingServer");
    assertTrue(model.getHostedServiceNames().contains("DSLBridge"));
    assertNotNull(model.getCurrentServiceActivities());
    assertNotNull(model.getMonitoredResourceInfoList());
    assertNotNull(model.getAllProfilingInfo());
    HashMap params = model.getAdminParameters();
    AdminParameter max = (AdminParameter) params.get("MaxConnections");
    assertEquals("20", String.valueOf(max.getValue()));
    model.updateAdminParameter("DSLBridge", max, "30");
    AdminParameter enabled = (AdminParameter) params.get("Cache/Enabled");
    model.updateAdminParameter("DSLBridge", enabled, "0");
    assertEquals("false", ((AdminParameter) model.getAdminParameters().get("Cache/Enabled")).getValue());
    assertEquals("30", ((AdminParameter) model.getAdminParameters().get("MaxConnections")).getValue());
  }
}
