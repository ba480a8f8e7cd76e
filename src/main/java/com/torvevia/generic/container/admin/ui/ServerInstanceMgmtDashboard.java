package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.VersionException;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The Class ServerInstanceMgmtDashboard.
 */
public class ServerInstanceMgmtDashboard extends JPanel
{
	private IAdminConnection _conn = null;
	
	private ConnectionPanel _parentPanel = null;	
	private JScrollPane _scrollPane = null;
	private JPanel _currPanel = null;
	
	public ServerInstanceMgmtDashboard(IAdminConnection conn, ConnectionPanel parentPanel)
	{
		_conn = conn;
		_parentPanel = parentPanel;
		// A 1x1 grid makes the single servers panel fill the dashboard. Every rebuild calls
		// removeAll() first, so there is never more than one child.
		setLayout(new GridLayout(1, 1));
		createServerDashboardPanel(_parentPanel, null);

		// This panel is wrapped in a scroll pane here. Callers must add getRootComponent(), not
		// this panel, because a Swing component has only one parent.
		_scrollPane = new JScrollPane(this);
	}	

	/**
	 * Gets the root component.
	 * 
	 * @return the root component
	 */
	public JComponent getRootComponent()
	{
		return _scrollPane;
	}

	private void createServerDashboardPanel(JPanel parentPanel, Collection cachedMOIs)
	{		
		JPanel serversPanel = new JPanel();
		serversPanel.setLayout(new BoxLayout(serversPanel, BoxLayout.Y_AXIS));
		serversPanel.setBorder(new TitledBorder(Strings.getResource(Strings.SERVER_INSTANCES_LIST)));
		
		JPanel topPanel = createTopPanel();
		
		serversPanel.add(topPanel);
		// BoxLayout Y_AXIS stretches children up to their maximum size. Capping the height at the
		// preferred height keeps the row compact, and the glue added below takes the spare space.
		Dimension serverPanelMaxSize = topPanel.getMaximumSize();
		serverPanelMaxSize.height = topPanel.getPreferredSize().height;
		topPanel.setMaximumSize(serverPanelMaxSize);
		
		try
		{
			// Only retrieve MOIs if caller does not pass a cached collection
			// This will be the case if we are asked to open all server instances
			if (cachedMOIs == null)
			{
				// A null collection means fetch the list now. connectAllServerInstances passes the
				// list it has already fetched, so the server is queried only once.
				cachedMOIs = _conn.getContainerServerInstanceInfoList();
			}
			
			Iterator iter = cachedMOIs.iterator();
			
			while(iter.hasNext())				
			{
				// Every element is cast to ServerInstanceProcessInfo. A failed cast, like a failed
				// fetch, lands in the catch below, and rows already added stay on the panel.
				ServerInstanceProcessInfo srvInfo = (ServerInstanceProcessInfo)iter.next();			
				serversPanel.add(createServerInstancePanel(srvInfo));			
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			AdminToolErrorDialog errDlg = new AdminToolErrorDialog(Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR) , t);			
		}
		
		// The glue absorbs the leftover vertical space, so the rows stay packed at the top.
		serversPanel.add(Box.createVerticalGlue());
		
		this.add(serversPanel);		
		_parentPanel.validate();
	}
	
	private JPanel createTopPanel()
	{
		JPanel topPanel = new JPanel();		
		topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		JButton refreshBtn = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		refreshBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		refreshBtn.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		refreshBtn.addActionListener(new ActionListener()
		{
			// The finally block hides the glass pane even when the refresh throws.
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Display the glass pane to let the user know our tool is working...
					MainFrame.getMainFrame().showGlassPane();
					
					refreshDashboardContent();
				}
				finally
				{
					// Even if we have an exception, make sure glass pane is properly hidden
					MainFrame.getMainFrame().hideGlassPane();
				}
			}
			
		});
		
		topPanel.add(refreshBtn);
		
		JButton openAllServerTabsBtn = new JButton(Icons.getIcon(Icons.SERVER_ADMIN_ICON));
		openAllServerTabsBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		openAllServerTabsBtn.setToolTipText(Strings.getResource(Strings.TOOLTIP_CONNECT_ALL_SERVERS));
		openAllServerTabsBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Display the glass pane to let the user know our tool is working...
					MainFrame.getMainFrame().showGlassPane();
					
					connectAllServerInstances();
				}
				finally
				{
					// Even if we have an exception, make sure glass pane is properly hidden
					MainFrame.getMainFrame().hideGlassPane();
				}
			}			
		});
		
		topPanel.add(openAllServerTabsBtn);

		JButton newServerInstanceBtn = new JButton(Icons.getIcon(Icons.NEW_SERVER_ICON));
		newServerInstanceBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		newServerInstanceBtn.setToolTipText("Create Server Instance");
		newServerInstanceBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{					
					ServerBuilder srvBuilder = new ServerBuilder(_conn);
					// A null result means no server was built, and nothing is refreshed.
					ServerInstanceProcessInfoBase newServerInfo = srvBuilder.buildServer();
					
					if (newServerInfo != null)
					{
						// Refresh the dashboard matching the type of the new server
						switch (newServerInfo.getServerType())
						{
							case ServerInstanceProcessInfoBase.PJS_SERVER_TYPE:	
								_parentPanel.refreshPjsDashboardContent();
								break;
							case ServerInstanceProcessInfoBase.WEBI_SERVER_TYPE:
								refreshDashboardContent();
								break;
							default:
								break;
						}
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
					AdminToolErrorDialog errDlg = new AdminToolErrorDialog(Strings.getResource(Strings.ACTION_EXEC_ERROR), t);
				}
				finally
				{
					// Even if we have an exception, make sure glass pane is properly hidden
					MainFrame.getMainFrame().hideGlassPane();
				}				
			}
		});
		topPanel.add(newServerInstanceBtn);
		
		return topPanel;
	}
	
	/**
	 * Creates the server instance panel.
	 * 
	 * @param srvInfo the srv info
	 * 
	 * @return the j component
	 */
	private JComponent createServerInstancePanel(ServerInstanceProcessInfo srvInfo)
	{
		Box serverPanel = Box.createVerticalBox();
		serverPanel.setBorder(new TitledBorder(""));
		
		// Create first row containing Name & Server control buttons
		{		
			JPanel namePanel = new JPanel();
			namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

			
			JLabel nameLbl = new JLabel(srvInfo.getName(), Icons.getIcon(Icons.SERVER_CONNECTION_ICON), JLabel.LEFT);
			nameLbl.setFont(nameLbl.getFont().deriveFont(Font.BOLD));
			namePanel.add(nameLbl);


			// Create Server controls

			// Start server
			{
				ServerInstanceButton startBtn = new ServerInstanceButton(ServerInstanceButton.START_ACTION, srvInfo, Icons.getIcon(Icons.SERVER_START_ICON), Strings.getResource(Strings.START_SERVER_INSTANCE));		
				// Each button is its own listener. The action code given to the constructor
				// selects what actionPerformed does.
				startBtn.addActionListener(startBtn);		
				namePanel.add(startBtn);
			}

			// Stop server
			{
				ServerInstanceButton stopBtn = new ServerInstanceButton(ServerInstanceButton.STOP_ACTION, srvInfo, Icons.getIcon(Icons.SERVER_STOP_ICON), Strings.getResource(Strings.STOP_SERVER_INSTANCE));
				stopBtn.addActionListener(stopBtn);
				namePanel.add(stopBtn);	
			}

			// Restart server
			{
				ServerInstanceButton restartBtn = new ServerInstanceButton(ServerInstanceButton.RESTART_ACTION, srvInfo, Icons.getIcon(Icons.SERVER_RESTART_ICON), Strings.getResource(Strings.RESTART_SERVER_INSTANCE));
				restartBtn.addActionListener(restartBtn);		
				namePanel.add(restartBtn);
			}
			
			// Force stop server
			{
				ServerInstanceButton forceStopBtn = new ServerInstanceButton(ServerInstanceButton.FORCE_STOP_ACTION, srvInfo, Icons.getIcon(Icons.SERVER_FORCE_STOP_ICON), Strings.getResource(Strings.FORCE_STOP_SERVER_INSTANCE));
				forceStopBtn.addActionListener(forceStopBtn);		
				namePanel.add(forceStopBtn);
			}
			
			// Enable server
			{
				ServerInstanceButton enableBtn = new ServerInstanceButton(ServerInstanceButton.ENABLE_ACTION, srvInfo, Icons.getIcon(Icons.SERVER_ENABLE_ICON), Strings.getResource(Strings.ENABLE_SERVER_INSTANCE));
				enableBtn.addActionListener(enableBtn);		
				namePanel.add(enableBtn);				
			}

			// Disable server
			{
				ServerInstanceButton disableBtn = new ServerInstanceButton(ServerInstanceButton.DISABLE_ACTION, srvInfo, Icons.getIcon(Icons.SERVER_DISABLE_ICON), Strings.getResource(Strings.DISABLE_SERVER_INSTANCE));
				disableBtn.addActionListener(disableBtn);		
				namePanel.add(disableBtn);
			}

			// Delete server
			{
				ServerInstanceButton deleteBtn = new ServerInstanceButton(ServerInstanceButton.DELETE_ACTION, srvInfo, Icons.getIcon(Icons.REMOVE_ENTITY_ICON), Strings.getResource(Strings.DELETE_SERVER_INSTANCE));
				deleteBtn.addActionListener(deleteBtn);		
				namePanel.add(deleteBtn);
			}
			
			// Open server admin page
			{
				ServerInstanceButton srvAdminBtn = new ServerInstanceButton(ServerInstanceButton.ADMIN_ACTION, srvInfo, Icons.getIcon(Icons.SERVER_ADMIN_ICON), Strings.getResource(Strings.ADMIN_SERVER_INSTANCE));
				srvAdminBtn.addActionListener(srvAdminBtn);		
				namePanel.add(srvAdminBtn);
			}			
			

			serverPanel.add(namePanel);
			// Same height cap as the top panel, so the name and button row does not stretch inside
			// the vertical box.
			Dimension nameMaxSize = namePanel.getMaximumSize();
			nameMaxSize.height = namePanel.getPreferredSize().height;
			namePanel.setMaximumSize(nameMaxSize);

		}
		
		String state = "";
		ImageIcon stateIcon = null;
		// The process id is taken before the state switch. Only the stopped state (4) replaces it
		// with "-".
		String pid = Integer.toString(srvInfo.getProcessId());
		
		// States 1 to 5 map to a label and an icon. Any other value shows the unknown label with
		// no icon, so its row is text only.
		switch (srvInfo.getState())
		{
			case ServerInstanceProcessInfoBase.STATE_STARTING:
				state = Strings.getResource(Strings.STARTING);
				stateIcon = Icons.getIcon(Icons.SERVER_STARTING_ICON);
				break;
			case ServerInstanceProcessInfoBase.STATE_INITIALIZING:
				state = Strings.getResource(Strings.INITIALIZING);
				stateIcon = Icons.getIcon(Icons.SERVER_INITIALIZING_ICON);
				break;
			case ServerInstanceProcessInfoBase.STATE_STOPPING:
				state = Strings.getResource(Strings.STOPPING);
				stateIcon = Icons.getIcon(Icons.SERVER_STOPPING_ICON);
				break;
			case ServerInstanceProcessInfoBase.STATE_STOPPED:
				state = Strings.getResource(Strings.STOPPED);
				stateIcon = Icons.getIcon(Icons.SERVER_STOPPED_ICON);
				pid = "-";
				break;
			case ServerInstanceProcessInfoBase.STATE_RUNNING:
				state = Strings.getResource(Strings.RUNNING);
				stateIcon = Icons.getIcon(Icons.SERVER_RUNNING_ICON);
				break;
			default:
				state = Strings.getResource(Strings.UNKNOWN);
		}
				
	
		// Create Details rows
		createDetailPanel(serverPanel, Strings.getResource(Strings.DESCRIPTION) + " : ", srvInfo.getDescription());
		createDetailPanel(serverPanel, Strings.getResource(Strings.PROCESS_ID) + " : ", pid);
		
		String enabledText = srvInfo.isEnabled()?Strings.getResource(Strings.ENABLED):Strings.getResource(Strings.DISABLED);
		ImageIcon enbledIcon = Icons.getIcon(srvInfo.isEnabled()?Icons.SERVER_ENABLED_ICON:Icons.SERVER_DISABLED_ICON);

		createDetailPanel(serverPanel, Strings.getResource(Strings.ENABLED) + " : ", enabledText, enbledIcon);
		createDetailPanel(serverPanel, Strings.getResource(Strings.STATE) + " : ", state, stateIcon);		
		createDetailPanel(serverPanel, Strings.getResource(Strings.SIA_HOST_NAME) + " : ", srvInfo.getHostName());

		// If needed, create a row to let user know config changes did not take effect yet and require the server process to be restarted
		if (srvInfo.requiresRestart()) createRequiresRestartPanel(serverPanel);

		return serverPanel;
	}
	
	/**
	 * Tabs are matched by exact title, and each server tab is titled with the server name. When a
	 * matching tab already exists nothing happens, and that tab is not selected.
	 */
	public void openNewServerInstanceTab(String name)
	{
		// Check if we already opened a tab with that name
		boolean found = false;		
		int idx = -1;

		int tabCount = _parentPanel.getModelPanes().getTabCount();
		
		for (int i = 0; i < tabCount; i++)
		{
			String title = _parentPanel.getModelPanes().getTitleAt(i);
			
			if (title.equals(name))
			{
				found = true;
				idx = i;
				break;
			}
		}
		
		// Server instance screen already opened: do nothing
		if (!found)
		{
			try
			{
				// Display the glass pane to let the user know our tool is working...
				MainFrame.getMainFrame().showGlassPane();
				
				AdminModelPanel srvModelPanel = new AdminModelPanel(_parentPanel, _conn, name);
				
				// The tab title must stay equal to the server name. Both this method and
				// removeServerInstanceTab find tabs by that title.
				_parentPanel.getModelPanes().addTab(name, Icons.getIcon(Icons.SERVER_INSTANCE_TAB_ICON), srvModelPanel);

				_parentPanel.getModelPanes().setSelectedComponent(srvModelPanel);

				// Remove glas pane
				MainFrame.getMainFrame().hideGlassPane();
			}
			catch (VersionException e)
			{
				// Remove glas pane
				MainFrame.getMainFrame().hideGlassPane();
				
				String errorMessage = Strings.getResource(Strings.VERSION_CHECK_ERROR1) + e.getServerVersion() + Strings.getResource(Strings.VERSION_CHECK_ERROR2) + e.getSdkVersion();
	        	
	        	AdminToolErrorDialog errDlg = new AdminToolErrorDialog(errorMessage, e);
			}
			catch (Throwable t)
			{
				// Remove glas pane
				MainFrame.getMainFrame().hideGlassPane();
				
				t.printStackTrace();
				
				AdminToolErrorDialog errDlg = new AdminToolErrorDialog(Strings.getResource(Strings.BAD_SERVERINSTANCE_CONN) + name, t);		
			}
		}
	}

	private void createDetailPanel(Box parentPanel, String name, String value)
	{
		createDetailPanel(parentPanel, name, value, null);
	}

	/**
	 * Every row starts with the checked icon before its name. A null valueIcon produces a plain
	 * text value label.
	 */
	private void createDetailPanel(Box parentPanel, String name, String value, ImageIcon valueIcon)
	{
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel prefixLbl = new JLabel(name, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
		detailPanel.add(prefixLbl);
		if (valueIcon == null)
		{
			JLabel statusLbl = new JLabel(value);
			detailPanel.add(statusLbl);
		}
		else
		{
			JLabel statusLbl = new JLabel(value, valueIcon, JLabel.LEFT);
			statusLbl.setOpaque(false);
			detailPanel.add(statusLbl);
		}
		
		parentPanel.add(detailPanel);
		
		// Cap the row height at its preferred height so the vertical Box does not stretch detail
		// rows.
		Dimension compMaxSize = detailPanel.getMaximumSize();
		compMaxSize.height = detailPanel.getPreferredSize().height;
		detailPanel.setMaximumSize(compMaxSize);
	}
	
	private void createRequiresRestartPanel(Box parentPanel)
	{
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JLabel statusLbl = new JLabel("Server's config updated. Restarting the instance is required", Icons.getIcon(Icons.ALERT_ICON), JLabel.LEFT);
		detailPanel.add(statusLbl);
				
		parentPanel.add(detailPanel);
		
		Dimension compMaxSize = detailPanel.getMaximumSize();
		compMaxSize.height = detailPanel.getPreferredSize().height;
		detailPanel.setMaximumSize(compMaxSize);
	}
	

	/**
	 * Clears this panel and rebuilds it from a freshly fetched server list. It validates both this
	 * panel and the parent so the new rows are laid out.
	 */
	public void refreshDashboardContent()
	{
		this.removeAll();
		createServerDashboardPanel(_parentPanel, null);
		this.validate();	
		_parentPanel.validate();
	}
	
	/**
	 * Fetches the server list once, opens a tab for each server, then rebuilds the dashboard from
	 * that same list.
	 */
	public void connectAllServerInstances()
	{
		Collection cachedMOIs = null;
		
		// Display the glass pane to let the user know our tool is working...
		MainFrame.getMainFrame().showGlassPane();
		
		try
		{
			cachedMOIs = _conn.getContainerServerInstanceInfoList();
		
			Iterator iter = cachedMOIs.iterator();
			
			while(iter.hasNext())				
			{
				ServerInstanceProcessInfo srvInfo = (ServerInstanceProcessInfo)iter.next();
				// Servers that already have a tab are skipped by openNewServerInstanceTab.
				this.openNewServerInstanceTab(srvInfo.getName());
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			
			// Remove glas pane
			MainFrame.getMainFrame().hideGlassPane();
			
			AdminToolErrorDialog errDlg = new AdminToolErrorDialog(Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR) , t);
			
			return;
		}
		
		this.removeAll();
		createServerDashboardPanel(_parentPanel, cachedMOIs);
		_parentPanel.validate();		
		
		// Remove glas pane
		MainFrame.getMainFrame().hideGlassPane();
	}	
	
	/**
	 * Only the first tab whose title equals the name is removed, and then this dashboard is
	 * selected. The name must not be null.
	 */
	public void removeServerInstanceTab(String name)
	{
		// Look for the tab opened with that name
		for (int i = 0; i < _parentPanel.getModelPanes().getTabCount(); i++)
		{
			String title = _parentPanel.getModelPanes().getTitleAt(i);
			
			if (name.equals(title))
			{
				_parentPanel.getModelPanes().removeTabAt(i);
				_parentPanel.getModelPanes().setSelectedComponent(getRootComponent());
				break;
			}
		}		
	}
	
	/**
	 * The Class ServerInstanceButton.
	 */
	class ServerInstanceButton extends JButton implements ActionListener
	{
		// UI related variables
		private ServerInstanceProcessInfo _srvInfo = null;
		/**
		 * Holds one of the action codes below. UNDEFINED_ACTION, or any code with no case in
		 * actionPerformed, makes a click do nothing.
		 */
		private int _action = UNDEFINED_ACTION;

		public static final int UNDEFINED_ACTION = 0;
		public static final int START_ACTION = 1;
		public static final int STOP_ACTION = 2;
		public static final int RESTART_ACTION = 3;
		public static final int FORCE_STOP_ACTION = 4;
		public static final int ENABLE_ACTION = 5;
		public static final int DISABLE_ACTION = 6;
		public static final int ADMIN_ACTION = 7;
		public static final int CLONE_ACTION = 8;
		public static final int DELETE_ACTION = 9;
		
		/**
		 * Instantiates a new server instance button.
		 * 
		 * @param action the action
		 * @param si the SI
		 * @param icon the icon
		 * @param toolTipText the tool tip text
		 */
		public ServerInstanceButton(int action, ServerInstanceProcessInfo si, ImageIcon icon, String toolTipText)
		{
			super(icon);
			
			_action = action;
			_srvInfo = si;

			this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.setToolTipText(toolTipText);
		}		
		
		/**
		 * {@inheritDoc}.
		 */
		@Override
		public void actionPerformed(ActionEvent ev)
		{
			// After each server call, the whole dashboard is rebuilt. That replaces this button
			// along with its row, so the button must not rely on its own state afterwards.
			try
			{
				switch (_action)
				{
					case START_ACTION:						
							// Display the glass pane to let the user know our tool is working...
							MainFrame.getMainFrame().showGlassPane();
							
							_conn.startServer(_srvInfo.getName());
							refreshDashboardContent();
							
							// Remove glas pane
							MainFrame.getMainFrame().hideGlassPane();
						break;
					case STOP_ACTION:
							// Display the glass pane to let the user know our tool is working...
							MainFrame.getMainFrame().showGlassPane();
						
							_conn.stopServer(_srvInfo.getName(), false);
							refreshDashboardContent();
							
							// Remove glas pane
							MainFrame.getMainFrame().hideGlassPane();
						break;
					case FORCE_STOP_ACTION:
							// Display the glass pane to let the user know our tool is working...
							MainFrame.getMainFrame().showGlassPane();
							
							_conn.stopServer(_srvInfo.getName(), true);
							refreshDashboardContent();
							
							// Remove glas pane
							MainFrame.getMainFrame().hideGlassPane();
						break;
					case RESTART_ACTION:
						// Display the glass pane to let the user know our tool is working...
							MainFrame.getMainFrame().showGlassPane();
						
							_conn.restartServer(_srvInfo.getName());
							refreshDashboardContent();
							
							// Remove glas pane
							MainFrame.getMainFrame().hideGlassPane();
						break;
					case ENABLE_ACTION:
						// Display the glass pane to let the user know our tool is working...
						MainFrame.getMainFrame().showGlassPane();
						
						_conn.enableServer(_srvInfo.getName());
						refreshDashboardContent();
						
						// Remove glas pane
						MainFrame.getMainFrame().hideGlassPane();
					break;
				case DISABLE_ACTION:
					// Display the glass pane to let the user know our tool is working...
					MainFrame.getMainFrame().showGlassPane();
					
					_conn.disableServer(_srvInfo.getName());
					refreshDashboardContent();
					
					// Remove glas pane
					MainFrame.getMainFrame().hideGlassPane();
				break;					
				case ADMIN_ACTION:
					// Display the glass pane to let the user know our tool is working...
					MainFrame.getMainFrame().showGlassPane();
					
					openNewServerInstanceTab(_srvInfo.getName());
					
					// Remove glas pane
					MainFrame.getMainFrame().hideGlassPane();
				break;					
				case CLONE_ACTION:
					// The dashboard is refreshed only when the clone dialog reports that a server
					// was cloned.
					ServerCloner srvCloner = new ServerCloner(_conn, _srvInfo);
					boolean serverCloned = srvCloner.displayDialog();
					
					if (serverCloned)
					{
						refreshDashboardContent();	
					}
				break;	
				case DELETE_ACTION:
					// The confirmation runs before the glass pane is shown. Any answer other than
					// Yes returns without contacting the server.
					int ret = JOptionPane.showConfirmDialog(null, "You are about to delete the instance " + _srvInfo.getName() + ".\nDo you want to continue ?", "Deleting Server Instance", JOptionPane.YES_NO_OPTION);
					if (ret == JOptionPane.YES_OPTION)
					{			
						// Display the glass pane to let the user know our tool is working...
						MainFrame.getMainFrame().showGlassPane();
						
						_conn.deleteServer(_srvInfo.getName());

						refreshDashboardContent();	
						
						// Remove glas pane
						MainFrame.getMainFrame().hideGlassPane();
					}
				break;					
				}
			}
			catch (Throwable t)
			{
				// The cases show the glass pane without a finally block, so it is hidden here
				// whenever any action throws.
				MainFrame.getMainFrame().hideGlassPane();
				
				t.printStackTrace();
				
				AdminToolErrorDialog errDlg = new AdminToolErrorDialog(Strings.getResource(Strings.ACTION_EXEC_ERROR), t);	
			}
		}
	}
}
