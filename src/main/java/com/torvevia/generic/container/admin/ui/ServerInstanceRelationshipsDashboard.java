/*
 * Builds a Swing dashboard that loads, for each active and enabled container server instance, its
 * list of monitored extension entries, and then shows that data in one of three views picked in a
 * combo box. The map from instance to entries is fetched through the admin connection, or built
 * from fixed sample data when InstanceRelationShipsPanel.isTest is set, and cached in _infoMap.
 * The filter button redraws from the cache and the refresh button forces a new fetch; the
 * constructor itself loads nothing, so the panel stays empty until one of them is pressed. A fetch
 * error clears the cache so the next redraw fetches again. Callers must place getRootComponent()
 * in their layout, because the panel lives inside its own scroll pane.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.corba.generic.container.GenericContainer.MonitoredExtensionEntry;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredExtensionInfo;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is the view component showing the relationships between server instances.
 */
public class ServerInstanceRelationshipsDashboard extends JPanel {

	//public constants
	public final static int WEBI_PJS_VIEW_MODE = 1;
	public final static int PJS_WEBI_VIEW_MODE = 2;

	//private data members
	private IAdminConnection _conn = null;
	private JScrollPane _scrollPane = null;
	private JPanel _infoPanel = null;
	private int _viewMode = WEBI_PJS_VIEW_MODE;
	/**
	 * Maps each ServerInstanceProcessInfo object to the Collection of MonitoredExtensionInfo
	 * reported for it; null means nothing is cached, and the error path sets it back to null.
	 */
	private HashMap _infoMap = null;
	/**
	 * PJSServerInfo objects keyed by getName(), rebuilt on each full fetch and read only by the
	 * graphical view; when two entries share a name, the later one wins.
	 */
	private HashMap _pjsServers = null;
	private JComboBox _viewCombo = null;
	/**
	 * May be null, as main passes; then _conn stays null and any fetch outside test mode throws,
	 * which refreshDashboardContent catches and reports.
	 */
	private ConnectionPanel _connPanel = null;

	/**
     * The constructor for this class.
     */
    ServerInstanceRelationshipsDashboard(ConnectionPanel connPanel){
    	// The connection is read once here; later calls keep using this instance even if the
    	// panel's connection changes.
    	_connPanel = connPanel;
    	if (_connPanel != null)
    		_conn = _connPanel.getConnection();
    	_infoMap = null;
    	setLayout(new BorderLayout());
    	JPanel mainPanel = new JPanel();
    	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    	TitledBorder border = new TitledBorder(Strings.getResource(Strings.INSTANCES_RELATIONSHIPS));
    	mainPanel.setBorder(border);
    	JPanel topPanel = createTopPanel();
    	topPanel.setAlignmentX(LEFT_ALIGNMENT);
    	mainPanel.add(topPanel);
		// Capping the top bar's maximum height at its preferred height stops the vertical
		// BoxLayout from stretching it when the dashboard is taller than its content, while the
		// width may still grow.
		Dimension topPanelSize = topPanel.getMaximumSize();
		topPanelSize.height = topPanel.getPreferredSize().height;
		topPanel.setMaximumSize(topPanelSize);
    	_infoPanel = new JPanel();
    	_infoPanel.setLayout(new BoxLayout(_infoPanel, BoxLayout.Y_AXIS));
    	_infoPanel.setAlignmentX(LEFT_ALIGNMENT);

    	mainPanel.add(_infoPanel);
    	add(mainPanel, BorderLayout.CENTER);
    	// The dashboard is the scroll pane's view, so adding this panel to a container directly
    	// would take it out of the scroll pane; getRootComponent exists for that reason.
    	_scrollPane = new JScrollPane(this);
    }
    
    /**
     * This method is used for accessing the root component of this view.
     * @return The root JScrollPane of this view.
     */
    JComponent getRootComponent(){
    	return _scrollPane;
    }
    
    /**
     * This method returns the top panel.
     * @return The top panel.
     */
    private JPanel createTopPanel(){
    	JPanel topPanel = new JPanel();
    	topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		topPanel.add(new JLabel("Relationships View"));
		// The order of these items matters, because refreshDashboardContent switches on the
		// selected index: 0 runs the graphical view, 1 the per-instance panels and 2 the
		// per-server-name panels.
		String[] viewStr = new String[]{"Relationships Graphical View", 
				Strings.getResource(Strings.WEBI_PJS_RELATIONSHIPS), 
				Strings.getResource(Strings.PJS_WEBI_RELATIONSHIPS)};
		_viewCombo = new JComboBox(viewStr);
		topPanel.add(_viewCombo);
    	JButton filterButton = new JButton(Icons.getIcon(Icons.FILTER_ICON));
    	filterButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    	filterButton.setToolTipText(Strings.getResource(Strings.SELECT_RELATION_VIEW_MODE));
    	// Choosing a view in the combo does not redraw on its own; this button applies the choice
    	// with forceRefresh false, so the cached map is reused and nothing is fetched.
    	filterButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent event){
    			// The glass pane is hidden in a finally block so it comes down even if the refresh
    			// throws; both calls are skipped when isTest is set.
    			try{
		    		if (InstanceRelationShipsPanel.isTest == false)
		    			MainFrame.getMainFrame().showGlassPane();
					refreshDashboardContent(false);
    			}finally{
			    	if (InstanceRelationShipsPanel.isTest == false)
			    		MainFrame.getMainFrame().hideGlassPane();
    			}
    		}
    	});
    	topPanel.add(filterButton);
    	
    	JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
    	refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    	refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
    	// Same wrapping as the filter button, but with forceRefresh true, so the lists are fetched
    	// again even when a map is cached.
    	refreshButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent event){
    			try{
		    		if (InstanceRelationShipsPanel.isTest == false)
		    			MainFrame.getMainFrame().showGlassPane();
					refreshDashboardContent(true);
    			}finally{
			    	if (InstanceRelationShipsPanel.isTest == false)
			    		MainFrame.getMainFrame().hideGlassPane();
    			}
    		}
    	});
    	topPanel.add(refreshButton);
    	return topPanel;
    }
    
    /**
     * This method retrieves the info map, which contains the Webi Server instance info and all it's relationships
     * @return true if there exist info, false otherwise.
     * @throws Exception is thrown if the Webi and PJS servers info list could not be fetched.
     */
    private boolean retrieveInfoMap(boolean forceRefresh)throws Exception{
    	// _infoMap stays null until the first load, so without forceRefresh this branch runs only
    	// when no complete load is cached; otherwise the cached map is reused.
    	if (forceRefresh || (_infoMap == null)){
    		// The existing map is cleared rather than replaced. Because the early returns below
    		// leave it empty but non-null, a later call without forceRefresh skips the fetch and
    		// returns false at the final size check.
    		if (_infoMap == null)
    			_infoMap = new HashMap();
    		else
    			_infoMap.clear();

    		Collection containerInfoList = null;
    		Collection pjsInfoList = null;
    		// Test mode uses three fixed instances and three fixed PJS servers spread over two
    		// nodes instead of the connection.
    		if (InstanceRelationShipsPanel.isTest){
    			ClusterNodeInfo node1 = new ClusterNodeInfo("Node1", 1, "Host1", "User1");
    			ClusterNodeInfo node2 = new ClusterNodeInfo("Node2", 1, "Host2", "User1");
    			
        		containerInfoList = new Vector();
    			containerInfoList.add(new ServerInstanceProcessInfo("Node1.WebiServerInstanceName1", node1, true, true));
    			containerInfoList.add(new ServerInstanceProcessInfo("Node1.WebiServer2", node1, true, true));
    			containerInfoList.add(new ServerInstanceProcessInfo("Node2.WebiServerInstanceName3", node2, true, true));
    			
        		pjsInfoList = new Vector();
        		pjsInfoList.add(new PJSServerInfo("Node1.PJSServerInstance1", node1, true, true));
        		pjsInfoList.add(new PJSServerInfo("Node1.PJSServerInstance3", node1, true, true));
        		pjsInfoList.add(new PJSServerInfo("Node2.PJSServerInstance2", node2, true, true));
    		}
    		else{
    			// These remote calls may throw; the exception leaves this method and is handled by
    			// refreshDashboardContent.
    			containerInfoList = _conn.getContainerServerInstanceInfoList();
            	pjsInfoList = _conn.getPJSManagement().getPJSServerInfoList();
    		}
	    	// If either list is empty, no per-instance model is fetched and "no relationships" is
	    	// shown.
	    	if (containerInfoList.size() == 0){
	    		return false;
	    	}
	    	if (pjsInfoList.size() == 0)
	    		return false;

	    	_pjsServers = new HashMap();
    		for (Iterator it = pjsInfoList.iterator(); it.hasNext();){
    			PJSServerInfo info = (PJSServerInfo)it.next();
    			_pjsServers.put(info.getName(), info);
    		}

    		Collection infoList = null;
	    	// Only instances that are both active and enabled get a map entry, so a list in which
	    	// none qualify still ends with an empty map and a false result.
	    	for (Iterator it = containerInfoList.iterator(); it.hasNext();){
	    		ServerInstanceProcessInfo sipInfo = (ServerInstanceProcessInfo)it.next();
		    	if (sipInfo.isActive() && sipInfo.isEnabled()){
		    		if (InstanceRelationShipsPanel.isTest){
		    			// Every qualifying instance gets its own new Vector with the same nine
		    			// sample entries; the entry fields are byte arrays, hence the encoding
		    			// calls.
		    			infoList = new Vector();
		        		MonitoredExtensionEntry entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiSession".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node1.PJSServerInstance1".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService".getBytes("US-ASCII");
		        		entry.sessionId = "Session ID".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId2".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node1.PJSServerInstance1".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService2".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId2".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node1.PJSServerInstance1".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService6".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId2".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node2.PJSServerInstance2".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId2".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node1.PJSServerInstance3".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService3CVOMService3CVOMService3CVOMService3".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId2".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node1.PJSServerInstance3".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService5".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId2".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node1.PJSServerInstance3".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService4".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId2".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node2.PJSServerInstance2".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService4".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));

		        		entry = new MonitoredExtensionEntry();
		        		entry.entityType = "WebiPlugin.WebiService".getBytes("US-ASCII");
		        		entry.extensionId = "ExtensionId3".getBytes("US-ASCII");
		        		entry.extensionType = "CVOM".getBytes("US-ASCII");
		        		entry.serverName = "Node1.PJSServerInstance3".getBytes("US-ASCII");
		        		entry.serviceKind = "CVOMService".getBytes("US-ASCII");
		        		entry.sessionId = "".getBytes("US-ASCII");
		        		infoList.add(new MonitoredExtensionInfo(entry));
		    		}
		    		else{
		    			System.out.println("getting model for "+sipInfo.getName());
		    			// One remote model connection per qualifying instance; if any one of them
		    			// fails, the whole load is abandoned and the partly filled map is
		    			// discarded by the catch in refreshDashboardContent.
		    			infoList = _conn.connectAdminModel(sipInfo.getName(), true).getMonitoredExtensionInfoList();
		    			System.out.println("infoList size "+infoList.size());
		    		}
	    			// The key is the info object itself, and HashMap iteration decides the order
	    			// in which the list views draw the instances.
	    			_infoMap.put(sipInfo, infoList);
		    	}
	    	}
    	}
    	// True when at least one active, enabled instance was recorded, whether just now or in an
    	// earlier load.
    	return _infoMap.size() == 0 ? false : true;
    }
    
    /**
     * This method refershes the dash board content with the latest info.
     */
    private void refreshDashboardContent(boolean forceRefresh){
    	// Old content is removed before loading, so after a failure only the message label
    	// remains.
    	_infoPanel.removeAll();
    	try{
    		if (retrieveInfoMap(forceRefresh) == false){
    			JLabel label = new JLabel(Strings.getResource(Strings.NO_RELATIONSHIPS));
    			label.setFont(label.getFont().deriveFont(Font.BOLD));
    			_infoPanel.add(label);
    			validate();
    			return;
    		}
	    	// An index of -1 matches no case and leaves the panel empty; with three items the
	    	// combo starts at index 0.
	    	switch (_viewCombo.getSelectedIndex()){
	    		case 1:
	    			populateWebiPjsInfoPanel();
	    			// Glue takes the spare vertical space so the height-capped panels stay packed
	    			// at the top; the graphical view gets none.
	    			_infoPanel.add(Box.createVerticalGlue());
	    			break;
	    		case 2:
	    			populatePjsWebiInfoPanel();
	    			_infoPanel.add(Box.createVerticalGlue());
	    			break;
	    		case 0: //graphical view
	    			populateGraphicalView();
	    			break;
	    	}
    	}catch(Throwable t){
    		// Dropping the cache forces the next filter click to fetch again instead of drawing a
    		// half-built map. Catching Throwable also covers a null connection.
    		_infoMap = null;
    		t.printStackTrace();
			new AdminToolErrorDialog(Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR), t);
			JLabel label = new JLabel(Strings.getResource(Strings.NO_RELATIONSHIPS));
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			_infoPanel.add(label);
			validate();
			return;
    	}
		// Re-runs layout so the newly added children become visible.
		validate();
    }

    /**
     * This method populates the info panel with the Webi Server & PJS relationships.
     */
    private void populateWebiPjsInfoPanel(){
    	JPanel infoPanel = null;
		for (Iterator entryIt = _infoMap.entrySet().iterator(); entryIt.hasNext();){
			Map.Entry entry = (Map.Entry)entryIt.next();
			ServerInstanceProcessInfo instanceInfo = (ServerInstanceProcessInfo)entry.getKey();
			// One panel per instance, built from its name and its full entry list.
			infoPanel = new InstanceRelationShipsPanel(instanceInfo.getName(), (Collection)entry.getValue());
	    	_infoPanel.add(infoPanel);
			// Same height capping as the top bar, so each panel keeps its preferred height inside
			// the vertical BoxLayout.
			Dimension panelSize = infoPanel.getMaximumSize();
			panelSize.height = infoPanel.getPreferredSize().height;
			infoPanel.setMaximumSize(panelSize);
		}
    }

    /**
     * This method populates the info panel with the PJS Server & Webi relationships.
     */
    private void populatePjsWebiInfoPanel(){
    	//first we need to have the relations by PJS server instances as a basis, as the main components
    	//and then list the Webi Server instances
    	JPanel infoPanel = null;
    	Iterator entryIt = _infoMap.entrySet().iterator();
    	Map.Entry entry = null;
    	MonitoredExtensionInfo eInfo = null;
    	HashMap pjsMap = new HashMap();
    	HashMap webiKindMap = null;
    	Collection infoList = null;
    	
    	// Turns the instance-to-entries map into a map from server name to a map of instance to
    	// entries. In the test data each instance's nine entries split as Node1.PJSServerInstance1
    	// with 3, Node2.PJSServerInstance2 with 2 and Node1.PJSServerInstance3 with 4, giving
    	// three outer keys that each list every instance.
    	while(entryIt.hasNext()){
	    	entry = (Map.Entry)entryIt.next();
	    	for (Iterator innerEntryIt = ((Collection)entry.getValue()).iterator(); innerEntryIt.hasNext();){
		    	eInfo = (MonitoredExtensionInfo)innerEntryIt.next();
		    	// Grouping uses only the server name carried by each entry, so a name missing from
		    	// _pjsServers still gets its own panel.
		    	if (pjsMap.containsKey(eInfo.getServerName()) == false){
		    		webiKindMap = new HashMap();
		    		pjsMap.put(eInfo.getServerName(), webiKindMap);
		    	}
		    	else{
		    		webiKindMap = (HashMap)pjsMap.get(eInfo.getServerName());
		    	}
		    	// The inner key is the same ServerInstanceProcessInfo object used as the _infoMap
		    	// key, so entries from one instance collect into one Vector per server name.
		    	if (webiKindMap.containsKey(entry.getKey()) == false){
		    		infoList = new Vector();
		    		webiKindMap.put(entry.getKey(), infoList);
		    	}
		    	else{
		    		infoList = (Collection)webiKindMap.get(entry.getKey());
		    	}
		    	infoList.add(eInfo);
	    	}
    	}
    	for (Iterator pjsEntryIt = pjsMap.entrySet().iterator(); pjsEntryIt.hasNext();){
    		Map.Entry pjsEntry = (Map.Entry)pjsEntryIt.next();
        	// The key is cast to String, which requires getServerName to return String values.
        	infoPanel = new PJSInstanceRelationshipsPanel((String)pjsEntry.getKey(), (HashMap)pjsEntry.getValue());
	    	_infoPanel.add(infoPanel);
			Dimension panelSize = infoPanel.getMaximumSize();
			panelSize.height = infoPanel.getPreferredSize().height;
			infoPanel.setMaximumSize(panelSize);
    	}
    }
    
    /**
     * This method populates the info panel with the graphical relation view.
     */
    private void populateGraphicalView(){
    	// The view receives the cached maps directly rather than copies made here, and the refresh
    	// path adds no glue after it.
    	RelationshipsGraphicalView view = new RelationshipsGraphicalView(_connPanel, _infoMap, _pjsServers, 1000);
    	_infoPanel.add(view);
    }
    
    /**
     * Stand-alone launcher with no connection panel, so the buttons can load data only when
     * InstanceRelationShipsPanel.isTest is set; otherwise the fetch fails and the error path runs.
     */
    public static void main(String[] args){
        try {
        	// Uses GTK on Linux and the Windows look when the file separator is not "/"; other
        	// systems keep the default look and feel.
        	if (System.getProperty("os.name").equals("Linux"))
        		UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
        	else if (System.getProperty("file.separator").equals("/") == false)
        		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} catch (Throwable e) {
		    // A look-and-feel that cannot be set is only printed, and the frame opens with the
		    // default look.
		    e.printStackTrace();
		}
    	JFrame frame = new JFrame();
    	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	frame.getContentPane().add(new ServerInstanceRelationshipsDashboard(null).getRootComponent(), BorderLayout.CENTER);
    	frame.pack();
    	// The size is set after pack, so the frame fills the screen instead of taking the packed
    	// size.
    	frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
    	frame.setVisible(true);
    }
}
