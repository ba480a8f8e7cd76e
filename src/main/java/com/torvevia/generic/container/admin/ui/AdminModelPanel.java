package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.VersionException;
import com.torvevia.generic.container.admin.sdk.model.common.Parameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionDependencyInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

/**
 * One tab's view of a single server instance. A combo box picks which perspective fills the top of
 * a vertical split, and the server console sits below it. The plugins perspective holds the tree
 * on the left and an info panel on the right, and the tree handlers below replace that info panel.
 */
public class AdminModelPanel extends JPanel
{
	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A SDK connection.
	 */
	private IAdminConnection _conn = null;

	/**
	 * The admin tree panel.
	 */
	private PluginTreePanel _treePanel = null;

	/**
	 * The info panel.
	 */
	private IInfoPanel _infoPanel = null;

	/**
	 * The split pane.
	 */
	private JSplitPane _splitPane = null;

	/**
	 * Perspectives split pane.
	 */
	private JSplitPane _splitPane2 = null;

	/**
	 * The server instance console panel.
	 */
	private ServerInstanceConsolePanel _consolePanel = null;

	/**
	 * Server instance info panel.
	 */
	private ServerInstanceInfoPanel _srvInfoPanel = null;

	/**
	 * Plugins perspective.
	 */
	private JPanel _pluginsPerspective = null;
	/**
	 * Activities perspective.
	 */
	private JPanel _activityPerspective = null; 
	
	/**
	 * Config perspective.
	 */
	private JPanel _configPerspective = null;
	
	/**
	 * Profiling perspective.
	 */
	private JPanel _profilingPerspective = null;
	
	/**
	 * Repository proxy perspective.
	 */
	private JPanel _repoProxyPerspective = null;
	
	/**
	 * Memory analysis perspective.
	 */
	private JPanel _memoryAnalysisPerspective = null;
	
	/**
	 * Counters perspective.
	 */
	private JPanel _countersPerspective = null;
	
	/**
	 * Scheduler perspective.
	 */
	private JPanel _schedulerPerspective = null;
	
	/**
	 * Perspective selection combo.
	 */
	private JComboBox _perspectiveCombo = null;

	/**
	 * The server instance name.
	 */
	private String _srvInstanceName = null;

	/**
	 * Connection panel.
	 */
	private ConnectionPanel _connPanel = null;


	/**
	 * Constructs a new panel.
	 * @param panel the connection panel.
	 * @param conn The sdk connection.
	 * @param serverInstanceName The server instance name.
	 * @throws Exception 
	 */
	public AdminModelPanel(ConnectionPanel  panel, IAdminConnection conn, String serverInstanceName) throws Exception
	{
		_conn = conn;
		_connPanel = panel;
		_srvInstanceName = serverInstanceName;

		// init reads _conn, _srvInstanceName and _connPanel, so these fields must be assigned
		// before it runs. Any SDK error from init propagates out of the constructor.
		init();
	}
	

	/**
	 * Gets the IAdminModel object for the serverInstance corresponding to that AdminModelPanel
	 * @return IAdminModel object for the server instance
	 */
	public IAdminModel getAdminModel()
	{
		try
		{
			// Any failure, including a bad connection or unknown instance, is printed and turns
			// into a null return, so callers must handle null.
			return _conn.getAdminModel(_srvInstanceName);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		return null;
	}
	/**
	 * Gets the parent connection panel.
	 * @return the parent connection panel.
	 */
	public ConnectionPanel getConnectionPanel()
	{
		return _connPanel;
	}


	/**
	 * Initializes components.
	 * @throws Exception if any SDK error occurs.
	 */
	private void init() throws Exception
	{
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		JPanel northeastPanel = new JPanel();
		northeastPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		// Rebind button link onto server
		JButton rebindServerButton = new JButton(Icons.getIcon(Icons.REBIND_SERVER_ICON));
		rebindServerButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		rebindServerButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REBIND_SERVER));
		rebindServerButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A null or empty instance name makes the rebind button do nothing.
				final String serverInstanceName = _srvInstanceName;
				if (serverInstanceName != null && serverInstanceName.length() != 0)
				{
					// The glass pane is shown before the slow model fetch. Every exit path, both
					// catches included, hides it again; a new catch must do the same or the pane
					// stays up.
					try
					{
						// show glass pane.
						MainFrame.getMainFrame().showGlassPane();
						
						// get admin model.
						_conn.getAdminModel(serverInstanceName, true, true);

						// update tree panel.
						_treePanel.onUpdateServerInstance();	
					
						// dummy event to update UI.
						onRootSelection(true);
						
						// hide glass panel.
						MainFrame.getMainFrame().hideGlassPane();
					}
					catch (VersionException ve)
					{
						// hide glass panel.
						MainFrame.getMainFrame().hideGlassPane();

						// error message.
						String err = Strings.getResource(Strings.VERSION_CHECK_ERROR1) +
						             ve.getServerVersion() + 
						             Strings.getResource(Strings.VERSION_CHECK_ERROR2) + 
						             ve.getSdkVersion();
						
						// display error.
						new AdminToolErrorDialog(err, ve);
					}	
					catch (Throwable t)
					{
						// hide glass panel.
						MainFrame.getMainFrame().hideGlassPane();
						
						t.printStackTrace();
						new AdminToolErrorDialog(Strings.getResource(Strings.BAD_SERVERINSTANCE_CONN) + serverInstanceName, t);
					}
				}
			}
		});
		northeastPanel.add(rebindServerButton);
		
		// perspectives editbox and label.
		JLabel perspectiveLabel = new JLabel(Strings.getResource(Strings.PERSPECTIVES), Icons.getIcon(Icons.PERSPECTIVES_ICON), JLabel.LEFT);
		// Each entry's position is the index used by the listener below and by
		// getActivePerspective. Reordering, adding or removing entries means updating both
		// switches the same way.
		_perspectiveCombo = new JComboBox(new String[] {Strings.getResource(Strings.PLUGINS_PERSPECTIVE), 
				 									 	Strings.getResource(Strings.ACTIVITIES_PERSPECTIVE), 
				 									 	Strings.getResource(Strings.PROFILING_PERSPECTIVE),
				 									 	"User Sessions Perspective",
				 									 	Strings.getResource(Strings.CONFIG_PERSPECTIVE),
				 									 	Strings.getResource(Strings.MONITORING_PERSPECTIVE),
				 									 	Strings.getResource(Strings.MEMORY_ANALYSIS_PERSPECTIVE),
				 									 	Strings.getResource(Strings.SCHEDULER_PERSPECTIVE)});
		// The index is set before the listener is attached, so no event fires here. At this point
		// the perspective fields are still null.
		_perspectiveCombo.setSelectedIndex(0);
		_perspectiveCombo.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				switch (_perspectiveCombo.getSelectedIndex())
				{
					// -1 means nothing is selected.
					case -1:
						switchPerspective(new EmptyPanel());
						break;
					case 0:
						switchPerspective(_pluginsPerspective);
						break;
					case 1:
						switchPerspective(_activityPerspective);
						break;
					case 2:
						switchPerspective(_profilingPerspective);
						break;
					case 3:
						switchPerspective(_repoProxyPerspective);
						break;
					case 4:
						switchPerspective(_configPerspective);
						break;
					case 5:
						switchPerspective(_countersPerspective);
						break;
					case 6:
						switchPerspective(_memoryAnalysisPerspective);
						break;
					case 7:
						switchPerspective(_schedulerPerspective);
						break;
					default:
						switchPerspective(new EmptyPanel());
						break;
				}
			}
		});
		northeastPanel.add(perspectiveLabel);
		northeastPanel.add(_perspectiveCombo);
		
		// close tab button.
		JButton closeTabButton = new JButton(Icons.getIcon(Icons.CLOSE_SERVER_TAB_ICON));
		closeTabButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		closeTabButton.setToolTipText(Strings.getResource(Strings.CLOSE_TAB_BUTTON));
		closeTabButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The close button does nothing when the panel has no parent connection panel.
				if (_connPanel != null)
				{
					_connPanel.removeServerInstanceTab(_srvInstanceName);
				}
			}
		});
		northeastPanel.add(closeTabButton);
		
		northPanel.add(northeastPanel, BorderLayout.PAGE_START);
		
		// create perspectives.
		_pluginsPerspective = createPluginsPerspective();
		_activityPerspective = createActivityPerspective();
		_profilingPerspective = createProfilingPerspective();
		_repoProxyPerspective = createRepoProxyPerspective();
		_configPerspective = createConfigPerspective();
		_countersPerspective = createCountersPerspective();
		_memoryAnalysisPerspective = createMemoryAnalysisPerspective();
		_schedulerPerspective = createSchedulerPerspective();

		// create console panel.
		_consolePanel = new ServerInstanceConsolePanel(this);
		
		// add the console panel.
		northPanel.add(_consolePanel, BorderLayout.PAGE_END);
		
		// create the split.
		_splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pluginsPerspective, _consolePanel);
		_splitPane2.setOneTouchExpandable(true);
		// When the split is resized, the perspective on top takes 80% of the extra space and the
		// console takes 20%.
		_splitPane2.setResizeWeight(0.8);
		
		// add the server instance.
		northPanel.add(_splitPane2, BorderLayout.CENTER);

		this.setLayout(new BorderLayout());

		// add the main panel.
		this.add(northPanel, BorderLayout.CENTER);

		// build the tree panels.
		_conn.getAdminModel(_srvInstanceName, true, true);
		// createPluginsPerspective creates _treePanel and _splitPane, so this call and
		// onRootSelection depend on it having run above. The model is fetched just before so the
		// tree has data to show, in the same order as the rebind handler.
		_treePanel.onUpdateServerInstance();

		// update right panel.
		onRootSelection(true);
	}

	/**
	 * Gets the active perspective panel.
	 * @return The perspective panel.
	 */
	public JPanel getActivePerspective()
	{
		// Must follow the same index order as the combo listener. Returns null when nothing is
		// selected or the index is out of range.
		switch (_perspectiveCombo.getSelectedIndex())
		{
			case -1:
				return null;
			case 0:
				return _pluginsPerspective;
			case 1:
				return _activityPerspective;
			case 2:
				return _profilingPerspective;
			case 3:
				return _repoProxyPerspective;
			case 4:
				return _configPerspective;
			case 5:
				return _countersPerspective;
			case 6:
				return _memoryAnalysisPerspective;
			case 7:
				return _schedulerPerspective;
			default:
				return null;
		}
	}
	
	/**
	 * Switches to a new perspective.
	 * @param panel the new perspective panel.
	 */
	public void switchPerspective(JPanel panel)
	{
		_splitPane2.getDividerLocation();
		
		_splitPane2.setTopComponent(panel);
	}
	
	/**
	 * Creates Activities perspective.
	 * @return the Activities perspective panel.
	 */
	public JPanel createActivityPerspective()
	{
		// create activities panel.
		return  new ActivitiesPanel(this);
	}
	
	/**
	 * Creates plugins perspective.
	 * @return the plugins perspective panel.
	 */
	public JPanel createPluginsPerspective()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		// create the tree panel.
		_treePanel = new PluginTreePanel(this);

		// create the info panel.
		_infoPanel = new EmptyPanel();

		// create the split pane.
		_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _treePanel, (JPanel)_infoPanel);
		// The tree gets a fixed initial width of 250 pixels; the info panel takes the rest.
		_splitPane.setOneTouchExpandable(true);
		_splitPane.setDividerLocation(250);
		mainPanel.add(_splitPane, BorderLayout.CENTER);
		
		return mainPanel;
	}

	/**
	 * Creates Repository Proxy perspective.
	 * @return the Repository Proxy perspective panel.
	 */
	public JPanel createRepoProxyPerspective()
	{
		// create repository proxy panel.
		return  new RepoProxyPanel(this);
	}
	
	/**
	 * Creates Profiling perspective.
	 * @return the Profiling perspective panel.
	 */
	public JPanel createProfilingPerspective()
	{
		// result panel.
		JPanel mainPanel = new JPanel();
		// A 1x1 grid makes the tabbed pane fill the whole perspective panel.
		mainPanel.setLayout(new GridLayout(1, 1));
		
		// create profiling tabbed pane.
		JTabbedPane profilingTabs = new JTabbedPane();
	
		// create tabs within the tabbed pane.
		profilingTabs.addTab("Profiling", new ProfilingPanel(this));
		profilingTabs.addTab("Profiling Analysis", new ProfilingAnalysisPanel(this));
		
		// add to main panel.
		mainPanel.add(profilingTabs);
		
		return mainPanel;
	}
	
	/**
	 * Creates Config perspective.
	 * @return the Config perspective panel.
	 */
	public JPanel createConfigPerspective()
	{
		// create config panel.
		return  new ConfigPanel(this);
	}
	
	/**
	 * Creates Counters perspective.
	 * @return the Counters perspective panel.
	 */
	public JPanel createCountersPerspective()
	{
		// create counters panel.
		return  new MonitoringPanel(this);
	}
	
	/**
	 * Creates Memory Analysis perspective.
	 * @return the Memory Analysis perspective panel.
	 */
	public JPanel createMemoryAnalysisPerspective()
	{
		// create memory analysis panel.
		return  new MemoryAnalysisPanel(this);
	}

	/**
	 * Creates Scheduler perspective.
	 * @return the Scheduler perspective panel.
	 */
	public JPanel createSchedulerPerspective()
	{
		// create scheduler panel.
		return  new SchedulingPanel(this);
	}
	
	/**
	 * Gets the selected server name.
	 * @return the selected server name.
	 */
	public String getSelectedServerName()
	{
		return _srvInstanceName;
	}

	/**
	 * Resets the tree and empty info panel.
	 */
	public void resetUI()
	{
		// updates tree.
		_treePanel.onUpdateServerInstance();
		
		// remove info panel.
		_splitPane.getDividerLocation();
		_splitPane.setRightComponent(new EmptyPanel());
	}

	/**
	 * Called whenever the selection of the plugin tree panel changes.
	 * @param plugin the SDK plugin info.
	 */	
	public void onPluginSelectionChanged(LoadedPluginInfo plugin)
	{
    	// add new info panel.
    	_splitPane.getDividerLocation();
		_splitPane.setRightComponent(new PluginInfoPanel(this, plugin));
	}
	
	/**
	 * Called whenever the selection of the plugin tree panel changes.
	 * @param serviceType the service type being displayed.
	 */	
	public void onServiceSelectionChanged(ServiceTypeInfo serviceType)
	{
    	// add new info panel.
    	_splitPane.getDividerLocation();
		_splitPane.setRightComponent(new ServiceInfoPanel(this, serviceType));
	}
	
	/**
	 * Called whenever the selection of the plugin tree panel changes.
	 * @param session the SDK session info.
	 */	
	public void onSessionSelectionChanged(SessionInfo session)
	{
    	// add new info panel.
    	_splitPane.getDividerLocation();
		_splitPane.setRightComponent(new SessionInfoPanel(this, session));
	}
	
	/**
	 * Called whenever the selection of the admin tree panel changes.
	 * @param dependency the SDK session dependency info.
	 */	
	public void onSessionDependencySelectionChanged(SessionDependencyInfo dependency)
	{
    	// add new info panel.
    	_splitPane.getDividerLocation();
		// dependency must be non-null; this shows the info panel of the session it belongs to.
		_splitPane.setRightComponent(new SessionInfoPanel(this, dependency.getSessionInfo()));
	}
	
	/**
	 * Called whenever the root of the tree object is selected.
	 * @param resetAdminModel true to rebuild the server instance info panel.
	 */
	public void onRootSelection(boolean resetAdminModel)
	{
		// true drops the cached server info panel so it is rebuilt from the current model. false
		// reuses the one built earlier.
		if (resetAdminModel)
			_srvInfoPanel = null;
		
		// if nothing is selected.
		String srvInstance = getSelectedServerName();
		JPanel rightPanel = null;
		// A name that is null, empty or only whitespace shows an empty panel and leaves the cache
		// untouched.
		if (srvInstance == null || srvInstance.trim().length() == 0)
		{
			rightPanel = new EmptyPanel();
		}
		else
		{
			// The server info panel is built lazily and kept, so selecting the root again reuses
			// it until a reset is requested.
			if (_srvInfoPanel == null)
				_srvInfoPanel = new ServerInstanceInfoPanel(this, getSelectedServerName());
			
			rightPanel = _srvInfoPanel;
		}
		
		// add new info panel.
    	_splitPane.getDividerLocation();
		_splitPane.setRightComponent(rightPanel);
	}
	
	/**
	 * Replaces the info panel with an empty panel.
	 */
	public void onResetSelection()
	{
		JPanel rightPanel = new EmptyPanel();
		
		// add new info panel.
    	_splitPane.getDividerLocation();
		_splitPane.setRightComponent(rightPanel);
	}
	
	/**
	 * Called whenever a session property is selected.
	 * @param prop the session property.
	 * @param sessions the sessions related to the property.
	 */
	public void onSessionPropertySelectionChanged(Parameter prop, Collection sessions)
	{
    	// add new info panel.
    	_splitPane.getDividerLocation();
		_splitPane.setRightComponent(new SessionPropertyInfoPanel(this, prop, sessions));
	}
	
	/**
	 * Gets the connection of this model panel
	 * @return IAdminConnection connection associated with this panel
	 */
	public IAdminConnection getConnection(){
		return _conn;
	}
}
