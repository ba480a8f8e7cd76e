/*
 * Builds a tabbed Swing panel with one server instance's details, drawn from the admin model of
 * the connection panel's selected server. init fetches the instance info once. Unless the
 * configured connection mode is 1, it adds tabs for general info, activities, relationships and
 * metrics; the admin parameter tab is added in every mode. The relationships, parameters, metrics
 * and command-line views have refresh buttons that refetch from the connection and rebuild their
 * view, mostly between showGlassPane and hideGlassPane. Fields hold the tree, table model and
 * command-line text pane so that refresh handlers and public methods can reach them after init,
 * and edits to the parameter value column go through ParamTableModel.setValueAt to the server.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.AdminInterface;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.Metric;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredExtensionInfo;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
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
import javax.swing.tree.TreeSelectionModel;

/**
 * Its fields are filled by init and the create methods, and later rebuilt by the refresh handlers.
 */
public class ServerInstanceInfoPanel extends javax.swing.JPanel implements IInfoPanel
{
	/**
	 * Used only to fetch this instance's process info for the relationships view; the other tabs
	 * read the selected server's admin model instead.
	 */
	private String				_srvInstanceName		= null;
	private AdminModelPanel	_connPanel				= null;
	/**
	 * One icon shared by every name label built in createInfoEntryPanel.
	 */
	private ImageIcon			_infoIcon				= Icons.getIcon(Icons.ACTIVITY_INFO_ICON);

	/**
	 * _metricTree and _rootNode are created in createMetricsPanel, and populateMetricsTree clears
	 * and refills _rootNode, so both must exist before any metrics refresh.
	 */
	private JTree				_metricTree				= null;
	private DefaultMutableTreeNode	_rootNode			= null;
	private JButton			_refreshMetricsButton	= null;
	/**
	 * Each parameter refresh replaces _paramTableModel with a new instance, while _paramTable
	 * stays the same table and only swaps its model.
	 */
	private ParamTableModel	_paramTableModel		= null;
	private JTable				_paramTable				= null;
	/**
	 * Only createCmdLinePanel assigns _cmdLineTP and _cmdLineLogsPanel, and init calls it only
	 * when the connection mode is not 1; in mode 1 both stay null, so the methods that read them
	 * need the other modes.
	 */
	private JTextPane			_cmdLineTP				= null;
	private CommandLineLogsPanel	_cmdLineLogsPanel	= null;
	
	/**
	 * Holds the relationships view, which refreshRelationshipsPanel empties and refills; nothing
	 * fills it until that panel's refresh button is pressed.
	 */
	private JPanel				_relationshipsPanel		= null;
	
	/**
	 * Builds the whole UI at once, so connPanel must already have a connection and a selected
	 * server, because init queries both.
	 */
	public ServerInstanceInfoPanel(AdminModelPanel connPanel, String srvInstanceName) {
		_connPanel			= connPanel;
		_srvInstanceName	= srvInstanceName;
		init();	}

	/**
	 * @see  IInfoPanel#onUpdateServerInstance     
	 * Nothing to update in this panel.
	 */
	public void onUpdateServerInstance() {
	}

	/**
	 * Fetches the instance info once and hands that same object to the info, metrics and
	 * command-line builders. If anything throws, the stack trace is printed, and if the failure
	 * comes before the final add the panel is left without tabs. The glass pane is hidden either
	 * way.
	 */
	private void init() {		
		ServerInstanceInfo srvInstanceInfo = null;
		try {
			MainFrame.getMainFrame().showGlassPane();
			// The info comes from the selected server's admin model, not from _srvInstanceName.
			srvInstanceInfo = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).getServerInstanceInfo();
			
			JTabbedPane infoPane = new javax.swing.JTabbedPane();
			JPanel generalInfoPanel = null;
			JPanel generalAdminParamPanel = null;
			JPanel generalInstMetricsPanel = null;
			JComponent activities = null;
			JComponent relationshipPanel = null;
			
			// Connection mode 1 only shows the admin parameters tab
			boolean isWriteable = (MainFrame.getMainFrame().getConfig().getConnectionMode() != 1)? true: false;
			
			// In the writable modes the tab order is general info, activities, relationships,
			// admin params, metrics. Each mnemonic is bound to the tab just added through
			// getTabCount() - 1, so keys 1, 0, 5, 2 and 3 follow that insertion order.
			if(isWriteable) {				
				generalInfoPanel = createGeneralInfoPane(srvInstanceInfo);		
				infoPane.addTab(Strings.getResource(Strings.GENERAL_INFO), null, 	
						generalInfoPanel, Strings.getResource(Strings.GENERAL_INFO_TOOLTIP));
				infoPane.setMnemonicAt(infoPane.getTabCount() - 1, KeyEvent.VK_1);
				
				// The activities and relationships tabs take their titles from getName() of their
				// component; createRelationshipsPanel sets its own name.
				activities = new InstanceActivitiesPanel(_connPanel.getAdminModel(), _connPanel);
				infoPane.addTab(activities.getName(), null, activities, Strings.getResource(Strings.INSTANCE_PROCESSES_ACTIVITIES));
				infoPane.setMnemonicAt(infoPane.getTabCount() - 1, KeyEvent.VK_0);
				
				relationshipPanel = createRelationshipsPanel();
				infoPane.addTab(relationshipPanel.getName(),
						null, relationshipPanel, Strings.getResource(Strings.INSTANCES_RELATIONSHIPS));
				infoPane.setMnemonicAt(infoPane.getTabCount() - 1, KeyEvent.VK_5);
				
			}
			
			// This tab is added in every mode, so in mode 1 it is the only tab.
			generalAdminParamPanel = createGeneralAdminParamPane();		
			infoPane.addTab(Strings.getResource(Strings.GENERAL_ADMIN_PARAMS), null, 
					generalAdminParamPanel, Strings.getResource(Strings.GENERAL_ADMIN_PARAMS_TOOLTIP));
			infoPane.setMnemonicAt(infoPane.getTabCount() - 1, KeyEvent.VK_2);
			

			if(isWriteable) {
				
				generalInstMetricsPanel = createGeneralMetricsPane(srvInstanceInfo);
				
				// Sets up _cmdLineTP and _cmdLineLogsPanel; the panel itself is not added as a tab.
				createCmdLinePanel(srvInstanceInfo);
				
				infoPane.addTab(Strings.getResource(Strings.GENERAL_METRICS), null, 
						generalInstMetricsPanel, Strings.getResource(Strings.GENERAL_METRICS_TOOLTIP));
				infoPane.setMnemonicAt(infoPane.getTabCount() - 1, KeyEvent.VK_3);
				
			}
			
			// A 1x1 grid makes the tabbed pane fill the whole panel.
			setLayout(new GridLayout(1, 1));
			add(infoPane);

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			MainFrame.getMainFrame().hideGlassPane();
		}
	}
	
	/**
	 * Stacks a right-aligned refresh bar above an empty container kept in _relationshipsPanel.
	 * Both children use LEFT_ALIGNMENT so the vertical BoxLayout lines up their edges.
	 */
	private JComponent createRelationshipsPanel() {
		JPanel result = new JPanel();
		result.setName(Strings.getResource(Strings.PJS_SERVER_RELATIONSHIPS));
		
		result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
		result.setBorder(new TitledBorder(Strings.getResource(Strings.INSTANCES_RELATIONSHIPS)));

		JPanel topPanel = createRelationshipTopPanel();
		topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		result.add(topPanel);
		// The bar's maximum height is pinned to its preferred height, so the BoxLayout gives the
		// spare space to the relationships view instead of stretching the bar.
		Dimension topPanelSize = topPanel.getMaximumSize();
		topPanelSize.height = topPanel.getPreferredSize().height;
		topPanel.setMaximumSize(topPanelSize);
		
		_relationshipsPanel = new JPanel();
		_relationshipsPanel.setLayout(new BoxLayout(_relationshipsPanel, BoxLayout.Y_AXIS));
		_relationshipsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		result.add(_relationshipsPanel);
		return result;
	}
	
	/**
	 * @return         the top bar of the relationships panel, holding the refresh button
	 */
	private JPanel createRelationshipTopPanel() {
		JPanel result = new JPanel();
		
		result.setLayout(new FlowLayout(FlowLayout.RIGHT));
			
		JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		refreshButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		
		// The glass pane is touched only while InstanceRelationShipsPanel.isTest is false, and the
		// finally block hides it even if the refresh throws.
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if(!InstanceRelationShipsPanel.isTest) {
						MainFrame.getMainFrame().showGlassPane();
					}
					refreshRelationshipsPanel();
				} finally {
					if(!InstanceRelationShipsPanel.isTest) {
						MainFrame.getMainFrame().hideGlassPane();
					}
				}
			}});
		
		result.add(refreshButton);
		return result;	}
			

	/**
	 * Clears the view, then rebuilds it from the admin model's monitored extension list. An empty
	 * list shows a bold no-relationships label. Otherwise it collects the distinct server names of
	 * the extensions, asks PJS management for those servers' info, indexes that info by name, and
	 * passes a RelationshipsGraphicalView a one-entry map from this instance's process info to the
	 * full extension list. Any failure shows an error dialog and the same label, and every path
	 * calls validate() so the new children get laid out.
	 */
	private void refreshRelationshipsPanel() {
		_relationshipsPanel.removeAll();
		Collection mExtInfoList = null;
		
		try {
			mExtInfoList = _connPanel.getAdminModel().getMonitoredExtensionInfoList();
			if(mExtInfoList.size() == 0) {
				JLabel emptyPageLabel = new JLabel(Strings.getResource(Strings.NO_RELATIONSHIPS));
				emptyPageLabel.setFont(emptyPageLabel.getFont().deriveFont(Font.BOLD));
				_relationshipsPanel.add(emptyPageLabel);
				validate();
				return;
			}
			
			/**
			 * If we reached this point some server relationship exists, so create the appropriate
			 * panel tree entries.
			 */
			ServerInstanceProcessInfo sProcInfo = _connPanel.getAdminModel().getConnection()
				.getContainerServerInstanceInfo(_srvInstanceName);
			// For example, three extensions on servers A, A and B give the set {A, B}, so info is
			// requested for only two servers.
			Iterator mExtInfoListIt = mExtInfoList.iterator();
			Collection extensionsServerNames = new HashSet(); // They could be less than mExtInfoList.size()
			while(mExtInfoListIt.hasNext()) 
				extensionsServerNames.add(((MonitoredExtensionInfo)mExtInfoListIt.next()).getServerName());
			Collection pjsServerInfoList = _connPanel.getAdminModel().getConnection()
				.getPJSManagement().getPJSServerInfoList(extensionsServerNames);
			// Keyed by PJSServerInfo.getName(); if two infos share a name, the later one wins.
			HashMap serverNToServerInfoMap = new HashMap();
			Iterator pjsServerInfoListIt = pjsServerInfoList.iterator();
			PJSServerInfo tempInfo = null;
			while(pjsServerInfoListIt.hasNext()) {
				tempInfo = (PJSServerInfo)pjsServerInfoListIt.next();
				serverNToServerInfoMap.put(tempInfo.getName(), tempInfo);
			}
			
			// Only this instance appears as a key, mapped to every monitored extension.
			HashMap relationshipMap = new HashMap();
			relationshipMap.put(sProcInfo, mExtInfoList);
			
			RelationshipsGraphicalView v = new RelationshipsGraphicalView(_connPanel.getConnectionPanel(), relationshipMap, 
				serverNToServerInfoMap, 700);
			
			_relationshipsPanel.add(v);	
			validate();
			
		} catch(Throwable t) {
			t.printStackTrace();
			new AdminToolErrorDialog(Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR), t);
			JLabel emptyPageLabel = new JLabel(Strings.getResource(Strings.NO_RELATIONSHIPS));
			emptyPageLabel.setFont(emptyPageLabel.getFont().deriveFont(Font.BOLD));
			
			_relationshipsPanel.add(emptyPageLabel);
			validate();
		}
	}
	
	/**
	 * Builds the parameters tab, with a refresh bar at the top and a scrollable, sortable,
	 * single-selection table in the center. A failed fetch leaves params null, which
	 * ParamTableModel turns into an empty table. The refresh handler repeats the fetch and the
	 * column setup against a new model.
	 */
	private JPanel createGeneralAdminParamPane() {
		JPanel result = new JPanel();
		
		result.setName(Strings.getResource(Strings.ADMIN_PARAMS));

		result.setBorder(new TitledBorder(Strings.getResource(Strings.ADMIN_PARAMS)));
		result.setLayout(new BorderLayout());
		
		JPanel refreshButtonPanel = new JPanel();
		refreshButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		refreshButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HashMap params = null;
				
				try {
					MainFrame.getMainFrame().showGlassPane();
					params = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
						.getContainerAdminParameters();
				} catch(Throwable t) {
					t.printStackTrace();
					params = null;
				} finally {
					MainFrame.getMainFrame().hideGlassPane();
				}
				
				// Setting a new model makes JTable rebuild its columns from that model, so the
				// renderers and width limits below have to be applied again or the defaults would
				// come back.
				_paramTableModel = new ParamTableModel(params);
				_paramTable.setModel(_paramTableModel);
				
				TableColumnModel tcm = _paramTable.getColumnModel();
				ParamTableRenderer renderer = new ParamTableRenderer();
				
				tcm.getColumn(0).setCellRenderer(renderer);
				tcm.getColumn(0).setMaxWidth(20);
				
				tcm.getColumn(1).setCellRenderer(renderer);
				tcm.getColumn(2).setCellRenderer(renderer);
				tcm.getColumn(3).setCellRenderer(renderer);
				tcm.getColumn(3).setMaxWidth(50);
				tcm.getColumn(4).setCellRenderer(renderer);
				
				// Here the listener is attached whatever the connection mode.
				_paramTableModel.addTableModelListener(new ParamTableModelListener(params));
				// updateUI reinstalls the table's UI delegate so the new model and columns are
				// repainted.
				_paramTable.updateUI();
			}});
		
		refreshButtonPanel.add(refreshButton);
		
		result.add(refreshButtonPanel, BorderLayout.PAGE_START);
		
		HashMap params = null;
		
		try {
			params = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
				.getContainerAdminParameters();
		} catch(Throwable t) {
			t.printStackTrace();
			params = null;
		}
		
		_paramTableModel = new ParamTableModel(params);
		_paramTable = new JTable(_paramTableModel);
		
		TableColumnModel tcm = _paramTable.getColumnModel();
		ParamTableRenderer renderer = new ParamTableRenderer();
		
		// The columns are icon, name, value, type and managed-by-CMS; the icon column is capped at
		// 20 pixels and the type column at 50.
		tcm.getColumn(0).setCellRenderer(renderer);
		tcm.getColumn(0).setMaxWidth(20);
		
		tcm.getColumn(1).setCellRenderer(renderer);
		tcm.getColumn(2).setCellRenderer(renderer);
		tcm.getColumn(3).setCellRenderer(renderer);
		tcm.getColumn(3).setMaxWidth(50);
		tcm.getColumn(4).setCellRenderer(renderer);
		
		// Single selection only; ParamTableModel.isCellEditable decides which column can be
		// edited.
		_paramTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Connection mode 2 is the only mode in which the initial model gets a
		// ParamTableModelListener.
		if(MainFrame.getMainFrame().getConfig().getConnectionMode() == 2 )
			_paramTableModel.addTableModelListener(new ParamTableModelListener(params));
		
		// With the row sorter on, JTable converts view rows to model rows before it calls
		// setValueAt, so sorting does not send an edit to the wrong parameter.
		_paramTable.setAutoCreateRowSorter(true);
		
		result.add(new JScrollPane(_paramTable), BorderLayout.CENTER);		
		
		return result;
	}
	
	/**
	 * Creates a GUI panel displaying the Metrics currently available on the selected 
	 * instance. These are displayed through a hierarchical tree - each instance has 
	 * an admin interface and on it are exposed metrics.
	 * 
	 * @param srvInstanceInfo         
	 */	
	private JPanel createGeneralMetricsPane(ServerInstanceInfo srvInstanceInfo) {
		return createMetricsPanel(srvInstanceInfo);
	}
	
	/**
	 * Placing the info list at PAGE_START of a BorderLayout keeps it at its preferred height at
	 * the top of the tab instead of stretched over it.
	 */
	private JPanel createGeneralInfoPane(ServerInstanceInfo srvInstanceInfo) {
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BorderLayout());
		infoPanel.add(createInfoPanel(srvInstanceInfo), BorderLayout.PAGE_START);
		return infoPanel;
	}
	
	/**
	 * Adds one row per property in a vertical BoxLayout. Numeric and boolean values are turned
	 * into text with Integer.toString and Boolean.toString, so a pid of 4120 shows as "4120".
	 */
	private JPanel createInfoPanel(ServerInstanceInfo srvInstanceInfo) {
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoPanel.setBorder(new TitledBorder(Strings.getResource(Strings.SERVER_INSTANCE_INFO)));
		
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_INSTANCE_NAME), 
				srvInstanceInfo.getInstanceName()));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_FRIENDLY_NAME), 
				srvInstanceInfo.getFriendlyName()));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_INSTANCE_ID), 
				Integer.toString(srvInstanceInfo.getid())));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_INSTANCE_CUID), 
				srvInstanceInfo.getCuid()));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_KIND), 
				srvInstanceInfo.getServerKind()));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_DESCRIPTION), 
				srvInstanceInfo.getDescription()));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_PROCESS_ID), 
				Integer.toString(srvInstanceInfo.getPid())));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SIA_HOST_NAME), 
				srvInstanceInfo.getSiaHost()));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.COMMUNICATION_PROTOCOL), 
				Integer.toString(srvInstanceInfo.getCommunicationProtocol())));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.SERVER_NAME), 
				srvInstanceInfo.getServerName()));
		infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.NEED_RESTART), 
				Boolean.toString(srvInstanceInfo.getRequiresRestart())));
		
		return infoPanel;
	}
	
	/**
	 * Builds a save/refresh bar, an editable text pane holding the current command line, and a
	 * CommandLineLogsPanel below them. It must run before any method that reads _cmdLineTP or
	 * _cmdLineLogsPanel, because it is what assigns them. Save sends the whole pane text through
	 * updateCmdLine, and refresh reloads the text from the server.
	 */
	private JPanel createCmdLinePanel(ServerInstanceInfo srvInstanceInfo) {
		JPanel cmdLinePanel = new JPanel();
		cmdLinePanel.setLayout(new BorderLayout());
		cmdLinePanel.setBorder(new TitledBorder(Strings.getResource(Strings.SERVER_INSTANCE_CMDLINE)));
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		JButton saveButton = new JButton(Icons.getIcon(Icons.SAVE_ICON));
		saveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		saveButton.setToolTipText(Strings.getResource(Strings.CMDLINE_SAVE_TOOLTIP));
		
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					MainFrame.getMainFrame().showGlassPane();
					updateCmdLine(_cmdLineTP.getText());
				} finally {
					MainFrame.getMainFrame().hideGlassPane();
				}
			}});
		
		topPanel.add(saveButton);
		
		JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		refreshButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_CMDLINE));
		
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					MainFrame.getMainFrame().showGlassPane();
					refreshCmdLinePanel();
				} finally {
					MainFrame.getMainFrame().hideGlassPane();
				}
			}});
		
		topPanel.add(refreshButton);
		
		_cmdLineTP = new JTextPane();
		_cmdLineTP.setText(srvInstanceInfo.getCurrentCommandLine());
		_cmdLineTP.setEditable(true);
		// The tooltip holds only the initial command line; later setText calls leave it unchanged.
		_cmdLineTP.setToolTipText(_cmdLineTP.getText());
		
		JScrollPane cmdScrollPane = new JScrollPane(_cmdLineTP);
		
		cmdLinePanel.add(topPanel, BorderLayout.PAGE_START);
		cmdLinePanel.add(cmdScrollPane, BorderLayout. CENTER);
		
		// The logs panel gets this panel and the initial text, and refreshCmdLinePanel calls
		// updateControls again whenever the text is reloaded.
		_cmdLineLogsPanel = new CommandLineLogsPanel(this);
		_cmdLineLogsPanel.updateControls(_cmdLineTP.getText());
		cmdLinePanel.add(_cmdLineLogsPanel, BorderLayout.PAGE_END);
		
		return cmdLinePanel;
	}
	
	private JPanel createLogPanel() {
		JPanel result = new JPanel();
		result.setBorder(new TitledBorder("Command Line Logs Configuration"));
		return result;
	}
	
	/**
	 * Replaces the pane text only; nothing reaches the server until updateCmdLine runs.
	 */
	public void updateCmdLineTF(String cmdLine) {
		_cmdLineTP.setText(cmdLine);
	}
	
	/**
	 * Asks for Yes/No confirmation first, and any answer other than Yes returns at once, leaving
	 * the pane as edited. After a confirmed attempt, whether it succeeds or fails,
	 * refreshCmdLinePanel reloads the server's current command line, so the pane then shows what
	 * the server holds.
	 */
	public void updateCmdLine(String newCmdLine) {
		try {
			int result = JOptionPane.showConfirmDialog(ServerInstanceInfoPanel.this, Strings.getResource(Strings.CMDLINE_WARNING),
				Strings.getResource(Strings.WARNING), JOptionPane.YES_NO_OPTION);
			
			if(result != JOptionPane.YES_OPTION) 
				return;
						
			_connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
				.updateServerInstanceCommandLine(newCmdLine);
			JOptionPane.showMessageDialog(ServerInstanceInfoPanel.this, Strings.getResource(Strings.CMDLINE_UPDATE_OK),
				Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
		} catch(Throwable t) {
			t.printStackTrace();
			new AdminToolErrorDialog(Strings.getResource(Strings.CMDLINE_UPDATE_ERROR), t);
		}
		
		refreshCmdLinePanel();
	}
	
	/**
	 * Refetches the whole instance info for the selected server, takes its command line, and
	 * updates the logs panel from the same text. Errors are only printed, which leaves the pane as
	 * it was.
	 */
	private void refreshCmdLinePanel() {
		try {
			String newCmdLine = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
				.getServerInstanceInfo().getCurrentCommandLine();
			_cmdLineTP.setText(newCmdLine);
			_cmdLineLogsPanel.updateControls(_cmdLineTP.getText());
		} catch(Throwable t) {
			t.printStackTrace();
		}		
	}
	
	/**
	 * Reads the pane itself, so the result includes unsaved edits.
	 */
	public String getCurrentCommandLine() {
		return _cmdLineTP.getText();
	}
	
	/**
	 * Builds one "name : value" row; the value's tooltip repeats the value so a clipped string can
	 * still be read in full.
	 */
	private JPanel createInfoEntryPanel(String labelName, String labelValue) {
		JPanel infoEntryPanel = new JPanel();
		infoEntryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel nameLabel = new JLabel(labelName + " : ", _infoIcon, JLabel.LEFT);
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
		JLabel valueLabel = new JLabel(labelValue, JLabel.LEFT);
		valueLabel.setToolTipText(valueLabel.getText());
		infoEntryPanel.add(nameLabel);
		infoEntryPanel.add(valueLabel);
		return infoEntryPanel;
	}
		
	/**
	 * Metrics panel creation logic (includes a tree and a 'Refresh metrics' button).
	 */
	private JPanel createMetricsPanel(ServerInstanceInfo srvInstanceInfo) {		
		// Creates the tree and its root, fills them from the given info, and puts a refresh button
		// above the scrolling tree. The visible root shows the admin-interface title, and the
		// renderer picks an icon for each node by its role.
		JPanel metricsPanel = new JPanel();
		metricsPanel.setLayout(new BorderLayout());
		metricsPanel.setBorder(new TitledBorder(Strings.getResource(Strings.SERVER_INSTANCE_METRICS)));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		_refreshMetricsButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		_refreshMetricsButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		_refreshMetricsButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_METRICS));
		_refreshMetricsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					MainFrame.getMainFrame().showGlassPane();
					refreshMetricTree();
				} finally {
					MainFrame.getMainFrame().hideGlassPane();
				}
			}});	
		topPanel.add(_refreshMetricsButton);

		// _rootNode and _metricTree must be assigned before populateMetricsTree, which writes into
		// them.
		_rootNode = new DefaultMutableTreeNode(Strings.getResource(
				Strings.ADMIN_IFACE));
		_metricTree = new JTree(_rootNode);
		_metricTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_metricTree.setShowsRootHandles(true);
		_metricTree.setRootVisible(true);

		_metricTree.setCellRenderer(new MetricTreeRenderer());

		populateMetricsTree(srvInstanceInfo);

		metricsPanel.add(topPanel, BorderLayout.PAGE_START);
		metricsPanel.add(new JScrollPane(_metricTree), BorderLayout.CENTER);

		return metricsPanel;
	}

	/**
	 * Refetches the instance info for the selected server and rebuilds the tree; if that fails,
	 * the tree is cut back to the bare root rather than left showing stale metrics.
	 */
	private void refreshMetricTree() {
		try {
			populateMetricsTree(_connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).getServerInstanceInfo());
		} catch (Throwable t) {
			t.printStackTrace();
			_rootNode.removeAllChildren();
			_metricTree.updateUI();
		}
	}

	/**
	 * Rebuilds the tree: one node per admin interface, with its metrics as children.
	 * 
	 * @param srvInstanceInfo
	 */
	private void populateMetricsTree(ServerInstanceInfo srvInstanceInfo) {
		// Clearing first makes repeated calls replace the nodes rather than append to them.
		_rootNode.removeAllChildren();

		AdminInterface adminIface = null;
		Metric metric = null;

		DefaultMutableTreeNode adminIfaceNode = null;
		DefaultMutableTreeNode metricNode = null;
		Iterator metricsIterator = null;
		Iterator adminIfaceIterator = srvInstanceInfo.getAdminInterfaces()
				.iterator();

		MetricTreeNodeType treeNodeType = null;

		while (adminIfaceIterator.hasNext()) {
			adminIface = (AdminInterface) adminIfaceIterator.next();

			// The node starts with the name, but its user object is then replaced by a
			// MetricTreeNodeType whose toString returns the same label, so the shown text is
			// unchanged while the renderer can read the role.
			adminIfaceNode = new DefaultMutableTreeNode(adminIface.getName());
			treeNodeType = new MetricTreeNodeType(adminIface.getName(),
					MetricTreeNodeType.ADMIN_INTERFACE_NODE_TYPE);
			adminIfaceNode.setUserObject(treeNodeType);

			_rootNode.add(adminIfaceNode);

			metricsIterator = adminIface.getMetrics().iterator();
			while (metricsIterator.hasNext()) {
				metric = (Metric) metricsIterator.next();

				// For example, a metric named Threads with the formatted value 12 becomes the
				// label "Threads = 12".
				String metricString = metric.getName() + " = " + metric.getFormattedValue();
				metricNode = new DefaultMutableTreeNode(metricString);
				treeNodeType = new MetricTreeNodeType(metricString,
						MetricTreeNodeType.METRIC_NODE_TYPE);
				metricNode.setUserObject(treeNodeType);

				adminIfaceNode.add(metricNode);
			}
		}
		// The nodes were changed directly, without tree model events, so updateUI is called to
		// redraw the tree.
		_metricTree.updateUI();
	}

	/**
	 * Static nested class sharing one icon map across all instances. The static block fills the
	 * map once; if that block fails, missing keys make get return null and setIcon(null) shows no
	 * icon.
	 */
	static class MetricTreeRenderer extends DefaultTreeCellRenderer {
		private static HashMap _icons = null;

		static {
			try {
				_icons = new HashMap();

				_icons.put("admin_interface", Icons
						.getIcon(Icons.PLUGIN_INFO_ICON));
				_icons.put("metric", Icons.getIcon(Icons.METRIC_ICON));
				_icons.put("root_tree", Icons.getIcon(Icons.ROOT_TREE_ICON));
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		public MetricTreeRenderer() {
			super();
		}

		/**
		 * Renders different icons for the root, admin interface and metric nodes.
		 * 
		 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
		 *      java.lang.Object, boolean, boolean, boolean, int, boolean)
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, 
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			
			// The superclass call sets the text, colors and a default icon first; the code below
			// only overrides the icon and always returns this label.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			// Non-root nodes only get a specific icon when their user object
			// is a MetricTreeNodeType.
			
			MetricTreeNodeType nodeType = null;
			Object userObject = null;
			DefaultMutableTreeNode node = null;

			if (!(value instanceof DefaultMutableTreeNode)) 
				return this;
			
			node = (DefaultMutableTreeNode) value;
			
			// The root is checked before the user object because the root's user object is a plain
			// string.
			if (node.isRoot()) {
				setIcon((ImageIcon)_icons.get("root_tree"));
				return this;
			}
			
			userObject = node.getUserObject();
			if (userObject == null) 
				return this;
			
			if(!(userObject instanceof MetricTreeNodeType))
				return this;
			
			nodeType = (MetricTreeNodeType)userObject;
			// A type value other than the two constants falls through the switch and keeps the
			// default icon.
			switch (nodeType.getType()) {
			case MetricTreeNodeType.ADMIN_INTERFACE_NODE_TYPE:
				setIcon((ImageIcon)_icons.get("admin_interface"));
				break;
			case MetricTreeNodeType.METRIC_NODE_TYPE:
				setIcon((ImageIcon)_icons.get("metric"));
				break;
			}
			
			return this;
		}
	}

	/**
	 * Pairs a display label with a role constant, 1 for an admin interface and 2 for a metric; the
	 * renderer gives a node of any other type the default icon.
	 */
	class MetricTreeNodeType {
		public static final int ADMIN_INTERFACE_NODE_TYPE = 1;
		public static final int METRIC_NODE_TYPE = 2;

		private int _type = 0;
		private String _label = "";

		public MetricTreeNodeType(String label, int type) {
			_type = type;
			_label = label;
		}

		public int getType() {
			return _type;
		}

		public String getLabel() {
			return _label;
		}

		/**
		 * JTree shows a node's text through toString, so the label is what appears.
		 */
		public String toString() {
			return getLabel();
		}
	}

	/**
	 * Renderer for the Container parameters table (CMS-managed or others).
	 */
	class ParamTableRenderer extends JLabel implements TableCellRenderer {
		/**
		 * One icon shared by all column-0 cells.
		 */
		ImageIcon _paramIcon = Icons.getIcon(Icons.ADMIN_PARAM_ICON);

		/**
		 * Column 2 holds a String, so a fresh JLabel wraps it; the other columns hold the JLabels
		 * built by updateRow, which are reused and recolored in place. Colors come from the
		 * table's selection or normal colors, so the stored labels follow the selection state each
		 * time they are painted.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JLabel label = null;
			if (column == 2)
				label = new JLabel((String) value);
			else if (value instanceof JLabel)
				label = (JLabel) value;

			if (label == null)
				return null;

			if (column == 0)
				label.setIcon(_paramIcon);

			// Without opacity the label's background color would not be painted.
			label.setOpaque(true);

			if (isSelected) {
				label.setForeground(table.getSelectionForeground());
				label.setBackground(table.getSelectionBackground());
			} else {
				label.setForeground(table.getForeground());
				label.setBackground(table.getBackground());
			}

			if (column == 0)
				label.setToolTipText(label.getText());

			return label;
		}
	}

	class ParamTableModelListener implements TableModelListener {
		private HashMap _currParams = null;

		public ParamTableModelListener(HashMap params) {
			_currParams = params;
		}

		public void tableChanged(TableModelEvent e) {
			ParamTableModel model = (ParamTableModel) e.getSource();
		}
	}

	/**
	 * Holds one row per AdminParameter in five columns: a blank icon cell, a name label, a value
	 * string, a type label and a yes/no managed label. The panel's refresh creates a new model
	 * rather than calling refresh on the existing one.
	 */
	class ParamTableModel extends AbstractTableModel {
		/**
		 * The first column has an empty header because it only carries the icon.
		 */
		private String[] columnNames = {
				"",
				Strings.getResource(Strings.NAME),
				Strings.getResource(Strings.VALUE),
				Strings.getResource(Strings.TYPE),
				Strings.getResource(Strings.MANAGED_BY_CMS) };
		private Object[][] data = null;
		private HashMap _currParams = null;

		public ParamTableModel(HashMap params) {
			refresh(params);
		}

		/**
		 * Stores the map even when it is null or empty, and in that case leaves data null so
		 * getRowCount reports 0. Rows follow the iteration order of params.values(), which a
		 * HashMap does not fix, so the row sorter is how users order them.
		 */
		public void refresh(HashMap params) {
			_currParams = params;
			if (params == null || params.size() == 0)
				return;

			// For example, three parameters give a 3x5 array.
			data = new Object[params.size()][columnNames.length];

			AdminParameter param = null;
			Iterator paramsIt = null;
			paramsIt = params.values().iterator();
			int row = 0;
			while (paramsIt.hasNext()) {
				param = (AdminParameter) paramsIt.next();
				updateRow(param, row);
				row++;
			}
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data == null ? 0 : data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		/**
		 * There is no bounds check; JTable only asks for rows below getRowCount.
		 */
		public Object getValueAt(int row, int col) {
			return data[row][col];
		}
		
		/*
		 * JTable uses this method to determine the default renderer/
		 * editor for each cell.
		 */
		public Class getColumnClass(int columnIndex) {
			// Reporting String for the value column gives it the default text editor; the other
			// columns report JLabel.
			if (columnIndex == 2)
				return String.class;
			else
				return JLabel.class;
		}
		
		/*
		 * Only the value column is editable.
		 */
		public boolean isCellEditable(int row, int col) {
			
			switch (col) {
			case 2:
				return true;
			default:
				return false;
			}
		}
		

		/**
		 * Finds the parameter by the text of the row's name label in _currParams. If there is no
		 * match, or the parameter is not managed, the edit is dropped and the cell keeps its old
		 * value. Otherwise the value is stored, and the cell event fired, only after
		 * updateAdminParameterValue reports success.
		 */
		public void setValueAt(Object value, final int row, final int col) {
			if (row < 0)
				return;
			
			AdminParameter param = null;
			String labelText = ((JLabel) data[row][1]).getText();
			param = (AdminParameter) _currParams.get(labelText);
			
			if (param == null)
				return;
			
			if (!param.isManaged())
				return;
			
			if(updateAdminParameterValue(param, value)) {
				data[row][col] = value;
				fireTableCellUpdated(row, col);
			}
		}

		public void updateRow(AdminParameter param, int row) {
			// Column 0 gets an empty label, and the renderer adds the icon to it.
			data[row][0] = new JLabel();
			data[row][1] = new JLabel(param.getName());
			// The value is kept as a plain String, matching getColumnClass for the editable
			// column.
			data[row][2] = param.getFormattedValue();
			data[row][3] = new JLabel(param.getType());

			JLabel managedLabel = null;
			if (param.isManaged()) {
				managedLabel = new JLabel(Strings.getResource(Strings.YES));
			} else {
				managedLabel = new JLabel(Strings.getResource(Strings.NO));
			}

			data[row][4] = managedLabel;
		}

		/**
		 * Returns an ImageIcon, or null if the path was invalid.
		 */
		protected ImageIcon createImageIcon(String path, String description) {
			// Class.getResource resolves a path without a leading slash relative to this class's
			// package.
			URL imgURL = getClass().getResource(path);
			if (imgURL != null) {
				return new ImageIcon(imgURL, description);
			} else {
				return null;
			}
		}
		
		/**
		 * Sends the new value to the server; returns false if the update failed.
		 */
		private boolean updateAdminParameterValue(AdminParameter param, Object value) {
			try {
				// An empty selected server name or an unmanaged parameter returns true without any
				// server call, so setValueAt keeps the new value locally.
				if(_connPanel.getSelectedServerName().isEmpty()) return true;
				if(!param.isManaged()) return true;
				
				// The parameter's service name, the parameter itself and the raw edited value go
				// to the selected server's admin model, and the success dialog is parented to the
				// connection panel.
				_connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
					.updateAdminParameter(param.getServiceName(), param, value);
				JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.PARAM_UPDATE_SUCCESS),
					Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);			

				return true;
			} catch(Throwable t) {
				// On failure the error dialog names the parameter, and returning false makes
				// setValueAt leave the cell unchanged.
				new AdminToolErrorDialog(Strings.getResource(Strings.PARAM_UPDATE_FAILED) + param.getName(), t);
				t.printStackTrace();	
				return false;
			}
		}
	}
}
