/*
 * Drives IAdminConnection, made by AdminConnectionFactory, with each test connecting to its own
 * cms name. The tests cover logon rights, the server inventory, and the clone, stop, start,
 * restart, disable, enable and delete cycle of a server instance. They also cover the metric and
 * parameter name catalogs, application and user settings, formula alerts, and the printout of
 * AdminConnectionImpl.main. AdminModelTest and PJSManagerTest in the same package reuse the static
 * connect helper and WEBI.
 */
package com.torvevia.generic.container.admin.sdk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.torvevia.generic.container.admin.sdk.formula.Message;
import com.torvevia.generic.container.admin.sdk.formula.model.Formula;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaResult;
import com.torvevia.generic.container.admin.sdk.internal.AdminConnectionImpl;
import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.sdk.model.common.ServerMetricNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerParamNames;
import com.torvevia.generic.container.admin.sdk.model.common.UserSetting;
import com.torvevia.generic.container.admin.sdk.model.common.WebiAppSettings;
import com.torvevia.generic.container.admin.sdk.model.common.WebiServerInstanceSpec;

class AdminConnectionTest {

  /**
   * Server instance name used for the instance info, the metric catalog and the formula operands.
   */
  static final String WEBI = "WebIntelligenceProcessingServer";

  /**
   * Logs on as Administrator with an empty password and secEnterprise. Only the cms name changes
   * between callers.
   */
  static IAdminConnection connect(String cms) throws Exception {
    return AdminConnectionFactory.createAdminConnection(cms, "Administrator", "", "secEnterprise");
  }

  @Test
  void onlyAdministratorsConnect() throws Exception {
    // isConnected is read through the AdminConnectionImpl cast.
    assertTrue(((AdminConnectionImpl) connect("admin-logon")).isConnected());
    // The same logon as Operator must be refused. The message is passed as the failure text so a
    // mismatch shows what was said instead.
    Exception e = assertThrows(Exception.class,
        () -> AdminConnectionFactory.createAdminConnection("admin-logon", "Operator", "", "secEnterprise"));
    assertTrue(e.getMessage().contains("has not enough right"), e.getMessage());
  }

  @Test
  void inventoryAndLifecycle() throws Exception {
    IAdminConnection conn = connect("admin-inventory");
    // One instance before the clone. The same count after the delete shows the clone was removed.
    assertEquals(1, conn.getContainerServerInstanceNames().size());
    ServerInstanceProcessInfo info = conn.getContainerServerInstanceInfo(WEBI);
    assertEquals(ServerInstanceProcessInfoBase.STATE_RUNNING, info.getState());
    assertEquals("localhost", info.getHostName());
    // The raw HashMap's get(56) boxes 56 to an Integer, so it matches nodes keyed by Integer ids.
    HashMap nodes = conn.getClusterNodeInfoList();
    assertEquals("Node2", ((ClusterNodeInfo) nodes.get(56)).getNodeName());

    // a clone on the node asked for, then started, stopped, disabled and deleted
    ServerInstanceBaseSpec spec = new ServerInstanceBaseSpec(ServerInstanceBaseSpec.WEBI_SERVER_TYPE);
    // The clone's name joins the node and the new name with a dot: "Node2" and "Webi2" give
    // "Node2.Webi2". Its host is the node's host, not the original's "localhost".
    spec.setOrigServerName(WEBI);
    spec.setNewServerName("Webi2");
    spec.setNodeName("Node2");
    spec.setNewPort(true);
    ServerInstanceProcessInfoBase clone = conn.cloneServer(spec);
    assertEquals("Node2.Webi2", clone.getName());
    assertEquals("node2.localdomain", clone.getHostName());
    // After stopServer, the server must be not alive in getServerStatus and STATE_STOPPED in the
    // instance info.
    conn.stopServer("Node2.Webi2", false);
    assertFalse(conn.getServerStatus("Node2.Webi2").isAlive());
    assertEquals(ServerInstanceProcessInfoBase.STATE_STOPPED, conn.getContainerServerInstanceInfo("Node2.Webi2").getState());
    conn.startServer("Node2.Webi2");
    assertTrue(conn.getServerStatus("Node2.Webi2").isAlive());
    // After a restart the instance info reads STATE_RUNNING again.
    conn.restartServer("Node2.Webi2");
    assertEquals(ServerInstanceProcessInfoBase.STATE_RUNNING, conn.getContainerServerInstanceInfo("Node2.Webi2").getState());
    // Disabling and enabling are checked through isEnabled, separately from isAlive.
    conn.disableServer("Node2.Webi2");
    assertFalse(conn.getServerStatus("Node2.Webi2").isEnabled());
    conn.enableServer("Node2.Webi2");
    assertTrue(conn.getServerStatus("Node2.Webi2").isEnabled());
    conn.deleteServer("Node2.Webi2");
    assertEquals(1, conn.getContainerServerInstanceNames().size());

    // Creating on "Node1" with the name "Webi3" gives "Node1.Webi3", and a created instance starts
    // disabled.
    WebiServerInstanceSpec create = new WebiServerInstanceSpec();
    create.setNodeName("Node1");
    create.setNewServerName("Webi3");
    ServerInstanceProcessInfo created = conn.createWebiServerInstance(create);
    assertEquals("Node1.Webi3", created.getName());
    assertFalse(created.isEnabled());
    conn.disconnect();
  }

  @Test
  void catalogsSettingsAndFormulas() throws Exception {
    IAdminConnection conn = connect("admin-catalogs");
    // The service info map is keyed by an id string, and the value kept under it is named
    // "DSLBridge".
    assertEquals("DSLBridge", conn.getServiceInfoList().get("AUnY0ZwWqrrnu15I4zdNs0B").getName());
    // The catalog is asked for by the server type "webiserver". The first result belongs to the
    // WEBI instance, and its first service lists the two metric names in that order.
    ServerMetricNames metrics = conn.getServerMetricNames(new String[] {"webiserver"}).iterator().next();
    assertEquals(WEBI, metrics.getServerInstanceName());
    assertEquals("[MaxDocumentsPerSession, CacheEnabled]",
        metrics.getServiceMetricNames().iterator().next().getMetricNames().toString());
    ServerParamNames params = conn.getServerParamNames(new String[] {"webiserver"}).iterator().next();
    assertTrue(params.getServiceParamNames().iterator().next().getParamNames().contains("Cache/Size"));

    WebiAppSettings app = conn.getApplicationSettings();
    assertEquals("[en_US, fr_FR]", app.getContentLocales().toString());
    assertEquals(1, app.getTDCFormats().size());
    // Picks the property named MaxRowsPerPage and compares its value as the string "50".
    assertEquals("50", app.getProperties().stream().filter(p -> p.getName().equals("MaxRowsPerPage")).findFirst().get().getValue());

    Collection<UserSetting> settings = conn.getUserSettings("Administrator");
    assertTrue(settings.stream().anyMatch(s -> s.getName().equals("SI_DOCUMENT_VIEW_FORMAT")
        && s.getValue().equals("Interactive")));

    // Operands take the forms [instance].Metric[service@name] and [instance].Param[service@name].
    // The result is true only if MaxDocumentsPerSession exceeds 5 and Cache/Size equals 512, and
    // then it carries the Message given with the formula.
    HashMap<Formula, Message> formulas = new HashMap<Formula, Message>();
    formulas.put(conn.getFormulaEngine().createFormula("([" + WEBI + "].Metric[WebiServerAdmin@MaxDocumentsPerSession] > 5)"
        + " AND ([" + WEBI + "].Param[Web_IntelligenceReportService@Cache/Size] == 512)"), new Message("too many"));
    FormulaResult result = conn.getFormulaEngine().executeFormulas(formulas).iterator().next();
    assertTrue(result.getResult());
    assertEquals("too many", result.getMessage());
  }

  @Test
  void mainPrintsTheUserSettingsAndLogsOff() {
    // System.out is redirected to a buffer and put back in finally, so a failing main cannot leave
    // the output redirected. The autoflush flag writes each println to the buffer at once.
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      // The arguments are the cms name, the user and the password, in that order.
      AdminConnectionImpl.main(new String[] {"admin-main", "Administrator", ""});
    } finally {
      System.setOut(out);
    }
    // Each user setting is printed as name = 'value'. The whole output is passed as the failure
    // text.
    assertTrue(buf.toString().contains("SI_DOCUMENT_VIEW_FORMAT = 'Interactive'"), buf.toString());
  }
}
