/*
 * Builds a Swing panel showing one server instance's administration model, fetched through
 * getPJSManagement().getAdminModel(name), with a rebind/close button bar above a six-tab pane. The
 * tabs cover instance information and hosted services, an editable administration parameter table,
 * a metric tree, profiling, activities, and a tree of monitored services with their clients,
 * sessions and dependencies. The parameter table, the metric tree and the resource tree are kept
 * in fields so their refresh buttons can rebuild them in place. Metrics are filled at
 * construction, while the resource tree shows only its root until its first refresh. Most server
 * calls are wrapped by MainFrame's showGlassPane/hideGlassPane. Edits to the parameter value
 * column are sent to the server by ParamTableModel and kept in the table only when that update
 * succeeds.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.VersionException;
import com.torvevia.generic.container.admin.sdk.model.common.AdminInterface;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceInfo;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.Metric;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredResourceContextDependency;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredResourceContextInfo;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredResourceInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The PJSAdminModelPanel shows the administration model of a PJS server instance: information,
 * administration parameters, metrics, profiling, activities and service life cycle information.
 */
public class PJSAdminModelPanel extends JPanel
{
  /**
   * Parent panel: used to close this tab, to obtain the connection for several fetches, and as the
   * owner of the parameter-update success dialog.
   */
  private ConnectionPanel _connPanel = null;
  /**
   * Connection passed to the constructor; the rebind, hosted-services and resource-refresh fetches
   * and the profiling tab use it, while other fetches go through _connPanel.getConnection().
   */
  private IAdminConnection _conn = null;
  /**
   * Set only in the constructor; every admin-model fetch, the close action and
   * getSelectedServerName read it.
   */
  private String _srvInstanceName = null;
  /**
   * A single icon instance shared by every label that createInfoEntryPanel builds.
   */
  private ImageIcon _infoIcon = Icons.getIcon(Icons.ACTIVITY_INFO_ICON);
  /**
   * Replaced by a new model each time the parameter refresh button runs, and _paramTable is
   * pointed at the new one.
   */
  private ParamTableModel _paramTableModel = null;
  private JTable _paramTable = null;
  /**
   * populateMetricsTree clears and refills the children of _rootNode, so the root must stay the
   * same object _metricTree was built with.
   */
  private JTree _metricTree = null;
  private DefaultMutableTreeNode _rootNode = null;
  private JButton _refreshMetricsButton = null;

  /**
   * Built by createResourcePanel; refreshResourceInfo rebuilds everything below _resTreeRoot and
   * leaves the root itself in place.
   */
  private JTree _resTree = null;
  private DefaultMutableTreeNode _resTreeRoot = null;
  private JPanel _resPanel = null;
  private JPanel _resTabPanel = null;
  private JScrollPane _resTreeSP = null;
  
  /**
   * Creates the panel.
   * @param connPanel is the parent panel.
   * @param conn is the administration connection.
   * @param srvInstanceName is the name of the server instance whose administration model is displayed.
   */
  public PJSAdminModelPanel(final ConnectionPanel connPanel, IAdminConnection conn, String srvInstanceName)
  {
    super();

    _connPanel = connPanel;
    _conn = conn;
    _srvInstanceName = srvInstanceName;

    // The vertical BoxLayout stacks the button bar above the tab pane and lets each child grow up
    // to its maximum size, which is why the bar's maximum height is capped further down.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    // create button bar for rebinding and closing view

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    JButton rebindButton = new JButton(Icons.getIcon(Icons.REBIND_SERVER_ICON));
    rebindButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    rebindButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REBIND_SERVER));
    rebindButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // attempt to re-bind or bind to the server instance
        String srvName = _srvInstanceName;
        // A null or empty name ends the action before the glass pane is shown, so no hide call is
        // needed on this path.
        if(srvName == null || srvName.length() == 0)
          return;

        // Each path below hides the glass pane itself rather than in a finally block, so any new
        // catch branch must do the same or the wait cursor stays up.
        try
        {
          // show waitcursor on the whole application
          MainFrame.getMainFrame().showGlassPane();

          // The returned model is not stored; this action only reports whether the fetch failed.
          _conn.getPJSManagement().getAdminModel(srvName, true);
          
          // hide wait cursor
          MainFrame.getMainFrame().hideGlassPane();
        }
        catch(VersionException vexc)
        {
          // hide wait cursor
          MainFrame.getMainFrame().hideGlassPane();

          // version exception here tell us we are talking to an older version of the server
          String msg = Strings.getResource(Strings.VERSION_CHECK_ERROR1) + vexc.getServerVersion() + Strings.getResource(Strings.VERSION_CHECK_ERROR2) + vexc.getSdkVersion();
          // create exception dialog
          new AdminToolErrorDialog(msg, vexc);
        }
        catch(Throwable thr)
        {
          // hide wait cursor
          MainFrame.getMainFrame().hideGlassPane();

          // Any other failure, errors included, is printed and then shown with the instance name
          // appended to the message.
          thr.printStackTrace();
          // create exception dialog
          new AdminToolErrorDialog(Strings.getResource(Strings.BAD_SERVERINSTANCE_CONN) + srvName, thr);
        }
      }
    });
    buttonPanel.add(rebindButton);
        
    // Removes this server's tab from the parent by instance name; when there is no parent panel,
    // the button does nothing.
    JButton closeButton = new JButton(Icons.getIcon(Icons.CLOSE_SERVER_TAB_ICON));
    closeButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    closeButton.setToolTipText(Strings.getResource(Strings.CLOSE_TAB_BUTTON));
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // close current panel
        if(_connPanel != null)
          _connPanel.removeServerInstanceTab(_srvInstanceName);
      }
    });
    buttonPanel.add(closeButton);
        
    add(buttonPanel);
    // modify max height
    Dimension maxDim = buttonPanel.getMaximumSize();
    // Capping the maximum height at the preferred height keeps BoxLayout from stretching the bar,
    // so all extra vertical space goes to the tab pane.
    maxDim.height = buttonPanel.getPreferredSize().height;
    buttonPanel.setMaximumSize(maxDim);
    
    // fetch server info from admin model
    try
    {
      // show waitcursor on the whole application
      MainFrame.getMainFrame().showGlassPane();
      
      // Fetched once here and passed to the info, metrics and resource tab builders. If this fetch
      // or any builder throws, the catch below returns before the tab pane is added, and the panel
      // shows only the button bar.
      ServerInstanceInfo srvInfo = _connPanel.getConnection().getPJSManagement().getAdminModel(_srvInstanceName).getServerInstanceInfo();
      
      // create server instance view: tabs for information, administration parameters, metrics, profiling, activities and life cycle information
      JPanel tmpPanel = null;
      
      // create tabbed pane
      JTabbedPane tabPane = new JTabbedPane();
      
      // create general info tab -- scrollable
      tmpPanel = createGeneralInfoPane(srvInfo);
      JScrollPane scrPanel = new JScrollPane(tmpPanel);
      tabPane.addTab(Strings.getResource(Strings.GENERAL_INFO), null, scrPanel, Strings.getResource(Strings.GENERAL_INFO_TOOLTIP));
      // Mnemonic indices follow insertion order 0 to 5, so key 1 maps to the first tab.
      // setMnemonicAt throws IndexOutOfBoundsException for an index that has no tab, so inserting
      // or moving a tab means updating these indices.
      tabPane.setMnemonicAt(0, KeyEvent.VK_1);

      // create administration parameters view
      tmpPanel = createGeneralAdminParamPane();
      // Added without an outer scroll pane because the parameter panel already scrolls its own
      // table.
      tabPane.addTab(Strings.getResource(Strings.GENERAL_ADMIN_PARAMS), null, tmpPanel, Strings.getResource(Strings.GENERAL_ADMIN_PARAMS_TOOLTIP));
      tabPane.setMnemonicAt(1, KeyEvent.VK_2);

      // create metrics view
      tmpPanel = createGeneralMetricsPane(srvInfo);
      tabPane.addTab(Strings.getResource(Strings.GENERAL_METRICS), null, tmpPanel, Strings.getResource(Strings.GENERAL_METRICS_TOOLTIP));
      tabPane.setMnemonicAt(2, KeyEvent.VK_3);

      // The profiling tab receives this panel, the connection and the instance name.
      tabPane.addTab("Profiling Dashboard", null, new PJSProfilingPanel(this, _conn, _srvInstanceName), "Profiling Dashboard");
      tabPane.setMnemonicAt(3, KeyEvent.VK_4);

      tabPane.addTab("Activities Monitoring", null, createActivitiesPanel(this, _conn, _srvInstanceName), "Interactive Analysis PJS Services Activities Monitoring");
      tabPane.setMnemonicAt(4, KeyEvent.VK_5);

      tabPane.addTab("Service LifeCycle Information", null, createResourcePanel(srvInfo), "Interactive Analysis PJS Services LifeCycle Management Information");
      tabPane.setMnemonicAt(5, KeyEvent.VK_6);

      // Added only after all six tabs are built, so a failure in any builder leaves no tab shown
      // at all.
      add(tabPane);
    }
    catch(Throwable thr)
    {
      // Returning from the catch still runs the finally block, so the glass pane is hidden on
      // every path.
      thr.printStackTrace();
      return;
    }
    finally
    {
      // hide wait cursor
      MainFrame.getMainFrame().hideGlassPane();      
    }
  }

  /**
   * Puts a PJSActivitiesPanel, built with this panel, inside a scroll pane in the CENTER of a
   * BorderLayout, so it fills the tab.
   */
  private JPanel createActivitiesPanel(PJSAdminModelPanel serviceInstancePanel, IAdminConnection conn, String srvInstanceName)
  {
    JPanel pjsActivitiesPanel = new JPanel();

    pjsActivitiesPanel.setLayout(new BorderLayout());
    // show activities
    PJSActivitiesPanel instanceInfoPane = new PJSActivitiesPanel(this);
    pjsActivitiesPanel.add(new JScrollPane(instanceInfoPane), BorderLayout.CENTER);

    return pjsActivitiesPanel;
  }
 
  /**
   * The tree starts with only the "Monitored Services" root; its content appears once the refresh
   * button calls refreshResourceInfo.
   */
  private JPanel createResourcePanel(ServerInstanceInfo srvInstanceInfo)
  {
    JPanel resourceInfoPanel = new JPanel();
    
    resourceInfoPanel.setLayout(new BoxLayout(resourceInfoPanel, BoxLayout.Y_AXIS));

    JPanel panel = createTopResourcePanel();
    resourceInfoPanel.add(panel);
    // modify max height
    Dimension maxDim = panel.getMaximumSize();
    // Same height cap as for the top button bar, so the resource tree gets all the remaining
    // height.
    maxDim.height = panel.getPreferredSize().height;
    panel.setMaximumSize(maxDim);

    _resTreeRoot = new DefaultMutableTreeNode();
    NodeType rootNodeType = new NodeType("Monitored Services", NodeType.ROOT_NODE);
    _resTreeRoot.setUserObject(rootNodeType);

    _resTree = new JTree(_resTreeRoot);
    // TreeRenderer picks each node's icon from its NodeType code; the node text comes from the
    // NodeType label.
    _resTree.setCellRenderer(new TreeRenderer());
    resourceInfoPanel.add(new JScrollPane(_resTree));

    return resourceInfoPanel;
  }

  private JPanel createTopResourcePanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
    refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
    refreshButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The finally block hides the glass pane even if the refresh throws.
        try
        {
          // show waitcursor on the whole application
          MainFrame.getMainFrame().showGlassPane();

          // refresh resource info tree
          refreshResourceInfo();
        }
        finally
        {
          // hide wait cursor
          MainFrame.getMainFrame().hideGlassPane();
        }        
      }
    });
    panel.add(refreshButton);

    return panel;
  }
  
  /**
   * Builds one subtree per monitored resource: a name node with two info leaves, then one node per
   * client id. A client holds its session nodes first, then the timestamp and dependency nodes of
   * its contexts that have no session id. Under each session, the first context's timestamp is
   * followed by one Dependencies node per context.
   */
  private void refreshResourceInfo()
  {
    // Clearing before the fetch keeps old and new nodes from mixing; after a failure, only the
    // nodes built before it remain.
    _resTreeRoot.removeAllChildren();
    
    Collection infoList = null;
    // fetch resource info for the current server
    try
    {
      infoList = _conn.getPJSManagement().getAdminModel(_srvInstanceName).getMonitoredResourceInfoList();

      // Prints the resource count to standard output on every refresh.
      System.out.println("getMonitoredResourceInfoList : infoList size " + infoList.size());

      Iterator itr = infoList.iterator();
      while(itr.hasNext())
      {
        MonitoredResourceInfo resInfo = (MonitoredResourceInfo) itr.next();

        // build resource hierarchy
        DefaultMutableTreeNode resNameNode = new DefaultMutableTreeNode();
        NodeType nameNodeType = new NodeType(resInfo.getResourceName(), NodeType.RESOURCE_NAME);
        resNameNode.setUserObject(nameNodeType);
        _resTreeRoot.add(resNameNode);

        DefaultMutableTreeNode cleanupTN = new DefaultMutableTreeNode();
        // The accessor is called with its spelling as declared; the boolean is shown as the text
        // "true" or "false".
        NodeType cleanupNT = new NodeType("Support Cleanup Action : " + (resInfo.isCleaupActionSupported() ? "true" : "false"), NodeType.INFO_NODE);
        cleanupTN.setUserObject(cleanupNT);
        resNameNode.add(cleanupTN);

        DefaultMutableTreeNode swapTN = new DefaultMutableTreeNode();
        NodeType swapNT = new NodeType("Support Swap Action : " + (resInfo.isSwapActionSupported() ? "true" : "false"), NodeType.INFO_NODE);
        swapTN.setUserObject(swapNT);
        resNameNode.add(swapTN);

        // some context info records do not have a session id
        HashMap clientInfoMap = new HashMap();
        // clientSessionInfoMap maps a client id to a map from session id to contexts, and
        // clientInfoMap maps a client id to its contexts with an empty session id. The Vectors
        // keep contexts in the order getContextInfoList returns them.
        HashMap clientSessionInfoMap = new HashMap();

        // get all context
        Iterator ctxInfoItr = resInfo.getContextInfoList().iterator();
        while(ctxInfoItr.hasNext())
        {
          MonitoredResourceContextInfo ctxInfo = (MonitoredResourceContextInfo) ctxInfoItr.next();
          // sort context according to clientid and sessionid
          if(ctxInfo.getSessionId().length() == 0)
          {
            Collection ctxList = (Collection) clientInfoMap.get(ctxInfo.getClientId());
            if(ctxList == null)
            {
              ctxList =  new Vector();
              clientInfoMap.put(ctxInfo.getClientId(), ctxList);
            }
            ctxList.add(ctxInfo);
          }
          else
          {
            // associate session info to client id
            HashMap sessionInfoMap = (HashMap) clientSessionInfoMap.get(ctxInfo.getClientId());
            if(sessionInfoMap == null)
            {
              sessionInfoMap = new HashMap();
              clientSessionInfoMap.put(ctxInfo.getClientId(), sessionInfoMap);
            }

            String sessionId = ctxInfo.getSessionId();
            Collection ctxList = (Collection) sessionInfoMap.get(sessionId);
            if(ctxList == null)
            {
              ctxList = new Vector();
              sessionInfoMap.put(sessionId, ctxList);
            }
            ctxList.add(ctxInfo);
          }
        }

        // clients whose contexts all lack a session id get an empty session map, so they are shown too
        Iterator noSessionClientItr = clientInfoMap.keySet().iterator();
        while(noSessionClientItr.hasNext())
        {
          Object clientId = noSessionClientItr.next();
          // In the example, c2 gets an empty session map here, while c1 keeps {s1:[second,
          // fourth]}. c1's session-less context is still reached later through clientInfoMap.
          if(!clientSessionInfoMap.containsKey(clientId))
            clientSessionInfoMap.put(clientId, new HashMap());
        }

        // display context with a session id
        Iterator clientItr = clientSessionInfoMap.entrySet().iterator();
        // Only clients found here get a tree node. Contexts without a session id are attached
        // below their client, which has an empty session map when it has no session contexts.
        while(clientItr.hasNext())
        {
          // create client id node
          Map.Entry entry = (Map.Entry) clientItr.next();
          // Client and session nodes appear in HashMap iteration order, which is unspecified, so
          // their order can differ from one refresh to the next.
          DefaultMutableTreeNode clientTN = new DefaultMutableTreeNode();
          NodeType cliNodeType = new NodeType((String) entry.getKey(), NodeType.CLIENT_NODE);
          clientTN.setUserObject(cliNodeType);
          // add client tree node  
          resNameNode.add(clientTN);

          HashMap sessionInfoMap = (HashMap) entry.getValue();
          Iterator sessionIdItr = sessionInfoMap.entrySet().iterator();
          while(sessionIdItr.hasNext())
          {
            // create session id node
            NodeType sessionNodeType = null;
            DefaultMutableTreeNode sessionIDTN = new DefaultMutableTreeNode();
            Map.Entry sessionEntry = (Map.Entry) sessionIdItr.next();
            sessionNodeType = new NodeType((String) sessionEntry.getKey(), NodeType.SESSION_NODE);
            sessionIDTN.setUserObject(sessionNodeType);
            // add session id tree node
            clientTN.add(sessionIDTN);

            // add context info to tree
            DefaultMutableTreeNode dependencyTN = null;
            Collection sessionContextList = (Collection) sessionEntry.getValue();
            // display context info
            Iterator sessionContextItr = sessionContextList.iterator();
            // Only the first context of each session adds a TimeStamp node; later contexts in the
            // same list add only their Dependencies nodes.
            boolean bIsFirstTS = true;
            while(sessionContextItr.hasNext())
            {
              MonitoredResourceContextInfo ctxInfo = (MonitoredResourceContextInfo) sessionContextItr.next();
              if(bIsFirstTS)
              {
                DefaultMutableTreeNode timeStampNode = new DefaultMutableTreeNode();
                // The pattern gives a four-digit year, month, day and 24-hour time down to
                // milliseconds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                NodeType timestampnNT = new NodeType("TimeStamp : " + dateFormat.format(ctxInfo.getTimeStamp()), NodeType.INFO_NODE);
                timeStampNode.setUserObject(timestampnNT);
                sessionIDTN.add(timeStampNode);
                bIsFirstTS = false;
              }

              // add dependency node -- if any
              // create dependency root node
              dependencyTN = new DefaultMutableTreeNode();
              NodeType dependencynodeType = new NodeType("Dependencies", NodeType.DEPENDENCIES_NODE);
              dependencyTN.setUserObject(dependencynodeType);
              sessionIDTN.add(dependencyTN);

              Iterator ctxDepItr = ctxInfo.getContextDependencies().iterator();
              while(ctxDepItr.hasNext())
              {
                MonitoredResourceContextDependency ctxDep = (MonitoredResourceContextDependency) ctxDepItr.next();
                DefaultMutableTreeNode cntxDepTNLeaf = new DefaultMutableTreeNode();
                // Each leaf reads id then type in brackets; id "a" with type "b" gives "a [b]".
                NodeType depnodeType = new NodeType(ctxDep.getId() + " [" + ctxDep.getType() + "]", NodeType.DEPENDENCY_NODE);
                cntxDepTNLeaf.setUserObject(depnodeType);
                dependencyTN.add(cntxDepTNLeaf);
              }
            }
          }
          
          // handle context without session id
          Collection ctxList = (Collection) clientInfoMap.get(entry.getKey());
          // A null list means this client had only contexts with a session id, so nothing more is
          // attached to it.
          if(ctxList == null)
            continue;

          // add context info to tree
          DefaultMutableTreeNode dependencyTN = null;
          Iterator sessionContextItr = ctxList.iterator();
          boolean bIsFirstTS = true;
          while(sessionContextItr.hasNext())
          {
            MonitoredResourceContextInfo ctxInfo = (MonitoredResourceContextInfo) sessionContextItr.next();
            if(bIsFirstTS)
            {
              DefaultMutableTreeNode timeStampNode = new DefaultMutableTreeNode();
              SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
              NodeType timestampnNT = new NodeType("TimeStamp : " + dateFormat.format(ctxInfo.getTimeStamp()), NodeType.INFO_NODE);
              timeStampNode.setUserObject(timestampnNT);
              // Same timestamp and Dependencies pattern as for sessions, but attached straight
              // under the client node after its session nodes. In the example, c1 ends with s1,
              // then a TimeStamp node and one Dependencies node for its session-less context.
              clientTN.add(timeStampNode);
              bIsFirstTS = false;
            }

            // add dependency node -- if any
            // create dependency root node
            dependencyTN = new DefaultMutableTreeNode();
            NodeType dependencynodeType = new NodeType("Dependencies", NodeType.DEPENDENCIES_NODE);
            dependencyTN.setUserObject(dependencynodeType);
            clientTN.add(dependencyTN);

            Iterator ctxDepItr = ctxInfo.getContextDependencies().iterator();
            while(ctxDepItr.hasNext())
            {
              MonitoredResourceContextDependency ctxDep = (MonitoredResourceContextDependency) ctxDepItr.next();
              DefaultMutableTreeNode cntxDepTNLeaf = new DefaultMutableTreeNode();
              NodeType depnodeType = new NodeType(ctxDep.getId() + " [" + ctxDep.getType() + "]", NodeType.DEPENDENCY_NODE);
              cntxDepTNLeaf.setUserObject(depnodeType);
              dependencyTN.add(cntxDepTNLeaf);
            }
          }
        }
      }
    }
    catch(Throwable thr)
    {
      // Any failure, including a null list from the server, is logged and reported. The expansion
      // and repaint below still run on whatever was built.
      thr.printStackTrace();
      new AdminToolErrorDialog(Strings.getResource(Strings.BAD_SERVERINSTANCE_CONN) + _srvInstanceName, thr);
    }

    // get root expansion
    TreePath treePath = new TreePath(_resTreeRoot);
    // expand root -- all sources
    for(int i=0; i<_resTreeRoot.getChildCount(); i++)
    {
      TreePath path = treePath.pathByAddingChild(_resTreeRoot.getChildAt(i));
      _resTree.expandPath(path);
    }
    
    _resTree.repaint();
    // The nodes were edited directly, without DefaultTreeModel events. updateUI reinstalls the
    // tree's UI delegate, which rebuilds its view of the current nodes.
    _resTree.updateUI();

    // Lays out the panel again, since the tree's preferred size may have changed.
    validate();
  }
  
  /**
   * Creates and returns general information panel.
   */
  private JPanel createGeneralInfoPane(ServerInstanceInfo srvInfo)
  {
    JPanel parentPanel = new JPanel();
    // At PAGE_START the info panel keeps its preferred height at the top instead of stretching;
    // the scroll pane built in the constructor handles overflow.
    parentPanel.setLayout(new BorderLayout());
    
    // information pane
    parentPanel.add(createInfoPanel(srvInfo), BorderLayout.PAGE_START);
      
    return parentPanel;
  }
  
  /**
   * Creates and returns an informative panel.
   */
  private JPanel createInfoPanel(ServerInstanceInfo srvInfo)
  {
    JPanel infoPane = new JPanel();
    infoPane.setLayout(new BoxLayout(infoPane, BoxLayout.Y_AXIS));
    
    infoPane.setBorder(new TitledBorder(Strings.getResource(Strings.SERVER_INSTANCE_INFO)));

    // Entries appear in this order; the id, process id and protocol integers and the restart
    // boolean are converted to strings first.
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_INSTANCE_NAME), srvInfo.getInstanceName()));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_FRIENDLY_NAME), srvInfo.getFriendlyName()));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_INSTANCE_ID), Integer.toString(srvInfo.getid())));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_INSTANCE_CUID), srvInfo.getCuid()));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_KIND), srvInfo.getServerKind()));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_DESCRIPTION), srvInfo.getDescription()));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_PROCESS_ID), Integer.toString(srvInfo.getPid())));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SIA_HOST_NAME), srvInfo.getSiaHost()));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.COMMUNICATION_PROTOCOL), Integer.toString(srvInfo.getCommunicationProtocol())));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_NAME), srvInfo.getServerName()));
    infoPane.add(createInfoEntryPanel(Strings.getResource(Strings.NEED_RESTART), Boolean.toString(srvInfo.getRequiresRestart())));
    
    // add hosted services panel
    infoPane.add(createHostedServicesPanel(srvInfo));
    
    return infoPane;
  }
  
  /**
   * Creates and returns a panel containing hosted services.
   */
  private JPanel createHostedServicesPanel(ServerInstanceInfo srvInfo)
  {
    JPanel appPanel = new JPanel();
    // A 1 by 1 GridLayout makes the single scroll pane fill the titled box.
    appPanel.setLayout(new GridLayout(1, 1));
    
    appPanel.setBorder(new TitledBorder("Hosted Services"));

    Collection coll = null;
    try
    {
      // A separate fetch from the constructor's ServerInstanceInfo. On failure the list is left
      // empty, so the rest of the info tab is still built.
      coll = _conn.getPJSManagement().getAdminModel(_srvInstanceName).getHostedServiceNames();
    }
    catch(Throwable thr)
    {
      thr.printStackTrace();
      coll = new Vector();
    }
    
    JList appsList = new JList(coll.toArray());
    // Every entry gets the same application icon.
    appsList.setCellRenderer(new CustomListRenderer(Icons.getIcon(Icons.APPLICATION_ICON)));
    
    appPanel.add(new JScrollPane(appsList));
    
    return appPanel;
  }

  /**
   * Creates and returns an informative entry panel for information label and information value.
   */
  private JPanel createInfoEntryPanel(String infoLabel, String infoVal)
  {
    JPanel entryPanel = new JPanel();
    entryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    // The label text gets " : " appended and is made bold; the icon is the shared _infoIcon.
    JLabel lab = new JLabel(infoLabel + " : ", _infoIcon, JLabel.LEFT);
    lab.setFont(lab.getFont().deriveFont(Font.BOLD));
    
    JLabel infoValue = new JLabel(infoVal, JLabel.LEFT);
    // The value text is also its tooltip, so a value cut off by the layout can still be read in
    // full.
    infoValue.setToolTipText(infoValue.getText());
    
    entryPanel.add(lab);
    entryPanel.add(infoValue);
    
    return entryPanel;
  }
  
  /**
   * Creates and returns general administration parameters panel.
   */
  private JPanel createGeneralAdminParamPane()
  {
    JPanel parentPanel = new JPanel();
    // The same localized string serves as the component name and the border title.
    parentPanel.setName(Strings.getResource(Strings.ADMIN_PARAMS));
    parentPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ADMIN_PARAMS)));
    parentPanel.setLayout(new BorderLayout());
    
    // create button bar to refresh admin parameters
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
    refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
    refreshButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Stays null when the fetch fails, which gives a new model with zero rows, so the table
        // empties.
        HashMap adminParams = null;
        // trigger a refresh of administration parameters view
        try
        {
          // show waitcursor on the whole application
          MainFrame.getMainFrame().showGlassPane();
          
          adminParams = _connPanel.getConnection().getPJSManagement().getAdminModel(_srvInstanceName).getAdminParameters();
        }
        catch (Throwable thr)
        {
          thr.printStackTrace();
          adminParams = null;
        }
        finally
        {
          // hide wait cursor
          MainFrame.getMainFrame().hideGlassPane();          
        }

        // refresh settings
        _paramTableModel = new ParamTableModel(adminParams);
        _paramTable.setModel(_paramTableModel);

        // With JTable's default autoCreateColumnsFromModel, setModel rebuilds the TableColumn
        // objects and drops their renderers and widths, so they are set again with the values of
        // the initial setup. Because autoCreateRowSorter is on, setModel also installs a new row
        // sorter.
        TableColumnModel tcModel = _paramTable.getColumnModel();
        ParamTableRenderer tblRenderer = new ParamTableRenderer();
        tcModel.getColumn(0).setCellRenderer(tblRenderer);
        tcModel.getColumn(0).setMaxWidth(20);
        tcModel.getColumn(1).setCellRenderer(tblRenderer);
        tcModel.getColumn(2).setCellRenderer(tblRenderer);
        tcModel.getColumn(3).setCellRenderer(tblRenderer);
        tcModel.getColumn(3).setMaxWidth(50);

        _paramTableModel.addTableModelListener(new ParamTableModelListener(adminParams));

        // Reinstalls the table's UI so it repaints with the new columns and rows.
        _paramTable.updateUI();
      }
    });

    buttonPanel.add(refreshButton);
    
    parentPanel.add(buttonPanel, BorderLayout.PAGE_START);

    // admin parameters is a map of admin param name to admin parameter object
    HashMap adminParams = null;
    try
    {
      // The map is keyed by parameter name (prefixed with the service name when two services share
      // it). ParamTableModel.setValueAt takes the parameter of the row from the map's values.
      adminParams = _connPanel.getConnection().getPJSManagement().getAdminModel(_srvInstanceName).getAdminParameters();
    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
      adminParams = null;
    }
  
    // create table view
    _paramTableModel = new ParamTableModel(adminParams);
    _paramTable = new JTable(_paramTableModel);
    
    TableColumnModel tcModel = _paramTable.getColumnModel();
    ParamTableRenderer tblRenderer = new ParamTableRenderer();
    // Model columns are 0 icon, 1 name, 2 value text, 3 type; columns 0 and 3 are capped at 20 and
    // 50 pixels. One renderer instance is shared by all four columns.
    tcModel.getColumn(0).setCellRenderer(tblRenderer);
    tcModel.getColumn(0).setMaxWidth(20);
    tcModel.getColumn(1).setCellRenderer(tblRenderer);
    tcModel.getColumn(2).setCellRenderer(tblRenderer);
    tcModel.getColumn(3).setCellRenderer(tblRenderer);
    tcModel.getColumn(3).setMaxWidth(50);
    
    _paramTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // register table listener only in connection mode 2
    if(MainFrame.getMainFrame().getConfig().getConnectionMode() == 2)
      _paramTableModel.addTableModelListener(new ParamTableModelListener(adminParams));

    // With a row sorter, JTable converts the view row to the model row before calling setValueAt,
    // so sorting does not change which parameter an edit reaches.
    _paramTable.setAutoCreateRowSorter(true);
    
    parentPanel.add(new JScrollPane(_paramTable), BorderLayout.CENTER);

    return parentPanel;
  }
  
  /**
   * Creates and returns general metrics panel.
   */
  private JPanel createGeneralMetricsPane(ServerInstanceInfo srvInfo)
  {
    // Metrics are built directly from the instance info fetched in the constructor.
    return createMetricsPanel(srvInfo);
  }
  
  /**
   * Creates and returns a metric panel view.
   */
  private JPanel createMetricsPanel(ServerInstanceInfo srvInfo)
  {
    JPanel parentMetricPanel = new JPanel();
    parentMetricPanel.setLayout(new BorderLayout());
    
    parentMetricPanel.setBorder(new TitledBorder(Strings.getResource(Strings.SERVER_INSTANCE_METRICS)));
    
    JPanel metricButtonPanel = new JPanel();
    metricButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    _refreshMetricsButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
    _refreshMetricsButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    _refreshMetricsButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_METRICS));
    _refreshMetricsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // show waitcursor on the whole application
          MainFrame.getMainFrame().showGlassPane();
          
          // refresh metric tree
          refreshMetricTree();
        }
        finally
        {
          // hide wait cursor
          MainFrame.getMainFrame().hideGlassPane();          
        }
      }
    });
    metricButtonPanel.add(_refreshMetricsButton);

    // create metric tree 
    _rootNode = new DefaultMutableTreeNode(Strings.getResource(Strings.ADMIN_IFACE));

    _metricTree = new JTree(_rootNode);
    _metricTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    _metricTree.setShowsRootHandles(true);
    _metricTree.setRootVisible(true);
    _metricTree.setCellRenderer(new MetricTreeRenderer());
    
    // Filled at creation from the constructor's instance info; the refresh button fetches a fresh
    // ServerInstanceInfo on each press.
    populateMetricsTree(srvInfo);

    parentMetricPanel.add(metricButtonPanel, BorderLayout.PAGE_START);
    parentMetricPanel.add(new JScrollPane(_metricTree), BorderLayout.CENTER);
    
    return parentMetricPanel;
  }
  
  /**
   * Refresh metric tree view.
   */
  private void refreshMetricTree()
  {
    try
    {
      // refresh server info and repopulate metric tree view
      populateMetricsTree(_connPanel.getConnection().getPJSManagement().getAdminModel(_srvInstanceName).getServerInstanceInfo());
    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
      // reset root node
      _rootNode.removeAllChildren();
      // refresh metric tree
      _metricTree.updateUI();
    }
  }
  
  /**
   * Create tree nodes for metrics tree.
   */
  private void populateMetricsTree(ServerInstanceInfo srvInfo)
  {
    // Rebuilt from scratch each time. Interfaces follow getAdminInterfaces order, and metrics
    // follow getMetrics order within each interface.
    _rootNode.removeAllChildren();
      
    MetricTreeNodeType nodeType;
    
    Iterator itr = srvInfo.getAdminInterfaces().iterator();
    while(itr.hasNext())
    {
      AdminInterface iface = (AdminInterface) itr.next();
      // The string given to the constructor is replaced by setUserObject; the displayed text comes
      // from MetricTreeNodeType.toString, which returns the same name.
      DefaultMutableTreeNode dmtAdminIFace = new DefaultMutableTreeNode(iface.getName());
      nodeType = new MetricTreeNodeType(iface.getName(), MetricTreeNodeType.ADMIN_INTERFACE_NODE_TYPE);
      dmtAdminIFace.setUserObject(nodeType);
        
      // insert admin interface child node
      _rootNode.add(dmtAdminIFace);
        
      Iterator subItr = iface.getMetrics().iterator();
      while(subItr.hasNext())
      {
        Metric met = (Metric)subItr.next();
        // A metric named "count" with formatted value "12" is labelled "count = 12". The label is
        // fixed when built, so it changes only on the next refresh.
        String formattedText = met.getName() + " = " + met.getFormattedValue();
        DefaultMutableTreeNode dmtMetric = new DefaultMutableTreeNode(formattedText);
        nodeType = new MetricTreeNodeType(formattedText, MetricTreeNodeType.METRIC_NODE_TYPE);
        dmtMetric.setUserObject(nodeType);
          
        // insert metric child node
        dmtAdminIFace.add(dmtMetric);
      } // while loop on sub-iterator
    } // while loop on iterator

    // repaint tree
    _metricTree.updateUI();
  }

  /**
   * Returns currently selected server.
   */
  public String getSelectedServerName()
  {
    // Returns the name given to the constructor, which this class never changes.
    return _srvInstanceName;
  }

  /**
   * Returns current admin connection.
   */
  public IAdminConnection getConnection()
  {
    // Returns the connection given to the constructor, not _connPanel.getConnection().
    return _conn;
  }

  /**
   * Label and type of a node in the resource tree.
   */
  class NodeType
  {
    /**
     * Distinct codes read by TreeRenderer's switch to pick each node's icon; a new code without a
     * case there keeps the renderer's default icon.
     */
    public static final int ROOT_NODE = 1;
    public static final int INFO_NODE = 2;
    public static final int CLIENT_NODE = 3;
    public static final int SESSION_NODE = 4;
    public static final int DEPENDENCY_NODE = 5;
    public static final int RESOURCE_NAME = 6;
    public static final int DEPENDENCIES_NODE = 7;

    private String _label = null;
    private int _type = 0;
    
    public NodeType(String label, int type)
    {
      super();
      _label = label;
      _type = type;
    }
    
    public int getType()
    {
      return _type;
    }
    
    public String toString()
    {
      // DefaultMutableTreeNode.toString returns its user object's toString, so this label is the
      // text the tree shows.
      return _label;
    }
  }

  /**
   * This class ensures that icons are displayed beside list elements.
   */
  class CustomListRenderer extends JLabel implements ListCellRenderer
  {
    /**
     * One icon is shown beside every row of the list.
     */
    private ImageIcon _icon = null;
  
    public CustomListRenderer(ImageIcon icon)
    {
      super();

      _icon = icon;
    }

    /**
     * Returns the component that will be used to paint the list entries.
     * We paint the list with the icon beside the entry text.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // Opaque is needed for the background colour to paint. A single label is reused for every
      // row, so colours, icon and text are all set on each call.
      setOpaque(true);
      if (isSelected)
      {
        setForeground(list.getSelectionForeground());
        setBackground(list.getSelectionBackground());
      }
      else
      {
        setForeground(list.getForeground());
        setBackground(list.getBackground());
      }

      setIcon(_icon);
      // The text is the element's toString; for hosted services, it is each entry of the array
      // built from getHostedServiceNames.
      setText(value.toString());

      return this;
    }
  }

  /**
   * Table model with one row per administration parameter and four columns. Edits in the value
   * column are sent to the server and stored only when that succeeds.
   */
  class ParamTableModel extends AbstractTableModel
  {
    /**
     * Column 0 has an empty header because it holds only the parameter icon.
     */
    private String[] columnNames = {"",
                                    Strings.getResource(Strings.NAME),
                                    Strings.getResource(Strings.VALUE),
                                    Strings.getResource(Strings.TYPE)};
    private Object[][] data = null;
    private HashMap _currParams = null;

    public ParamTableModel(HashMap adminParams)
    {
      refresh(adminParams);
    }

    public void refresh(HashMap adminParams)
    {
      // Kept so setValueAt can find a row's parameter by its position in the map's values.
      _currParams = adminParams;

      // build data array
      if(adminParams == null || adminParams.size() == 0)
      {
        return;
      }
      else
        data = new Object[adminParams.size()][columnNames.length];

      int rowIdx = 0;

      // populate data with administration parameters
      Iterator itr = adminParams.values().iterator();
      while(itr.hasNext())
      {
        AdminParameter param = (AdminParameter)itr.next();
        updateRow(param, rowIdx);
        rowIdx ++;
      }
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public int getRowCount()
    {
      return (data == null) ? 0 : data.length;
    }

    public String getColumnName(int col)
    {
      return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      return data[row][col];
    }

    public Class getColumnClass(int col)
    {
      // Column 2 reports String, so JTable's default String editor edits it; the other columns
      // report JLabel.
      if(col == 2)
        return String.class;

      return JLabel.class;
    }

    public boolean isCellEditable(int row, int col)
    {
      // only the value column is editable
      switch(col)
      {
        case 2:
          return true;
      }

      return false;
    }

    public void setValueAt(Object value, int row, int col)
    {
        // A negative row, meaning no row, is ignored.
        if(row < 0)
          return;

        // 2 things to do
        // 1- update admin parameter value in server instance model
        // 2- update the value in the table

        // get admin param: rows were built in the order of _currParams' values. An unmanaged
        // parameter returns without storing anything, so the old value stays shown.
        AdminParameter adminParam = (AdminParameter) _currParams.values().toArray()[row];
        if(adminParam == null)
          return;

        // check if param is managed
        if(!adminParam.isManaged())
          return;

        // update table model if value has been successfully set
        if(updateAdminParameterValue(adminParam, value))
        {
          // Stored only after the server accepted the value, and then signalled so the table
          // repaints that cell.
          data[row][col] = value;
          fireTableCellUpdated(row, col);
        }
    }

    public void updateRow(AdminParameter param, int row)
    {
        // Column 0 starts as an empty label that the renderer gives the icon; column 2 holds plain
        // text so the editor gets a string.
        data[row][0] = new JLabel();
        data[row][1] = new JLabel(param.getName());
        data[row][2] = param.getFormattedValue();
        data[row][3] = new JLabel(param.getType());
    }
    
    /** Returns an ImageIcon, or null if the path was invalid. */
    protected ImageIcon createImageIcon(String path,
                                               String description)
    {
      URL imgURL = getClass().getResource(path);
      if (imgURL != null) {
        return new ImageIcon(imgURL, description);
      } else {
        return null;
      }
    }
    
    /**
     * Returns true when the update is accepted or skipped, and false after a failure. On success
     * it shows a message dialog owned by _connPanel; on failure it shows an error dialog naming
     * the parameter.
     */
    private boolean updateAdminParameterValue(AdminParameter adminParam, Object value)
    {
      try
      {
        // update admin param on the current server instance
        String srvInstanceName = _srvInstanceName;
        // With an empty instance name, nothing is sent and true is returned, so setValueAt stores
        // the value only in the table.
        if(srvInstanceName.isEmpty())
          return true;
        
        // check if param is managed
        if(!adminParam.isManaged())
          return true;
        
        // modify value on server
        _connPanel.getConnection().getPJSManagement().getAdminModel(srvInstanceName).updateAdminParameter(adminParam.getServiceName(), adminParam, value);
        // value updated successfully on server
        JOptionPane.showMessageDialog(_connPanel,
                                      Strings.getResource(Strings.PARAM_UPDATE_SUCCESS),
                                      Strings.getResource(Strings.SUCCESS),
                                      JOptionPane.INFORMATION_MESSAGE);
        
        return true;
      }
      catch(Throwable thr)
      {
        // notify user that we have failed to update admin parameter value
        new AdminToolErrorDialog(Strings.getResource(Strings.PARAM_UPDATE_FAILED) + adminParam.getName(), thr);
        thr.printStackTrace();
        
        return false;
      }
    }
  }

  class ParamTableModelListener implements TableModelListener
  {
    private HashMap _currParams = null;

    public ParamTableModelListener(HashMap adminParams)
    {
      _currParams = adminParams;
    }

    public void tableChanged(TableModelEvent e)
    {
      ParamTableModel model = (ParamTableModel)e.getSource();
    }
  }

  class ParamTableRenderer extends JLabel implements TableCellRenderer
  {
    ImageIcon _paramIcon = Icons.getIcon(Icons.ADMIN_PARAM_ICON);
    
    public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) 
    {
      JLabel lab = null;
      // Column 2 holds text and gets a new label on each paint. Other columns return the label
      // stored in the model, so the icon and colours set below change that stored label.
      if(column == 2)
        lab = new JLabel((String)value);
      else if(value instanceof JLabel)
        lab = (JLabel) value;

      // A non-label value outside column 2 yields a null component.
      if(lab == null)
        return null;
      
      if(column == 0)
        lab.setIcon(_paramIcon);
      
      lab.setOpaque(true);
      if (isSelected) 
      {
        lab.setForeground(table.getSelectionForeground());
        lab.setBackground(table.getSelectionBackground());
      } 
      else 
      {
        lab.setForeground(table.getForeground());
        lab.setBackground(table.getBackground());
      }

      // Column 0's tooltip is taken from its label text, which updateRow leaves empty.
      if(column == 0)
        lab.setToolTipText(lab.getText());

      return lab;
    }
  }

  /**
   * Icon chooser for the resource tree; it reads only the constant codes of NodeType.
   */
  static class TreeRenderer extends DefaultTreeCellRenderer
  {
    public TreeRenderer()
    {
      super();
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      // The superclass sets the text and default icon and returns this renderer itself, so the
      // setIcon calls below change the returned component.
      Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

      if (!(value instanceof DefaultMutableTreeNode))
          return comp;

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      Object obj = node.getUserObject();
      
      if (obj == null)
          return comp;
      
      if (obj instanceof NodeType)
      {
        NodeType nodeType = (NodeType) obj;

        // A type code without a case keeps the default folder or leaf icon.
        switch(nodeType.getType())
        {
          case NodeType.ROOT_NODE:
          {
            setIcon(Icons.getIcon(Icons.APPLICATION_ICON));
            break;
          }
          case NodeType.INFO_NODE:
          {
            setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
            break;
          }
          case NodeType.CLIENT_NODE:
          {
            setIcon(Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
            break;
          }
          case NodeType.SESSION_NODE:
          {
            setIcon(Icons.getIcon(Icons.SESSION_TYPE_INFO_ICON));
            break;
          }
          case NodeType.DEPENDENCY_NODE:
          {
            setIcon(Icons.getIcon(Icons.SESSION_INFO_ICON));
            break;
          }
          case NodeType.RESOURCE_NAME:
          {
            setIcon(Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
            break;
          }
          case NodeType.DEPENDENCIES_NODE:
          {
            setIcon(Icons.getIcon(Icons.SESSION_DEPENDENCY_INFO_ICON));
            break;
          }
        }
      }

      return comp;
    }
  }

  static class MetricTreeRenderer extends DefaultTreeCellRenderer
  {
    /**
     * Loaded once for the class, under the keys that getTreeCellRendererComponent reads.
     */
    private static HashMap _icons = null;

    static
    {
      try
      {
        _icons = new HashMap();
        _icons.put("admin_interface", Icons.getIcon(Icons.PLUGIN_INFO_ICON));
        _icons.put("metric", Icons.getIcon(Icons.METRIC_ICON));
        _icons.put("root_tree", Icons.getIcon(Icons.ROOT_TREE_ICON));
      }
      catch(Throwable thr)
      {
        // If loading fails, the map may be partly filled; a missing key then yields null and
        // setIcon(null) shows no icon.
        thr.printStackTrace();
      }
    }

    public MetricTreeRenderer()
    {
      super();
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

      if (!(value instanceof DefaultMutableTreeNode))
        return comp;

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      // set correct icon for root node
      if(node.isRoot())
      {
        setIcon((ImageIcon)_icons.get("root_tree"));
        return comp;
      }
      
      Object obj = node.getUserObject();
      
      if (obj == null)
          return comp;

      if (obj instanceof MetricTreeNodeType)
      {
        MetricTreeNodeType nodeType = (MetricTreeNodeType) obj;

        switch(nodeType.getType())
        {
          case MetricTreeNodeType.ADMIN_INTERFACE_NODE_TYPE:
          {
            setIcon((ImageIcon)_icons.get("admin_interface"));
            break;
          }
          case MetricTreeNodeType.METRIC_NODE_TYPE:
          {
            setIcon((ImageIcon)_icons.get("metric"));
            break;
          }
        }
      }

      return comp;
    }
  }

  class MetricTreeNodeType
  {
    /**
     * Codes read by MetricTreeRenderer's switch; interface nodes and metric leaves get different
     * icons.
     */
    public static final int ADMIN_INTERFACE_NODE_TYPE = 1;
    public static final int METRIC_NODE_TYPE = 2;

    private int _type = 0;
    private String _label = "";

    public MetricTreeNodeType(String label, int type)
    {
      super();

      _type = type;
      _label = label;
    }

    public int getType()
    {
      return _type;
    }

    public String getLabel()
    {
      return _label;
    }

    public String toString()
    {
      // This label becomes the node text through DefaultMutableTreeNode.toString.
      return getLabel();
    }
  }
}
