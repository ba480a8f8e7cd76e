/*
 * Builds the workspace for one admin connection as nested tab panes. The outer pane has its tabs
 * at the bottom; its first tab holds an inner pane with icon-only tabs down the left side. The
 * first inner tab shows the server instance and PJS management dashboards side by side, followed
 * by counters, failover info, relationships and alerters tabs. Most dashboards receive both the
 * shared connection and this panel as a back-reference. The refresh and getter methods expose the
 * two management dashboards to other code, and removeServerInstanceTab drops outer tabs by title.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.ui.alerters.AlertersPanel;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/*******************************************************************************
 * The context panel of a connection.
 ******************************************************************************/
public class ConnectionPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The connection is set once in the constructor, and every dashboard built in init shares it.
	 */
	private IAdminConnection _conn = null;
	private JTabbedPane _modelPanes = null;
	private ServerInstanceMgmtDashboard _currRootSrvDashboardPanel = null;
	private PJSServerInstanceMgmtDashboard _currRootPjsSrvDashboardPanel = null;
	private ServerInstanceInfoDashboard _currClusterInfoDashboardPanel = null;
	private ServerCountersDashboard _currServerCountersDashboardPanel = null;
	private ServerInstanceRelationshipsDashboard _currInstanceRelationshipsPanel = null;

	private JComponent _rootSrvDashboardPanelComponent = null;
	private JComponent _rootPjsSrvDashboardPanelComponent = null;

	private JPanel _rootPanel = null;
	private AlertersPanel _alertersPanel = null;
	private JTabbedPane _infoPanes = null;

	/***************************************************************************
	 * Ctor
	 * 
	 * @param conn
	 **************************************************************************/
	public ConnectionPanel(IAdminConnection conn) {
		super();
		// The connection must be stored before init runs, because the dashboards created there
		// read it.
		_conn = conn;
		init();
	}

	public IAdminConnection getConnection() {
		return _conn;
	}

	private void init() {
		// A 1x1 GridLayout makes the single child fill the whole panel.
		setLayout(new GridLayout(1, 1));
		_rootPanel = new JPanel();
		_rootPanel.setLayout(new GridLayout(1, 1));
		_infoPanes = new JTabbedPane();
		_infoPanes.setTabPlacement(JTabbedPane.LEFT);
		_currRootSrvDashboardPanel = new ServerInstanceMgmtDashboard(_conn,
				this);
		_rootSrvDashboardPanelComponent = _currRootSrvDashboardPanel
				.getRootComponent();
		_currRootPjsSrvDashboardPanel = new PJSServerInstanceMgmtDashboard(
				_conn, this);
		_rootPjsSrvDashboardPanelComponent = _currRootPjsSrvDashboardPanel
				.getRootComponent();

		// Each management dashboard sits in its own scroll pane, so either side can scroll
		// independently.
		JSplitPane _srvDashboardsPane = new JSplitPane();
		_srvDashboardsPane
				.setLeftComponent(new JScrollPane(
						_rootSrvDashboardPanelComponent));
		_srvDashboardsPane
				.setRightComponent(new JScrollPane(
						_rootPjsSrvDashboardPanelComponent));
		// A weight of 0.5 shares any extra width evenly. For example, widening the pane by 200 px
		// gives 100 px to each side.
		_srvDashboardsPane.setResizeWeight(0.5);
		_srvDashboardsPane.validate();

		// Tab titles are empty. The icon and the tooltip (the fourth argument) are what identify
		// each tab.
		_infoPanes.addTab("", Icons.getIcon(Icons.SERVER_DASHBOARD_ICON),
				_srvDashboardsPane, Strings
						.getResource(Strings.SERVER_INSTANCE_MANAGEMENT));

		_currServerCountersDashboardPanel = new ServerCountersDashboard(_conn,
				this);
		_infoPanes.addTab("", Icons
				.getIcon(Icons.SERVER_INSTANCE_COUNTERS_ICON),
				_currServerCountersDashboardPanel.getRootComponent(), Strings
						.getResource(Strings.SERVER_COUNTERS_DASHBOARD));

		// Unlike the other dashboards, this one gets only the connection and no back-reference to
		// the panel.
		_currClusterInfoDashboardPanel = new ServerInstanceInfoDashboard(_conn);
		_infoPanes.addTab("", Icons.getIcon(Icons.RECOVERY_INFO_ICON),
				_currClusterInfoDashboardPanel.getRootComponent(), Strings
						.getResource(Strings.SERVER_INSTANCE_FAILOVER_INFO));

		_currInstanceRelationshipsPanel = new ServerInstanceRelationshipsDashboard(
				this);
		_infoPanes.addTab("", Icons.getIcon(Icons.EDGES_ROOT_ICON),
				_currInstanceRelationshipsPanel.getRootComponent(),
				Strings
						.getResource(Strings.WEBI_PJS_SERVER_RELATIONSHIPS));

		_alertersPanel = new AlertersPanel(this);
		// The tooltip here is a literal string rather than a Strings resource.
		_infoPanes.addTab("", Icons.getIcon(Icons.ALERT_ICON),
				new JScrollPane(_alertersPanel), "Alerters");
		_rootPanel.add(_infoPanes);
		// The servers dashboard tab added below is at index 0, which removeServerInstanceTab
		// selects after a removal.
		_modelPanes = new JTabbedPane();
		_modelPanes.setTabPlacement(JTabbedPane.BOTTOM);
		_modelPanes.addTab(Strings.getResource(Strings.SERVERS_DASHBOARD),
				Icons.getIcon(Icons.SERVER_DASHBOARD_ICON), _rootPanel);
		add(_modelPanes);
	}

	/**
	 * Forwards to the server instance management dashboard created in init.
	 */
	public void refreshWebiDashboardContent() {
		_currRootSrvDashboardPanel.refreshDashboardContent();
	}

	public void refreshPjsDashboardContent() {
		_currRootPjsSrvDashboardPanel.refreshDashboardContent();
	}

	public ServerInstanceMgmtDashboard getServerInstanceMgmtDashboard() {
		return _currRootSrvDashboardPanel;
	}

	public PJSServerInstanceMgmtDashboard getPjsServerInstanceMgmtDashboard() {
		return _currRootPjsSrvDashboardPanel;
	}

	public JTabbedPane getModelPanes() {
		return _modelPanes;
	}

	/**
	 * The tab goes on the inner left-side pane with a fixed title and no tooltip.
	 */
	public void addInfoTab(JComponent modelDashboard) {
		_infoPanes.addTab("Server Instance Management", Icons
				.getIcon(Icons.SERVER_DASHBOARD_ICON), modelDashboard);
	}

	/**
	 * This is a linear scan of the outer pane for an exact title match, and only the first match
	 * is removed. If nothing matches, nothing changes; a null name throws a NullPointerException.
	 */
	public void removeServerInstanceTab(String serverName) {
		for (int i = 0; i < _modelPanes.getTabCount(); i++) {
			String tabTitle = _modelPanes.getTitleAt(i);
			if (serverName.equals(tabTitle)) {
				_modelPanes.removeTabAt(i);
				// Selection returns to the first outer tab, which is the servers dashboard unless
				// that tab itself was removed.
				_modelPanes.setSelectedIndex(0);
				break;
			}
		}
	}

}
