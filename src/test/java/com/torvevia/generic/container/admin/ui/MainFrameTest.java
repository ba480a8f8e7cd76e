/*
 * Tests the admin tool's Swing window and its panels. Model.instance() holds the open connections
 * for the whole JVM, so each test that opens one closes them all in finally and disposes its
 * frame. Tests that need a display are skipped when headless. openFrame runs MainFrame.init on its
 * own thread, waits for the ConnectionDialog, fills it in and clicks Connect on the event thread.
 * Widgets are found by walking the component tree and picking buttons by tooltip. Some tests
 * replace IAdminModel or IAdminConnection with reflection proxies that answer one or two methods
 * by name and return null for everything else.
 */
package com.torvevia.generic.container.admin.ui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.torvevia.corba.generic.container.GenericContainer.FailoverInfo;
import com.torvevia.corba.generic.container.GenericContainer.FailoverSessionInfo;
import com.torvevia.generic.container.admin.sdk.AdminConnectionFactory;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.internal.AdminConnectionImpl;
import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.ServerFailoverInfo;
import com.torvevia.generic.container.admin.ui.alerters.AlerterEditorDialog;
import com.torvevia.generic.container.admin.ui.alerters.AlertersPanel;
import com.torvevia.generic.container.admin.ui.counters.CounterMonitorPanel;
import com.torvevia.generic.container.admin.ui.resources.Strings;

/**
 * The window: the connections it keeps, and (with a display) the connect dialog and the connection tab.
 */
class MainFrameTest {

  /**
   * Logs on as Administrator with an empty password and secEnterprise.
   */
  static IAdminConnection connect(String cms) throws Exception {
    return AdminConnectionFactory.createAdminConnection(cms, "Administrator", "", "secEnterprise");
  }

  @Test
  void modelClosesTheConnectionsItHolds() throws Exception {
    // Two connections to the same cms name still get distinct ids. closeConnection drops only the
    // first, and closeConnections drops the rest and disconnects them.
    IAdminConnection first = connect("ui-model:6400");
    IAdminConnection second = connect("ui-model:6400");
    Model.instance().addConnection(first);
    Model.instance().addConnection(second);
    Model.instance().closeConnection(first);
    assertNull(Model.instance().getConnection(first.getId()));
    assertSame(second, Model.instance().getConnection(second.getId()));
    Model.instance().closeConnections();
    assertNull(Model.instance().getConnection(second.getId()));
    assertFalse(((AdminConnectionImpl) second).isConnected());
  }

  @Test
  void quotedWordOfACommandLineIsReadBare() {
    // The quoted word after -loggingPath must come back without its quotes.
    CommandLineParser parser = new CommandLineParser("server -loggingPath \"/tmp/logs\"");
    parser.parse();
    assertEquals("/tmp/logs", parser.getCommandLine().getArgument("loggingPath"));
  }

  @Test
  void connectDialogOpensAConnectionTab() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    MainFrame frame = openFrame("ui-window:6400");
    try {
      // The first component of the content pane is the tabbed pane of connections. Tab 0's tooltip
      // is the cms name followed by the user in parentheses.
      JTabbedPane connections = (JTabbedPane) frame.getContentPane().getComponent(0);
      assertEquals("ui-window:6400 (Administrator)", connections.getToolTipTextAt(0));
      ConnectionPanel panel = (ConnectionPanel) connections.getComponentAt(0);
      assertSame(panel.getConnection(), Model.instance().getConnection(panel.getConnection().getId()));
      // a server tab closed: the servers dashboard is selected again
      panel.getModelPanes().addTab("WebIntelligenceProcessingServer", new JPanel());
      panel.getModelPanes().setSelectedIndex(1);
      panel.removeServerInstanceTab("WebIntelligenceProcessingServer");
      assertEquals(0, panel.getModelPanes().getSelectedIndex());
    } finally {
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void logFileDownloadWritesTheServerLogFile(@TempDir File dir) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    MainFrame frame = openFrame("ui-logs:6400");
    try {
      ConnectionPanel panel = (ConnectionPanel) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
      // Opening the tab runs on the event thread and selects the new tab, which the next line
      // takes as the AdminModelPanel.
      SwingUtilities.invokeAndWait(() -> panel.getServerInstanceMgmtDashboard().openNewServerInstanceTab("WebIntelligenceProcessingServer"));
      LogFileDownloadDialog dialog = new LogFileDownloadDialog((AdminModelPanel) panel.getModelPanes().getSelectedComponent());
      List<Component> fields = components(dialog.getContentPane());
      // The loop keeps the last JTable found. It is then copied to a variable the lambda can use.
      JTable table = null;
      for (Component c : fields)
        if (c instanceof JTable)
          table = (JTable) c;
      JTable files = table;
      SwingUtilities.invokeAndWait(() -> {
        ((JTextField) fields.stream().filter(c -> c instanceof JTextField).findFirst().get()).setText(dir.getPath());
        button(fields, Strings.REFRESH_LOG_FILES_LIST_TOOLTIP).doClick();
        files.setRowSelectionInterval(0, 0);
        button(fields, Strings.START_DOWNLOAD_FILE_TOOLTIP).doClick();
      });
      // The cell object carries both the file's LogFileInfo and the download task started for it.
      LogFileDownloadDialog.LogFileLabel row = (LogFileDownloadDialog.LogFileLabel) files.getValueAt(0, 0);
      File remote = new File(row.getLogFileInfo().getRemoteLogDir(), row.getLogFileInfo().getLogFileName());
      File local = new File(dir, row.getLogFileInfo().getLogFileName());
      // Polls the download task for up to 100 × 100 ms, that is 10 s.
      for (int i = 0; i < 100 && row.getTask().getState() != SwingWorker.StateValue.DONE; i++)
        Thread.sleep(100);
      byte[] downloaded = Files.readAllBytes(local.toPath());
      assertTrue(downloaded.length > 0);
      // the server may log on while the file is fetched
      assertArrayEquals(Arrays.copyOf(Files.readAllBytes(remote.toPath()), downloaded.length), downloaded);
      dialog.dispose();
    } finally {
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void refreshedLogFileListShowsTheNewRowsOfASortedTable() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    MainFrame frame = openFrame("ui-logs-sorted:6400");
    try {
      ConnectionPanel panel = (ConnectionPanel) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
      SwingUtilities.invokeAndWait(() -> panel.getServerInstanceMgmtDashboard().openNewServerInstanceTab("WebIntelligenceProcessingServer"));
      LogFileDownloadDialog dialog = new LogFileDownloadDialog((AdminModelPanel) panel.getModelPanes().getSelectedComponent());
      List<Component> fields = components(dialog.getContentPane());
      JTable files = (JTable) fields.stream().filter(c -> c instanceof JTable).findFirst().get();
      SwingUtilities.invokeAndWait(() -> {
        button(fields, Strings.REFRESH_LOG_FILES_LIST_TOOLTIP).doClick();
        assertTrue(files.getRowCount() > 0);
        // The table is sorted on column 1 before the filter field, the one starting with "*", is
        // set to a name that matches no file. After the refresh the sorted view must show 0 rows.
        files.getRowSorter().toggleSortOrder(1);
        for (Component c : fields)
          if (c instanceof JTextField && ((JTextField) c).getText().startsWith("*"))
            ((JTextField) c).setText("no-such-log-file");
        button(fields, Strings.REFRESH_LOG_FILES_LIST_TOOLTIP).doClick();
        assertEquals(0, files.getRowCount());
      });
      dialog.dispose();
    } finally {
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void instanceActivitiesRefreshedEmptyLeaveOnlyTheRoot() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    MainFrame frame = openFrame("ui-instance-activities:6400");
    try {
      // answers.remove(0) hands out one answer per refresh: first a map with key 7 mapped to an
      // empty list, then an empty map. The ArrayList is mutable so entries can be removed.
      List<HashMap<Object, Object>> answers = new ArrayList<>(List.of(new HashMap<>(Map.of(7, List.of())), new HashMap<>()));
      IAdminModel model = (IAdminModel) Proxy.newProxyInstance(IAdminModel.class.getClassLoader(), new Class<?>[] {IAdminModel.class},
          (proxy, method, args) -> method.getName().equals("getActivityLogEntryList") ? answers.remove(0) : null);
      InstanceActivitiesPanel activities = new InstanceActivitiesPanel(model, null);
      List<Component> fields = components(activities);
      JTree tree = (JTree) fields.stream().filter(c -> c instanceof JTree).findFirst().get();
      SwingUtilities.invokeAndWait(() -> {
        button(fields, Strings.REFRESH_INSTANCE_ACTIVITIES_TOOLTIP).doClick();
        // Expanding the root of the first answer shows it plus one row for key 7, which makes 2
        // rows. The empty second answer must leave only the root.
        tree.expandRow(0);
        assertEquals(2, tree.getRowCount());
        button(fields, Strings.REFRESH_INSTANCE_ACTIVITIES_TOOLTIP).doClick();
        assertEquals(1, tree.getRowCount());
      });
    } finally {
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void countersStartRefusedForANonNumericPeriodLeavesTheSetOpen() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    MainFrame frame = openFrame("ui-counters:6400");
    try {
      ConnectionPanel panel = (ConnectionPanel) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
      SwingUtilities.invokeAndWait(() -> panel.getServerInstanceMgmtDashboard().openNewServerInstanceTab("WebIntelligenceProcessingServer"));
      AdminModelPanel server = (AdminModelPanel) panel.getModelPanes().getSelectedComponent();
      SwingUtilities.invokeAndWait(() -> {
        // Built on the event thread from the server's counters perspective. The added counter
        // brings a field holding "5", which is changed to "five".
        MonitoringPanel monitoring = (MonitoringPanel) server.createCountersPerspective();
        CountersMonitoringPanel set = new CountersMonitoringPanel(monitoring, "set", server.getAdminModel());
        List<Component> fields = components(set);
        button(fields, Strings.ADD_COUNTER_INSTANCE).doClick();
        for (Component c : fields)
          if (c instanceof JTextField && "5".equals(((JTextField) c).getText()))
            ((JTextField) c).setText("five");
        // The NumberFormatException escapes doClick to the caller. button is evaluated once, when
        // the method reference is made.
        assertThrows(NumberFormatException.class, button(fields, Strings.START_MONITORING_TOOLTIP)::doClick);
        // the set is still open to more counters, and no monitor runs without its timer
        button(fields, Strings.ADD_COUNTER_INSTANCE).doClick();
        // components is walked again because fields is a snapshot taken before the clicks.
        assertFalse(components(set).stream().anyMatch(c -> c instanceof CounterMonitorPanel));
      });
    } finally {
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void alerterEditorSavesAnAlerterThatRaisesAnAlert(@TempDir File home) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // user.home is pointed at the temp directory so the saved alerter file lands there. It is
    // restored in finally.
    String userHome = System.getProperty("user.home");
    System.setProperty("user.home", home.getPath());
    MainFrame frame = openFrame("ui-alerts:6400");
    try {
      ConnectionPanel panel = (ConnectionPanel) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
      AlertersPanel alerters = (AlertersPanel) components(panel).stream().filter(c -> c instanceof AlertersPanel).findFirst().get();
      AlerterEditorDialog editor = new AlerterEditorDialog(alerters);
      List<Component> fields = components(editor.getContentPane());
      SwingUtilities.invokeAndWait(() -> {
        editor.setAlerter(null, true);
        // JTextPane is tested before JEditorPane because it is a subclass. In the other order the
        // message would go into the formula branch.
        for (Component c : fields)
          if (c instanceof JTextField)
            ((JTextField) c).setText("services");
          else if (c instanceof JTextPane)
            ((JTextPane) c).setText("services counted");
          else if (c instanceof JEditorPane)
            ((JEditorPane) c).setText("[AdaptiveProcessingServer].Metric[PJSAdmin@ServiceCount] >= 1");
        button(fields, "Save the alerter").doClick();
      });
      // The file name is built from the alerter name, "services".
      assertTrue(new File(home, "gat_alerters/alerter_[services].properties").isFile());
      assertTrue(alerters.isAlerterExists("services"));
      // The alert label ends with the alerter's message text.
      alerters.computeAlerts();
      assertTrue(components(alerters).stream().anyMatch(c -> c instanceof JLabel && ((JLabel) c).getText().endsWith("services counted")));
      editor.dispose();
    } finally {
      System.setProperty("user.home", userHome);
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void logSettingsReadTheXlTraceLevel() {
    // "-trace xl" must map to IMPORTANCE_XL.
    CommandLineParser parser = new CommandLineParser("server -trace xl");
    parser.parse();
    LogConfiguration logs = new LogConfiguration();
    logs.update(parser.getCommandLine());
    assertEquals(LogConfiguration.IMPORTANCE_XL, logs.getImportance());
  }

  @Test
  void aNewAlerterDoesNotReplaceOneOfTheSameName(@TempDir File home) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    String userHome = System.getProperty("user.home");
    System.setProperty("user.home", home.getPath());
    MainFrame frame = openFrame("ui-alerts-twice:6400");
    try {
      ConnectionPanel panel = (ConnectionPanel) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
      AlertersPanel alerters = (AlertersPanel) components(panel).stream().filter(c -> c instanceof AlertersPanel).findFirst().get();
      AlerterEditorDialog editor = new AlerterEditorDialog(alerters);
      List<Component> fields = components(editor.getContentPane());
      // Both saves use the name "services". Saves are queued with invokeLater so the test thread
      // stays free to look for the refusal window the second one shows.
      for (String message : new String[] {"first", "second"}) {
        SwingUtilities.invokeAndWait(() -> {
          editor.setAlerter(null, true);
          for (Component c : fields)
            if (c instanceof JTextField)
              ((JTextField) c).setText("services");
            else if (c instanceof JTextPane)
              ((JTextPane) c).setText(message);
            else if (c instanceof JEditorPane)
              ((JEditorPane) c).setText("[AdaptiveProcessingServer].Metric[PJSAdmin@ServiceCount] >= 1");
        });
        SwingUtilities.invokeLater(() -> button(fields, "Save the alerter").doClick());
      }
      Window refused = null;
      // Polls for up to 10 s for a showing window, other than the editor and the frame, that holds
      // the refusal label.
      for (int i = 0; i < 100 && refused == null; i++, Thread.sleep(100))
        for (Window window : Window.getWindows())
          if (window.isShowing() && window != editor && window != frame && components(window).stream()
              .anyMatch(c -> c instanceof JLabel && "Alerter already exists. Choose another name".equals(((JLabel) c).getText())))
            refused = window;
      assertNotNull(refused);
      SwingUtilities.invokeAndWait(refused::dispose);
      // The saved file still holds the first message.
      assertTrue(new String(Files.readAllBytes(new File(home, "gat_alerters/alerter_[services].properties").toPath())).contains("first"));
      editor.dispose();
    } finally {
      System.setProperty("user.home", userHome);
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void recoveredSessionRowShowsItsUserNameAndLogonToken() throws Exception {
    FailoverSessionInfo recovered = new FailoverSessionInfo();
    // The session fields are UTF-8 byte arrays, and the table must show them as text in columns 2
    // and 3.
    recovered.userName = "Operator".getBytes("UTF-8");
    recovered.logonToken = "localhost:6400@12JlogonToken".getBytes("UTF-8");
    FailoverInfo info = new FailoverInfo();
    info.sessionList = new FailoverSessionInfo[] {recovered};
    // The inner table model needs an enclosing dashboard instance, here one built with a null
    // connection.
    TableModel sessions = new ServerInstanceInfoDashboard(null).new FailoverSessionInfoTableModel(
        new ServerFailoverInfo(info).getSessionList());
    assertEquals("User Name", sessions.getColumnName(2));
    assertEquals("Operator", ((JLabel) sessions.getValueAt(0, 2)).getText());
    assertEquals("localhost:6400@12JlogonToken", ((JLabel) sessions.getValueAt(0, 3)).getText());
  }

  @Test
  void failoverDashboardOfAServerWithOnlyRecoveredSessionsShowsThem() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    MainFrame frame = openFrame("ui-failover:6400");
    try {
      FailoverSessionInfo recovered = new FailoverSessionInfo();
      recovered.userName = "Operator".getBytes("UTF-8");
      recovered.logonToken = "localhost:6400@12JlogonToken".getBytes("UTF-8");
      FailoverInfo info = new FailoverInfo();
      info.sessionList = new FailoverSessionInfo[] {recovered};
      ServerFailoverInfo failover = new ServerFailoverInfo(info);
      // a server that reports one recovered session and no resources
      IAdminModel model = (IAdminModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IAdminModel.class},
          (proxy, method, args) -> method.getName().equals("getFailoverResourceInfoList") ? failover : null);
      List<ServerInstanceProcessInfo> servers = Arrays.asList(
          new ServerInstanceProcessInfo("WebIntelligenceProcessingServer", new ClusterNodeInfo("Node1", 30, "localhost", null), true, true));
      // The connection proxy answers connectAdminModel with that model and the server list with
      // the one instance. Every other call gets null.
      IAdminConnection conn = (IAdminConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IAdminConnection.class},
          (proxy, method, args) -> method.getName().equals("connectAdminModel") ? model
              : method.getName().equals("getContainerServerInstanceInfoList") ? servers : null);
      ServerInstanceInfoDashboard dashboard = new ServerInstanceInfoDashboard(conn);
      List<Component> fields = components(dashboard);
      SwingUtilities.invokeAndWait(() -> button(fields, Strings.REFRESH_ALL_FAILOVER_INFO_TOOLTIP).doClick());
      List<Component> shown = components(dashboard);
      // After the refresh a JTable must be shown and the NO_FAILOVER_INFO label must not.
      assertTrue(shown.stream().anyMatch(c -> c instanceof JTable));
      assertFalse(shown.stream().anyMatch(c -> c instanceof JLabel
          && Strings.getResource(Strings.NO_FAILOVER_INFO).equals(((JLabel) c).getText())));
    } finally {
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void connectAllThatCannotListTheServersKeepsThePjsDashboard() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    MainFrame frame = openFrame("ui-connect-all:6400");
    try {
      ConnectionPanel panel = (ConnectionPanel) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
      PJSServerInstanceMgmtDashboard dashboard = panel.getPjsServerInstanceMgmtDashboard();
      JButton connectAll = button(components(dashboard), Strings.TOOLTIP_CONNECT_ALL_SERVERS);
      // the session is gone, so the server list cannot be read
      panel.getConnection().disconnect();
      SwingUtilities.invokeLater(connectAll::doClick);
      Window error = null;
      for (int i = 0; i < 100 && error == null; i++, Thread.sleep(100))
        for (Window window : Window.getWindows())
          if (window instanceof AdminToolErrorDialog && window.isShowing())
            error = window;
      assertNotNull(error);
      SwingUtilities.invokeAndWait(error::dispose);
      // The empty invokeAndWait returns only after the events queued before it have run. After
      // that, the dashboard must still hold the same connect-all button.
      SwingUtilities.invokeAndWait(() -> {});
      assertSame(connectAll, button(components(dashboard), Strings.TOOLTIP_CONNECT_ALL_SERVERS));
    } finally {
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  @Test
  void cloneDialogProposesAFreeNameThatTheCloneGetsOnItsNode() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    IAdminConnection conn = connect("ui-clone:6400");
    try {
      // displayDialog runs off the test thread. The test thread then polls for the dialog and
      // clicks OK, and the boolean result comes back through the one-element array.
      ServerCloner cloner = new ServerCloner(conn, conn.getContainerServerInstanceInfo("WebIntelligenceProcessingServer"));
      boolean[] cloned = new boolean[1];
      Thread clone = new Thread(() -> {
        try {
          cloned[0] = cloner.displayDialog();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      clone.start();
      ServerCloner.ServerCloneDialog dialog = null;
      for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
        for (Window window : Window.getWindows())
          if (window instanceof ServerCloner.ServerCloneDialog && window.isShowing())
            dialog = (ServerCloner.ServerCloneDialog) window;
      assertNotNull(dialog);
      // The proposed name is the original name with "#Clone_1" added. After OK the instance is
      // listed as "Node1." followed by that name.
      assertEquals("WebIntelligenceProcessingServer#Clone_1", dialog.getNewServerName());
      List<Component> fields = components(dialog.getContentPane());
      SwingUtilities.invokeAndWait(() -> {
        for (Component c : fields)
          if (c instanceof JButton && ((JButton) c).getText().equals(Strings.getResource(Strings.OK_BUTTON)))
            ((JButton) c).doClick();
      });
      clone.join(60000);
      assertTrue(cloned[0]);
      assertTrue(conn.getContainerServerInstanceNames().contains("Node1.WebIntelligenceProcessingServer#Clone_1"));
      dialog.dispose();
    } finally {
      conn.disconnect();
    }
  }

  @Test
  void savedAlerterShowsItsEnabledFlagInTheTable(@TempDir File home) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    String userHome = System.getProperty("user.home");
    System.setProperty("user.home", home.getPath());
    MainFrame frame = openFrame("ui-alerts-enabled:6400");
    try {
      ConnectionPanel panel = (ConnectionPanel) ((JTabbedPane) frame.getContentPane().getComponent(0)).getComponentAt(0);
      AlertersPanel alerters = (AlertersPanel) components(panel).stream().filter(c -> c instanceof AlertersPanel).findFirst().get();
      AlerterEditorDialog editor = new AlerterEditorDialog(alerters);
      List<Component> fields = components(editor.getContentPane());
      JTable table = (JTable) components(alerters).stream().filter(c -> c instanceof JTable).findFirst().get();
      SwingUtilities.invokeAndWait(() -> {
        editor.setAlerter(null, true);
        for (Component c : fields)
          if (c instanceof JTextField)
            ((JTextField) c).setText("services");
          else if (c instanceof JTextPane)
            ((JTextPane) c).setText("services counted");
          else if (c instanceof JEditorPane)
            ((JEditorPane) c).setText("[AdaptiveProcessingServer].Metric[PJSAdmin@ServiceCount] >= 1");
        button(fields, "Save the alerter").doClick();
      });
      // Column 2 of the alerter's row holds Boolean.TRUE once it is saved.
      assertEquals(Boolean.TRUE, table.getValueAt(0, 2));
      editor.dispose();
    } finally {
      System.setProperty("user.home", userHome);
      Model.instance().closeConnections();
      frame.dispose();
    }
  }

  /**
   * Turns the Strings key into its text, then matches that text against button tooltips.
   */
  private static JButton button(List<Component> fields, Strings tooltip) {
    return button(fields, Strings.getResource(tooltip));
  }

  private static JButton button(List<Component> fields, String tooltip) {
    for (Component c : fields)
      if (c instanceof JButton && tooltip.equals(((JButton) c).getToolTipText()))
        return (JButton) c;
    // Throws an AssertionError naming the tooltip when no button in the list has it.
    throw new AssertionError(tooltip);
  }

  /** Starts the window as Main does and connects through its dialog. */
  static MainFrame openFrame(String cms) throws Exception {
    // Server connection mode is set before init so the ConnectionDialog is shown.
    AdminToolConfig config = new AdminToolConfig();
    config.setConnectionMode(AdminToolConfig.SERVER_CONNECTION_MODE);
    MainFrame frame = new MainFrame();
    // init runs on its own thread. That thread is joined after Connect has been clicked.
    Thread start = new Thread(() -> frame.init(config));
    start.start();
    ConnectionDialog dialog = null;
    // Polls for up to 300 × 100 ms, that is 30 s, for the dialog to show.
    for (int i = 0; i < 300 && dialog == null; i++, Thread.sleep(100))
      for (Window window : Window.getWindows())
        if (window instanceof ConnectionDialog && window.isShowing())
          dialog = (ConnectionDialog) window;
    assertNotNull(dialog);
    List<Component> fields = components(dialog);
    SwingUtilities.invokeAndWait(() -> {
      List<JComboBox<?>> combos = new ArrayList<>();
      for (Component c : fields)
        if (c instanceof JComboBox)
          combos.add((JComboBox<?>) c);
      // The first combo takes the cms name and the second the authentication.
      combos.get(0).setSelectedItem(cms);
      combos.get(1).setSelectedItem("secEnterprise");
      for (Component c : fields)
        if (c instanceof JButton && ((JButton) c).getText().equals(Strings.getResource(Strings.CONNECT_BUTTON)))
          ((JButton) c).doClick();
    });
    start.join(60000);
    return frame;
  }

  /**
   * Walks the tree depth first, parent before children. Every Swing component is a Container, so
   * each one is entered. The list is a snapshot and will not include components added later.
   */
  private static List<Component> components(Container container) {
    List<Component> all = new ArrayList<>();
    for (Component c : container.getComponents()) {
      all.add(c);
      if (c instanceof Container)
        all.addAll(components((Container) c));
    }
    return all;
  }
}
