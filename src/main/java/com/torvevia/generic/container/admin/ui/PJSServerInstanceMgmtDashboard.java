package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceDescription;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A class to display and manage a list of PJSServer Instances in a server.
 */
public class PJSServerInstanceMgmtDashboard extends JPanel {

	private IAdminConnection _conn = null;
	private ConnectionPanel _parentPanel = null;
	private JScrollPane _scrollPane = null;
	private JPanel _currPanel = null;
	
	/**
	 * Create a new PJSServerInstanceMgmtDashboard.
	 * 
	 * @param conn The connection to a server.
	 * @param parentPanel The connection panel hosting this dashboard.
	 */
	public PJSServerInstanceMgmtDashboard(IAdminConnection conn, ConnectionPanel parentPanel)
	{
		super();
		_conn = conn;
		_parentPanel = parentPanel;
		// A single cell, so the one dashboard panel added later takes all the space.
		setLayout(new GridLayout(1,1));
		
		// A null list makes createServerDashboardPanel fetch the server list from the connection
		// itself.
		createServerDashboardPanel(_parentPanel, null);
				
		// The dashboard is wrapped in its own scroll pane, so hosts must add getRootComponent(),
		// not this panel, to get vertical scrolling.
		_scrollPane = new JScrollPane(this);
	}
	
	
	/** 
	 * Get the root component of this PJSServerInstanceMgmtDashboard.
	 * The root component allows to manage the vertical scrolling of the component.
	 * 
	 * @return The root component of this PJSServerInstanceMgmtDashboard.
	 */
	public JComponent getRootComponent() { return _scrollPane; }
	
	
	/**
	 * Create a new Model Panel containing the administration panel of a Server Instance.
	 * 
	 * @param serverName The name of the PJSServer instance to administer.
	 */
	public void openNewServerInstanceTab(String serverName) {
		int tabIndex = 0;
		int selectedIndex = -1;
		PJSAdminModelPanel modelPanel = null;
		
	
		int nbTabs = _parentPanel.getModelPanes().getTabCount();
		
		// Check if already exists an Admnistration Tab on this Server Instance.
		for(tabIndex = 0; tabIndex < nbTabs; tabIndex++)
		{
			// Tabs are matched by title, which works because new tabs are titled with the exact
			// server name. An existing tab is left as is and is not selected.
			if(_parentPanel.getModelPanes().getTitleAt(tabIndex).equals(serverName)) {
				return;
			}
		}// for(...)
		
		try	{
			// A new tab must be created.
			MainFrame.getMainFrame().showGlassPane();
			modelPanel = new PJSAdminModelPanel(_parentPanel, _conn, serverName);
			_parentPanel.getModelPanes().addTab(serverName, Icons.getIcon(Icons.SERVER_INSTANCE_TAB_ICON), modelPanel);
			_parentPanel.getModelPanes().setSelectedComponent(modelPanel);

			MainFrame.getMainFrame().hideGlassPane();

		}
		catch (Throwable excp)
		{
			MainFrame.getMainFrame().hideGlassPane();

			excp.printStackTrace();
			AdminToolErrorDialog errDlg = new AdminToolErrorDialog(
				Strings.getResource(Strings.BAD_SERVERINSTANCE_CONN)+serverName, excp); 
		}
	}
	
	
	/**
	 * Retrieve the list of PJSServer Instances in the connected Server,
	 * open an administration tab for each of them and recreate the panel
	 * containing all the PJSServer instances details and the buttons to
	 * administer them.
	 */
	public void connectAllServerInstances() {
		Collection instanceList = null;
		PJSServerInfo srvInfo = null;
		
		PJSAdminModelPanel modelPanel = null;
		int tabIndex = 0;
	
		MainFrame.getMainFrame().showGlassPane();

		try	{
			// Retrieve the list of PJSServer informations.
			instanceList = _conn.getPJSManagement().getPJSServerInfoList();
			
			// First Create the model panels for each server instance.
			Object serverInfos[] = instanceList.toArray();
			for(tabIndex = 0; tabIndex < serverInfos.length; tabIndex++)
			// Create a new Model Tab for this server instance.
			{
				srvInfo = (PJSServerInfo)serverInfos[tabIndex];
				// Servers that already have a tab are skipped by openNewServerInstanceTab, so
				// running this twice does not duplicate tabs.
				openNewServerInstanceTab(srvInfo.getName());
			}// for(...)
		}
		catch (Throwable excp)
		{
			excp.printStackTrace();
			MainFrame.getMainFrame().hideGlassPane();

			AdminToolErrorDialog errDlg = new AdminToolErrorDialog(
				Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR), excp); 
			return;
		}
		// The current dashboard is removed only once the list is fetched, so a failure above leaves
		// it in place. The list is passed on so the dashboard is built without a second call to
		// the server.
		this.removeAll();
		createServerDashboardPanel(_parentPanel, instanceList);
		_parentPanel.validate();
		MainFrame.getMainFrame().hideGlassPane();

	}
	
	
	/**
	 * Recreate the Server Dashboard GUI from the list of PJSServer instances
	 * contained in the SIA.
	 * 
	 * @see JPanel#add(Component) 
	 * 
	 * @param parent The panel that will receive the Dashboard GUI.
	 * @param instanceList The list of PJSServer instances contained in the SIA.
	 */
	private void createServerDashboardPanel(JPanel parent, Collection instanceList) {
		
		Iterator srvIt = null;
		PJSServerInfo srvInfo = null;
		
		// Create a BoxLayout panel.
		JPanel sPanel = new JPanel();
		sPanel.setLayout(new BoxLayout(sPanel, BoxLayout.Y_AXIS));
		sPanel.setBorder(new TitledBorder(Strings.getResource(Strings.PJS_SERVER_INSTANCES_LIST)));
		
		// Add the table of PJSServer.

		JPanel topPanel = createTopPanel();
		sPanel.add(topPanel);
		// BoxLayout along Y_AXIS stretches a child up to its maximum size, so the maximum height
		// is pinned to the preferred height to keep this row from growing. Any spare vertical
		// space then goes to the glue added at the end. The same pinning is applied to every row
		// in this dashboard.
		Dimension compSize = topPanel.getMaximumSize();
		compSize.height = topPanel.getPreferredSize().height;
		topPanel.setMaximumSize(compSize);
		
		try	{
			// A null list means the caller has not fetched it yet. A non-null list is used as
			// given.
			if(instanceList == null)
			 // Retrieve the list of PJSServer informations if not already done.
				instanceList = _conn.getPJSManagement().getPJSServerInfoList();
			// Add a panel line for each PJSServer instance.
			for(srvIt = instanceList.iterator(); srvIt.hasNext(); ) {
				srvInfo = (PJSServerInfo)srvIt.next();
				sPanel.add(createServerInstancePanel(srvInfo));
			}// for(...)
			
		}
		catch (Throwable excp)
		{
			// If the list or a row fails, the rows built so far are kept. The glue and the panel
			// are still added, so the toolbar stays usable for a retry.
			excp.printStackTrace();
			AdminToolErrorDialog errDlg = new AdminToolErrorDialog(
				Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR), excp); 
		}
		
		// The glue absorbs leftover height so the rows stay packed at the top.
		sPanel.add(Box.createVerticalGlue());

		// The panel goes into this dashboard, whose 1x1 GridLayout lets it fill the whole area.
		add(sPanel);
		_parentPanel.validate();
	}
		
	
	/**
	 * Creates the topPanel of the Server Dashboard. It lists the buttons
	 * to refresh the view, connect to all PJSServer Instances and create
	 * a new PJSServer Instance.
	 * 
	 * @return The top panel.
	 */
	private JPanel createTopPanel() {
		JPanel topPanel = new JPanel();
		
		topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		JButton refreshViewBtn = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		refreshViewBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		refreshViewBtn.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		refreshViewBtn.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {		
							MainFrame.getMainFrame().showGlassPane();
							// The finally block hides the glass pane even when the refresh throws.
							refreshDashboardContent();
						}
						finally {
							MainFrame.getMainFrame().hideGlassPane();
						}
					}
				}
		);
		topPanel.add(refreshViewBtn);

		JButton connectAllSrvBtn = new JButton(Icons.getIcon(Icons.SERVER_ADMIN_ICON));
		connectAllSrvBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		connectAllSrvBtn.setToolTipText(Strings.getResource(Strings.TOOLTIP_CONNECT_ALL_SERVERS));
		connectAllSrvBtn.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {		
							MainFrame.getMainFrame().showGlassPane();
							// The finally block hides the glass pane even when connecting throws.
							connectAllServerInstances();
						}
						finally {
							MainFrame.getMainFrame().hideGlassPane();
						}
					}
				}
		);
		topPanel.add(connectAllSrvBtn);
		
		JButton createSrvBtn = new JButton(Icons.getIcon(Icons.NEW_SERVER_ICON));
		createSrvBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		createSrvBtn.setToolTipText("Create Server Instance");
		createSrvBtn.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							ServerBuilder builder =
								new ServerBuilder(_conn);
							
							// A null result adds nothing and triggers no refresh. Type 1 refreshes
							// the parent's Webi dashboard, type 2 refreshes this one, and any
							// other type refreshes nothing.
							ServerInstanceProcessInfoBase srvInfo = builder.buildServer();
							// Refresh the dashboard matching the type of the created server.
							if(srvInfo != null)
								switch(srvInfo.getServerType()) {
									case	ServerInstanceProcessInfoBase.WEBI_SERVER_TYPE:
										_parentPanel.refreshWebiDashboardContent();
										break;
									case	ServerInstanceProcessInfoBase.PJS_SERVER_TYPE:
										refreshDashboardContent();
										break;
									default :
										;
								}
							MainFrame.getMainFrame().hideGlassPane();
						}
						catch (Throwable excp)
						{
							MainFrame.getMainFrame().hideGlassPane();
							excp.printStackTrace();
							AdminToolErrorDialog errDlg = new AdminToolErrorDialog(
								Strings.getResource(Strings.ACTION_EXEC_ERROR), excp); 
						}
					}
				}
		);
		topPanel.add(createSrvBtn);

		return topPanel;
	}
	
	/**
	 * Create the PJSServer Instance detail panel for 
	 * a PJSServer instance in the dashboard GUI.
	 * 
	 * @param srvInfo The PJSServer instance details.
	 * 
	 * @return The PJSServer Detail panel.
	 */
	private JComponent createServerInstancePanel(PJSServerInfo srvInfo)
	{
		
		Box box = Box.createVerticalBox();
		// An empty title still draws a frame that separates each server instance.
		box.setBorder(new TitledBorder(""));

		JPanel srvNamePanel = new JPanel();
		srvNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JLabel srvNameLabel = new JLabel(srvInfo.getName(), Icons.getIcon(Icons.SERVER_CONNECTION_ICON), SwingConstants.LEFT);
		srvNameLabel.setFont(srvNameLabel.getFont().deriveFont(Font.BOLD));
		srvNamePanel.add(srvNameLabel);

		ServerInstanceButton startBtn = new ServerInstanceButton(
			ServerInstanceButton.START_ACTION,
			srvInfo,
			Icons.getIcon(Icons.SERVER_START_ICON),
			Strings.getResource(Strings.START_SERVER_INSTANCE));
		// Each button is its own listener. The action it runs is selected by _action.
		startBtn.addActionListener(startBtn);
	
		ServerInstanceButton stopBtn = new ServerInstanceButton(
			ServerInstanceButton.STOP_ACTION,
			srvInfo,
			Icons.getIcon(Icons.SERVER_STOP_ICON),
			Strings.getResource(Strings.STOP_SERVER_INSTANCE));
		stopBtn.addActionListener(stopBtn);

		ServerInstanceButton restartBtn = new ServerInstanceButton(
			ServerInstanceButton.RESTART_ACTION,
			srvInfo,
			Icons.getIcon(Icons.SERVER_RESTART_ICON),
			Strings.getResource(Strings.RESTART_SERVER_INSTANCE));
		restartBtn.addActionListener(restartBtn);

		ServerInstanceButton forceStopBtn = new ServerInstanceButton(
			ServerInstanceButton.FORCE_STOP_ACTION,
			srvInfo,
			Icons.getIcon(Icons.SERVER_FORCE_STOP_ICON),
			Strings.getResource(Strings.FORCE_STOP_SERVER_INSTANCE));
		forceStopBtn.addActionListener(forceStopBtn);
	
		ServerInstanceButton enableSrvBtn = new ServerInstanceButton(
			ServerInstanceButton.ENABLE_ACTION,
			srvInfo,
			Icons.getIcon(Icons.SERVER_ENABLE_ICON),
			Strings.getResource(Strings.ENABLE_SERVER_INSTANCE));
		enableSrvBtn.addActionListener(enableSrvBtn);

		ServerInstanceButton disableSrvBtn = new ServerInstanceButton(
			ServerInstanceButton.DISABLE_ACTION,
			srvInfo,
			Icons.getIcon(Icons.SERVER_DISABLE_ICON),
			Strings.getResource(Strings.DISABLE_SERVER_INSTANCE));
		disableSrvBtn.addActionListener(disableSrvBtn);
		
		ServerInstanceButton deleteBtn = new ServerInstanceButton(
			ServerInstanceButton.DELETE_ACTION,
			srvInfo,
			Icons.getIcon(Icons.REMOVE_ENTITY_ICON),
			Strings.getResource(Strings.DELETE_SERVER_INSTANCE));
		deleteBtn.addActionListener(deleteBtn);

		ServerInstanceButton connectBtn = new ServerInstanceButton(
			ServerInstanceButton.ADMIN_ACTION,
			srvInfo,
			Icons.getIcon(Icons.SERVER_ADMIN_ICON),
			Strings.getResource(Strings.ADMIN_SERVER_INSTANCE));
		connectBtn.addActionListener(connectBtn);

		srvNamePanel.add(startBtn);
		srvNamePanel.add(stopBtn);
		srvNamePanel.add(restartBtn);
		srvNamePanel.add(forceStopBtn);
		srvNamePanel.add(enableSrvBtn);
		srvNamePanel.add(disableSrvBtn);
		srvNamePanel.add(deleteBtn);
		srvNamePanel.add(connectBtn);
		
		box.add(srvNamePanel);

		Dimension compSize = srvNamePanel.getMaximumSize();
		compSize.height = srvNamePanel.getPreferredSize().height;
		srvNamePanel.setMaximumSize(compSize);
			
		String serverStateStr = "";
		ImageIcon serverStateIcon = null;
		
		// The process id is kept as text so it can be replaced by "-" when the server is stopped.
		String processId = Integer.toString(srvInfo.getProcessId());
		
		// Map the process state to its label and icon.
		switch (srvInfo.getState())
		{
		case ServerInstanceProcessInfoBase.STATE_STARTING:
			{
				serverStateStr = Strings.getResource(Strings.STARTING);
				serverStateIcon = Icons.getIcon(Icons.SERVER_STARTING_ICON);
				break;
			}
		case ServerInstanceProcessInfoBase.STATE_INITIALIZING:
			{
				serverStateStr = Strings.getResource(Strings.INITIALIZING);
				serverStateIcon = Icons.getIcon(Icons.SERVER_INITIALIZING_ICON);
				break;
			}
		case ServerInstanceProcessInfoBase.STATE_STOPPING:
			{
				serverStateStr = Strings.getResource(Strings.STOPPING);
				serverStateIcon = Icons.getIcon(Icons.SERVER_STOPPING_ICON);
				break;
			}
		case ServerInstanceProcessInfoBase.STATE_STOPPED:
			{
				serverStateStr = Strings.getResource(Strings.STOPPED);
				serverStateIcon = Icons.getIcon(Icons.SERVER_STOPPED_ICON);
				// A stopped server shows "-" instead of its last process id.
				processId = "-";
				break;
			}
		case ServerInstanceProcessInfoBase.STATE_RUNNING:
			{
				serverStateStr = Strings.getResource(Strings.RUNNING);
				serverStateIcon = Icons.getIcon(Icons.SERVER_RUNNING_ICON);
				break;
			}
		default:
			{
				serverStateStr = Strings.getResource(Strings.UNKNOWN);
				break;
			}
		
		}

		createDetailPanel(box,
						  Strings.getResource(Strings.DESCRIPTION) + " : ",
						  srvInfo.getDescription());

		createDetailPanel(box,
						  Strings.getResource(Strings.PROCESS_ID) + " : ",
						  processId);
	
		String enableStr = srvInfo.isEnabled() ?
						Strings.getResource(Strings.ENABLED) : 
						Strings.getResource(Strings.DISABLED);
		ImageIcon enableIcon = Icons.getIcon(srvInfo.isEnabled() ? 
						Icons.SERVER_ENABLED_ICON :
						Icons.SERVER_DISABLED_ICON);
		createDetailPanel(box,
				Strings.getResource(Strings.ENABLED) + " : ",
					enableStr,
					enableIcon);

		// For unknown states serverStateIcon is null, so this line is drawn as plain text.
		createDetailPanel(box,
						  Strings.getResource(Strings.STATE) + " : ",
						  serverStateStr,
						  serverStateIcon);
		createDetailPanel(box,
						  Strings.getResource(Strings.SIA_HOST_NAME) + " : ",
						  srvInfo.getHostName());
	

		String hasMonSvr =
			srvInfo.hasMonitoringService() ?
				Strings.getResource(Strings.YES) :
				Strings.getResource(Strings.NO);
		createDetailPanel(box,
						  Strings.getResource(Strings.HOST_MONITORING_SERVICE) + " : ",
						  hasMonSvr);

		Collection hostedServices = srvInfo.getHostedServices();
		// The array is sized from the collection and filled in iteration order. With an empty
		// collection it has length 0 and the list shows no entries.
		Object[] hostedSvrNames = new Object[hostedServices.size()];
		int svrNameIdx = 0;
		for(Iterator svrIt = hostedServices.iterator(); svrIt.hasNext(); )
		{
			ServiceDescription serviceDesc = (ServiceDescription)svrIt.next();
			hostedSvrNames[svrNameIdx++] = serviceDesc.getName();
		}

		// The value is left empty because the service names are shown in the list added below.
		createDetailPanel(box,
						  Strings.getResource(Strings.HOSTED_SERVICES) + " : ",
							"");
	
		JList ll = new JList(hostedSvrNames);
		// The renderer casts each value to String, so the array must hold only the String names
		// read above.
		ll.setCellRenderer(new ServiceListRenderer(hostedSvrNames));
		// The list is disabled so it only displays names. Its background is matched to the
		// dashboard so it blends into the panel.
		ll.setEnabled(false);
		ll.setBackground(this.getBackground());
	
		JPanel hostPanel = new JPanel();
		hostPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		hostPanel.add(ll);
	
		box.add(hostPanel);
	
		// The list row's height is pinned so the vertical box does not stretch it.
		compSize = hostPanel.getMaximumSize();
		compSize.height = hostPanel.getPreferredSize().height;
		hostPanel.setMaximumSize(compSize);

		// The restart alert line is added only for servers reporting that a restart is required.
		if(srvInfo.requiresRestart())
			createRequiresRestartPanel(box);
		return box;
	}

	
	/**
	 *	Add a detailed info line containing a String Value in this PanelInfo.
	 * 
	 * @param pane The Panel where such an Info line will be created.
	 * @param propLabel The Text containing the label of this info line.
	 * @param propDisplay The String Value displayed in this info line.
	 * @see #createServerInstancePanel(PJSServerInfo)
	 */
	private void createDetailPanel(Box pane,
							 String propLabel,
							 String propDisplay) {
		createDetailPanel(pane, propLabel, propDisplay, null);
	}

	/**
	 *	Add a detailed info line containing a String Value in this PanelInfo.
	 * 
	 * @param pane The Panel where such an Info line will be created.
	 * @param propLabel The Text containing the label of this info line.
	 * @param propDisplay The String Value displayed in this info line.
	 * @param propIcon The icon corresponding to the value.
	 * @see #createServerInstancePanel(PJSServerInfo)
	 */
	private void createDetailPanel(Box pane,
								   String propLabel,
								   String propDisplay,
								   ImageIcon propIcon) {

		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Every info line starts with the same checked icon before its label.
		detailPanel.add(new JLabel(propLabel, Icons.getIcon(Icons.CHECKED_ICON), SwingConstants.LEFT));
		// A null icon gives a plain text label. Otherwise the value is drawn with its icon.
		if(propIcon == null)
			detailPanel.add(new JLabel(propDisplay));
		else {
			JLabel txtLbl = new JLabel(propDisplay, propIcon, SwingConstants.LEFT);
			txtLbl.setOpaque(false);
			detailPanel.add(txtLbl);
		}
	
		pane.add(detailPanel);
	
		// The maximum height is pinned to the preferred height so the enclosing vertical box does
		// not stretch this line.
		Dimension compSize = detailPanel.getMaximumSize();
		compSize.height = detailPanel.getPreferredSize().height;
		detailPanel.setMaximumSize(compSize);
	}
	

	/**
	 *	Add a Requires Restart Alert line in this PanelInfo.
	 * 
	 * @param pane The Panel where such an Info line will be created.
	 * @see #createServerInstancePanel(PJSServerInfo)
	 */
	private void createRequiresRestartPanel(Box pane) {

		JPanel restartPanel = new JPanel();
		restartPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		restartPanel.add(new JLabel("Server's config updated. Restarting the instance is required",
									Icons.getIcon(Icons.ALERT_ICON),
									SwingConstants.LEFT));
		pane.add(restartPanel);
	
		Dimension compSize = restartPanel.getMaximumSize();
		compSize.height = restartPanel.getPreferredSize().height;
		restartPanel.setMaximumSize(compSize);
	}


	/**
	 * Refresh the Server Dashboard view by recreating the panel components.
	 * 
	 * @see javax.swing.JPanel#removeAll()
	 * @see javax.swing.JPanel#add(Component)
	 */
	public void refreshDashboardContent() {
		// The rebuild fetches a fresh server list from the connection. Both this panel and the
		// parent are validated so the new rows are laid out.
		this.removeAll();
		// Recreate the server dashboard from the updated server list.
		this.createServerDashboardPanel(_parentPanel, null);
		validate();
		_parentPanel.validate();
	}


	/**
	 * A class to display the PJSServer action buttons.
	 */
	class ServerInstanceButton extends JButton implements ActionListener
	{
		/*
		 * Constant values for PJSServer actions.
		 */
		public static final int UNDEFINED_ACTION = 0;		// Value for no action.

		public static final int START_ACTION = 1;			// Value for server Start action.
		public static final int STOP_ACTION = 2;			// Value for Stop Server action.
		public static final int RESTART_ACTION = 3;			// Value for the Restart Server action.
		public static final int FORCE_STOP_ACTION = 4;		// Value for the Force Stop Server action.
		public static final int ENABLE_ACTION = 5;			// Value for the Enable Server action.
		public static final int DISABLE_ACTION = 6;			// Value for the Disable Server action.
		public static final int CLONE_ACTION = 7;			// Value for the Clone Server Instance action.
		public static final int DELETE_ACTION = 8;			// Value for the Delete Server Instance action.
		public static final int ADMIN_ACTION = 9;			// Value for the Server Instance Administration action.
	
		/** The PJSServerInfo that action must apply to. */
		private PJSServerInfo _srvInfo = null;
		/** The action to apply to the PJSServer instance. */
		private int _action = UNDEFINED_ACTION;
	
		/** 
		 * Create a new ServerInstanceButton.
		 * 
		 * @param action The PJSServer action to apply.
		 * @param srvInfo The PJSServer instance to apply the action on.
		 * @param icon The icon for the associated action.
		 * @param toolTip The action's corresponding Tooltip.
		 */
		public ServerInstanceButton(int action, PJSServerInfo srvInfo, ImageIcon icon, String toolTip)
		{
			super(icon);
			_action = action;
			_srvInfo = srvInfo;
			setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			setToolTipText(toolTip);
		}

	
		/** Execute the action on the Server.
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent).
		 */
		public void actionPerformed(ActionEvent e)
		{
			try {
				// UNDEFINED_ACTION or any other unmatched value falls through the switch and does
				// nothing.
				switch (_action) {
					case START_ACTION:
					{
						MainFrame.getMainFrame().showGlassPane();
						_conn.getPJSManagement().startServer( _srvInfo.getName() );
						refreshDashboardContent();
						MainFrame.getMainFrame().hideGlassPane();
						break;
					}
					case STOP_ACTION:
					{
						MainFrame.getMainFrame().showGlassPane();
						// The boolean selects a normal stop (false) or a forced stop (true), as
						// used by FORCE_STOP_ACTION.
						_conn.getPJSManagement().stopServer( _srvInfo.getName(), false);
						refreshDashboardContent();
						MainFrame.getMainFrame().hideGlassPane();
						break;
					}
					case RESTART_ACTION:
					{
						MainFrame.getMainFrame().showGlassPane();
						_conn.getPJSManagement().restartServer( _srvInfo.getName());
						refreshDashboardContent();
						MainFrame.getMainFrame().hideGlassPane();
						break;
					}
					case FORCE_STOP_ACTION:
					{
						MainFrame.getMainFrame().showGlassPane();
						_conn.getPJSManagement().stopServer( _srvInfo.getName(), true);
						refreshDashboardContent();
						MainFrame.getMainFrame().hideGlassPane();
						break;
					}
					case ENABLE_ACTION:
					{
						MainFrame.getMainFrame().showGlassPane();
						_conn.getPJSManagement().enableServer( _srvInfo.getName());
						refreshDashboardContent();
						MainFrame.getMainFrame().hideGlassPane();
						break;
					}
					case DISABLE_ACTION:
					{
						MainFrame.getMainFrame().showGlassPane();
						_conn.getPJSManagement().disableServer( _srvInfo.getName());
						refreshDashboardContent();
						MainFrame.getMainFrame().hideGlassPane();
						break;
					}
					case CLONE_ACTION:
					{
						ServerCloner cloner = new ServerCloner(_conn, _srvInfo);
						// The dashboard is refreshed only when the dialog reports true.
						if(cloner.displayDialog())
						{
							refreshDashboardContent();
						}// if
						break;
					}
					case DELETE_ACTION:
					{
						int confirmDeleteChoice = JOptionPane.showConfirmDialog(
							null,
							"You are about to delete the instance " +
							_srvInfo.getName() + ".\nDo you want to continue ?",
							"Deleting Server Instance",
							JOptionPane.YES_NO_OPTION);
						// Only an explicit Yes deletes the server. No, or closing the dialog,
						// leaves it untouched.
						if(confirmDeleteChoice == JOptionPane.YES_OPTION) {
							MainFrame.getMainFrame().showGlassPane();
							_conn.getPJSManagement().deleteServer( _srvInfo.getName() );
							refreshDashboardContent();
							MainFrame.getMainFrame().hideGlassPane();
						}// if
						break;
					}
					case ADMIN_ACTION:
					{
						MainFrame.getMainFrame().showGlassPane();
						// openNewServerInstanceTab shows and hides the glass pane itself as well,
						// and returns at once if a tab for this name exists.
						openNewServerInstanceTab(_srvInfo.getName());
						MainFrame.getMainFrame().hideGlassPane();
						break;
					}
				}// switch
			}
			catch (Throwable excp)
			{
				// The success paths hide the glass pane inline, so any exception from a server
				// call or a refresh must hide it here.
				MainFrame.getMainFrame().hideGlassPane();
				excp.printStackTrace();
				AdminToolErrorDialog errDlg = new AdminToolErrorDialog(
					Strings.getResource(Strings.ACTION_EXEC_ERROR), excp); 
			}
		}// actionPerformed(...)
	}// ServerInstanceButton
	
	
	/**
	 * A Class used to display the list of Services, each with
	 * the same activity icon.
	 */

	class ServiceListRenderer extends JLabel implements ListCellRenderer
	{
		private Object _data[] = null;
	
		/**
		 * Create a new ServiceListRenderer for a data array.
		 * 
		 * @param data The array to prepare for display.
		 */
		public ServiceListRenderer(Object[] data)
		{
			_data = data;
		}

		/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {

			// Swing calls this for every cell and reuses this one label. Icon and text are reset
			// on each call, and it stays non-opaque so the list background shows through.
			setIcon(Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
			setText((String)value);
			setOpaque(false);
			return this;
		}
	}// ServiceListRenderer
	
	
}// PJSServerInstanceMgmtDashboard
