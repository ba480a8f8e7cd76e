/*
 * Checks the IAdminModel of the Webi instance, reached through AdminConnectionTest.connect. It
 * covers plugin info, admin parameters with their range, creating, finding and removing sessions,
 * repository user sessions, and service commands. It then covers logs read in chunks, profiling,
 * memory, scheduling and counter collection. The last test builds the model of an in-process
 * container, where there is no server instance and server control calls throw.
 */
package com.torvevia.generic.container.admin.sdk;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.torvevia.generic.container.admin.sdk.helpers.CounterCollectorFactory;
import com.torvevia.generic.container.admin.sdk.helpers.CounterDescription;
import com.torvevia.generic.container.admin.sdk.model.commands.SupportedCommandInfo;
import com.torvevia.generic.container.admin.sdk.model.common.LogChunk;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileInfo;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileIterInfo;
import com.torvevia.generic.container.admin.sdk.model.common.PackageProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.RepoAccessObjectInfo;
import com.torvevia.generic.container.admin.sdk.model.common.UserSessionInfo;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureResultValues;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;
import com.torvevia.generic.container.inproc.InprocContainerFactory;

class AdminModelTest {

  @Test
  void modelOfAWebiServer() throws Exception {
    IAdminConnection conn = AdminConnectionTest.connect("admin-model");
    // A model fetched later with only the name must be equal to this one.
    IAdminModel model = conn.getAdminModel(AdminConnectionTest.WEBI, true, true);
    LoadedPluginInfo plugin = model.getPluginInfo("WebiPlugin");
    assertEquals(model, conn.getAdminModel(AdminConnectionTest.WEBI));
    assertEquals("Web_IntelligenceReportService", plugin.getServiceName());

    // parameters: read from the container, written to the CMS configuration of the hosted service
    AdminParameter max = (AdminParameter) model.getAdminParameters("WebiPlugin").get("MaxDocumentsPerSession");
    assertEquals("Web_IntelligenceReportService", max.getServiceName());
    // 20 is accepted and 99 is refused with a message naming the range "[1 50]". In between, the
    // instance's current command line is read and must contain "-port".
    model.updateAdminParameter(max.getServiceName(), max, "20");
    assertTrue(model.getServerInstanceInfo().getCurrentCommandLine().contains("-port"));
    Exception e = assertThrows(Exception.class, () -> model.updateAdminParameter(max.getServiceName(), max, "99"));
    assertTrue(e.getMessage().contains("[1 50]"), e.getMessage());
    assertFalse(model.getContainerMetrics().isEmpty());

    // sessions created, listed and removed; commands of a service
    SessionTypeInfo type = (SessionTypeInfo) plugin.getSessionTypeInfoList().iterator().next();
    String id = model.createNewSession(type);
    // Another model lookup, with the first flag false, runs between creating the session and
    // finding it, and findSession must still see the new id.
    conn.getAdminModel(AdminConnectionTest.WEBI, false, true);
    SessionInfo session = model.findSession(id);
    assertNotNull(session);
    // the session opened for the Administrator lists him on the container's repository connection (User Sessions)
    RepoAccessObjectInfo repo = (RepoAccessObjectInfo) model.getRepoAccessInfoList().iterator().next();
    UserSessionInfo user = (UserSessionInfo) repo.getUserSessionList().iterator().next();
    assertFalse(conn.getUserSettings(user.getUserName()).isEmpty(), user.getUserName());
    ServiceTypeInfo service = (ServiceTypeInfo) plugin.getServiceTypeInfoList().iterator().next();
    // The first command of the first service type is run with an empty payload. Its UTF-8 answer
    // must contain the new session id, so the session is removed only afterwards.
    SupportedCommandInfo list = (SupportedCommandInfo) model.getServiceSupportedCommandList(service).iterator().next();
    assertTrue(new String(model.executeServiceCommand(service, list, new byte[0]), "UTF-8").contains(id));
    model.removeSession(session);

    // activities, logs, profiling, memory, scheduling, counters
    assertNotNull(model.getActivities());
    assertFalse(model.getLogHistory().isEmpty());
    // The empty filter lists the log files. The first one is opened with a chunk size of 1024, and
    // the iterator id ties the chunk read to the close.
    LogFileInfo file = (LogFileInfo) model.getLogFileList("").iterator().next();
    LogFileIterInfo it = model.openLogFile(file, 1024);
    LogChunk chunk = model.getNextLogFileChunk(it.getIteratorId());
    assertTrue(chunk.getChunk().length > 0);
    model.closeLogFile(it.getIteratorId());
    PackageProfilingEntry pkg = (PackageProfilingEntry) model.getAllProfilingInfo().iterator().next();
    assertFalse(pkg.getClassProfilingEntries().isEmpty());
    model.resetProfilingHistory();
    assertNotNull(model.getAllMemoryStatus(0));
    assertNotNull(model.getSchedulingTaskinfoList());

    // The Sessions description is enabled together with all its sub-counters before a collector is
    // made from it. The collector must then return values.
    HashMap<String, CounterDescription> counters = new CounterCollectorFactory(model).getCounterDescriptionMapByName();
    CounterDescription sessions = counters.get("Sessions");
    sessions.enableCounter();
    sessions.enableAllSubCounters();
    CounterMeasureResultValues values = new CounterCollectorFactory(model).makeCollector(Arrays.asList(sessions))
        .getCounterMeasureValues();
    assertFalse(values.getCounterValues().isEmpty());
  }

  @Test
  void inprocessConnection() throws Exception {
    // The container is created under "inproc.webi" with the flag true. Any name, here "any", gives
    // a model that still knows WebiPlugin, but has no server instance info, and starting a server
    // throws.
    IAdminConnection conn = AdminConnectionFactory.createInprocAdminConnection(
        InprocContainerFactory.createContainer("inproc.webi", true));
    IAdminModel model = conn.getAdminModel("any");
    assertNotNull(model.getPluginInfo("WebiPlugin"));
    assertNull(model.getServerInstanceInfo());
    assertThrows(Exception.class, () -> conn.startServer("any"));
  }
}
