/*
 * Swing panel that charts live activity counters for the running server instances of a container,
 * one vertical bar chart per counter, with one bar per instance. A refresh asks the connection for
 * the instance list and connects to each instance that is both active and enabled. It takes values
 * from a counter collector that is cached per server name, groups them by sub-counter name, and
 * rebuilds the 2x4 chart grid from those groups. Refreshes run from the refresh button, or from a
 * daemon timer whose task posts each refresh to the Swing event thread. The start, stop and
 * refresh buttons swap their enabled states so that only one timer runs at a time, and removing
 * the panel from its window stops the timer.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.helpers.CounterCollector;
import com.torvevia.generic.container.admin.sdk.helpers.CounterCollectorFactory;
import com.torvevia.generic.container.admin.sdk.helpers.CounterDescription;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureClass;
import com.torvevia.generic.container.admin.sdk.model.counters.MeasureValue;
import com.torvevia.generic.container.admin.sdk.model.counters.SubCounterMeasureInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.uihelpers.VisualizationPanel;
import com.torvevia.visualization.uihelpers.swing.VisualizationViewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ServerCountersDashboard extends JPanel
{
	/**
	 * Names of the sub-counters the dashboard charts; they are matched against the names reported
	 * by each server, so they must match the server-side text exactly.
	 */
	private static String COUNTER_NAME_USER_COUNT        = "Number of users" ;
	private static String COUNTER_NAME_ACTIVE_SESSION    = "Number of active sessions" ;
	private static String COUNTER_NAME_TOTAL_SESSION     = "Total number of sessions" ;
	private static String COUNTER_NAME_SWAPPED_SESSION   = "Number of swapped documents" ;
	private static String COUNTER_NAME_CURRENT_CLIENT_CALLS    = "Number of client calls" ;
	private static String COUNTER_NAME_VM_SIZE           = "Virtual memory size (Mb)" ;
	private static String COUNTER_NAME_CPU_USAGE         = "CPU usage (%)" ;
	private static String COUNTER_NAME_CACHE_SIZE        = "Cache size (Kb)" ;

	/**
	 * Source of the instance list and of per-instance admin models; every refresh goes through it.
	 */
	private IAdminConnection _conn = null ;

	
	private ConnectionPanel _parentPanel = null ;	
	
	private JScrollPane _scrollPane = null ;
	private JPanel					_rootGraphPanel = null ;

	private JButton					_refreshButton = null ;
	private JButton					_startButton = null ;
	private JButton					_stopButton = null ;	


	private JSpinner                _delaySpinner = null ;
	
	/**
	 * Null until the first start; each start replaces it with a new timer, and stop cancels the
	 * current one.
	 */
	private Timer                   _refreshTimer = null ;
	
	/**
	 * Cache of collectors keyed by server instance name; entries are only added, so an instance
	 * keeps the counter selection made the first time it was seen.
	 */
	private HashMap<String,CounterCollector>		_srvCounterCollectors = null ;
	
	/**
	 * Mapping between counter names (declared above) and corresponding 
	 * UI strings.
	 */
	private static HashMap<String, String>				_counterInfoList = null ;
	
	/**
	 * Runs once at class load, after the name constants above are set, so every chartable counter
	 * name has a UI title before any panel exists.
	 */
	static
	{
		_counterInfoList = new HashMap<String, String>() ;
		_counterInfoList.put(COUNTER_NAME_USER_COUNT, Strings.getResource(Strings.LOGGED_USER_COUNT)) ;
		_counterInfoList.put(COUNTER_NAME_ACTIVE_SESSION, Strings.getResource(Strings.ACTIVE_SESSION_COUNT)) ;
		_counterInfoList.put(COUNTER_NAME_TOTAL_SESSION, Strings.getResource(Strings.TOTAL_SESSION_COUNT)) ;
		_counterInfoList.put(COUNTER_NAME_SWAPPED_SESSION, Strings.getResource(Strings.SWAPPED_SESSION_COUNT)) ;
		_counterInfoList.put(COUNTER_NAME_CURRENT_CLIENT_CALLS, Strings.getResource(Strings.CURRENT_CLIENT_CALLS)) ;
		_counterInfoList.put(COUNTER_NAME_VM_SIZE, Strings.getResource(Strings.VM_SIZE)) ;
		_counterInfoList.put(COUNTER_NAME_CPU_USAGE, Strings.getResource(Strings.CPU_USAGE)) ;
		_counterInfoList.put(COUNTER_NAME_CACHE_SIZE, Strings.getResource(Strings.CACHE_SIZE)) ;
	}
	
	public ServerCountersDashboard(IAdminConnection conn, ConnectionPanel parentPanel)
	{
		super() ;
		
		_conn = conn ;
		_parentPanel = parentPanel ;
		
		setLayout(new GridLayout(1, 1)) ;
		setBorder(new TitledBorder(Strings.getResource(Strings.INSTANCE_ACTIVITY_DASHBOARD))) ;
		
		JPanel dashPanel = new JPanel() ;
		dashPanel.setLayout(new BorderLayout()) ;
		
		JPanel topPanel = createTopPanel() ;		
		dashPanel.add(topPanel, BorderLayout.PAGE_START) ;
		// Caps the button bar's maximum height at its preferred height, so the bar keeps its
		// natural height and the chart grid gets the remaining space.
		Dimension dim = topPanel.getMaximumSize() ;
		dim.height = topPanel.getPreferredSize().height ;
		topPanel.setMaximumSize(dim) ;
		
		_rootGraphPanel  = new JPanel() ;
		// Eight cells, one per counter name in the title map; charts are added in the order
		// refreshGraphDashboard produces them.
		_rootGraphPanel.setLayout(new GridLayout(2, 4)) ;
		dashPanel.add(_rootGraphPanel, BorderLayout.CENTER) ;
		
		_srvCounterCollectors = new HashMap<String,CounterCollector>() ;	

		add(dashPanel) ;
	}
	
	/**
	 * Create the panel containing the buttons allowing to start/stop/refresh the
	 * dashboard.
	 * @return The panel containing all buttons.
	 */
	private JPanel createTopPanel()
	{
		JPanel result = new JPanel() ;		
		result.setLayout(new FlowLayout(FlowLayout.RIGHT)) ;
		
		// Delay in seconds, since startAutoRefresh multiplies it by 1000: starts at 5, ranges from
		// 1 to 86400, and steps by 10.
		SpinnerNumberModel spModel = new SpinnerNumberModel(5, 1, 86400, 10) ;
		_delaySpinner = new JSpinner(spModel) ; 		
		result.add(_delaySpinner) ;
		
		_startButton = new JButton(Icons.getIcon(Icons.SERVER_START_ICON)) ;
		_startButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)) ;
		_startButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_START_AUTOREFRESH_DASHBOARD)) ;
		_startButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					// The glass pane covers the frame while the handler runs; the finally block
					// removes it even if starting throws.
					MainFrame.getMainFrame().showGlassPane() ;
					
					startAutoRefresh() ;
				}
				finally
				{
					MainFrame.getMainFrame().hideGlassPane() ;
				}
			}
		}) ;
		result.add(_startButton) ;
		
		_stopButton = new JButton(Icons.getIcon(Icons.SERVER_STOP_ICON)) ;
		_stopButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)) ;
		_stopButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_STOP_AUTOREFRESH_DASHBOARD)) ;
		_stopButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					MainFrame.getMainFrame().showGlassPane() ;
					
					stopAutoRefresh() ;
				}
				finally
				{
					MainFrame.getMainFrame().hideGlassPane() ;
				}
			}
		}) ;
		result.add(_stopButton) ;
		// Auto-refresh is off at first, so only start and refresh can be used.
		_stopButton.setEnabled(false) ;
		
		
		_refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON)) ;
		_refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)) ;
		_refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW)) ;
		_refreshButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					MainFrame.getMainFrame().showGlassPane() ;
					
					refreshGraphDashboard() ;
				}
				finally
				{
					MainFrame.getMainFrame().hideGlassPane() ;
				}
			}
		}) ;
		result.add(_refreshButton) ;
		
		return result ;
	}

	/**
	 * Start automatic refresh of counters graphs
	 */
	private void startAutoRefresh()
	{
		// Disabling start and refresh while the timer runs keeps a second timer from being created
		// and avoids manual refreshes racing the scheduled ones.
		_startButton.setEnabled(false) ;
		_refreshButton.setEnabled(false) ;
		_stopButton.setEnabled(true) ;
		
		// A daemon timer thread does not keep the JVM alive after the frame closes.
		_refreshTimer = new Timer(true) ;
		UpdateCountersTask updateCounterTask = new UpdateCountersTask(this) ;
		// The spinner model holds Integer values, so the cast unboxes to a count of seconds;
		// values that are not positive fall back to 5 seconds.
		int delay = (Integer)_delaySpinner.getValue() ;   
		if (delay <= 0)
		{
			delay = 5 ;
		}
		// First refresh fires after 1000 ms, then every delay seconds; for example a delay of 5
		// gives a period of 5000 ms. The task hands each refresh over to the event thread.
		_refreshTimer.schedule(updateCounterTask, 1000, delay * 1000) ;
	}
	
	/**
	 * Stop automatic refresh of counters graphs
	 */	
	private void stopAutoRefresh()
	{
		try
		{
			if (_refreshTimer != null)
			{
				// Cancelling ends the timer thread; a cancelled java.util.Timer cannot be
				// rescheduled, which is why startAutoRefresh builds a new one each time.
				_refreshTimer.cancel() ;
				
				_refreshTimer.purge() ;
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace() ;
		}
		
		// The buttons are reset even if cancelling threw, so the user can start again.
		_startButton.setEnabled(true) ;
		_refreshButton.setEnabled(true) ;
		_stopButton.setEnabled(false) ;
	}
	
	/**
	 * @return This dashboard panel.
	 */
	public JComponent getRootComponent()
	{
		return this ;
	}
	
	/**
	 * Stops automatic refresh when the panel leaves its window.
	 */
	@Override
	public void removeNotify()
	{
		// The stop button is enabled only while a timer is running, so it serves as the running
		// flag here.
		if (_stopButton.isEnabled())
		{
			stopAutoRefresh() ;
		}
		super.removeNotify() ;
	}
	
	/**
	 * Retrieve a counter collector attached to the designated server name.
	 * If none exists yet, one is created for the known counters and cached.
	 * 
	 * @param adminModel The admin modale to collect counters from.
	 * @param serverName The server name of instance to collect counters from.
	 * 
	 * @return The counter collector attached to the server name.
	 */
	private CounterCollector getServerCounterCollector(IAdminModel adminModel, String serverName) throws Exception
	{
		// The factory is built on every call but is only used when the server name is not cached
		// yet.
		CounterCollectorFactory factory = new CounterCollectorFactory(adminModel) ;
			
		if (!_srvCounterCollectors.containsKey(serverName))
		{
			Vector counterDescriptions = factory.getCounterDescriptions() ;
			
			for (Iterator itCount=counterDescriptions.iterator();itCount.hasNext();)
			{
				CounterDescription description = (CounterDescription) itCount.next() ;
				
				// Counters without sub-counters are left as the factory described them; only
				// sub-counters are checked against the title map.
				if (description.getNumberOfSubcounters() > 0)
				{
					for (Iterator itSubCount=description.getSubCounterList().iterator();itSubCount.hasNext();)
					{
						CounterDescription.SubCounterDescription subDesription = (CounterDescription.SubCounterDescription) itSubCount.next() ;
						
						SubCounterMeasureInfo  infos = subDesription.getInfo() ;
						
						// A sub-counter is charted only if its name is a key of the title map;
						// enabling it also enables its parent counter, so a counter with three
						// sub-counters of which one matches is collected for that one.
						if (_counterInfoList.containsKey(infos.getName()))
						{
							description.enableCounter() ;
							
							description.enableSubCounter(infos.getId()) ;
						}
					}
				}				
			}
			
			// The collector is built from the descriptions as adjusted above, so the selection is
			// fixed for this server from now on.
			CounterCollector collector = factory.makeCollector(counterDescriptions) ;
		
			_srvCounterCollectors.put(serverName, collector) ;			
		}
		
		return _srvCounterCollectors.get(serverName) ;
	}
	
	/**
	 * Display in std output
	 * 
	 * @param adminModel
	 * 
	 * @throws Exception
	 */
	private void dumpSupportedCounters(IAdminModel adminModel) throws Exception
	{		
		// Prints every counter the model supports, with its id, followed by an indented line for
		// each sub-counter, such as its name and id.
		for(Iterator it=adminModel.getSupportedCounterMeasures().iterator();it.hasNext();)
		{
			CounterMeasureClass cmc = (CounterMeasureClass)it.next() ;
			
			System.out.println("[" + cmc.getCounterName() + "] ID=" + cmc.getCounterId()) ;
			
			for(Iterator subIt=cmc.getSubCounterMeasureInfoList().iterator();subIt.hasNext();)
			{
				SubCounterMeasureInfo scmi = (SubCounterMeasureInfo)subIt.next() ;
				
				
				System.out.println("\t- [" + scmi.getName() + "] ID=" + scmi.getId()) ;
			}
		}
	}
	
	/**
	 * Refresh the graph dashboard: try to retrieve all active instances,
	 * and connect to each instance to collect corresponding counters'
	 * data.
	 */
	private void refreshGraphDashboard()
	{	
		// The grid is emptied first so that each refresh rebuilds the charts from scratch instead
		// of adding to the old ones.
		_rootGraphPanel.removeAll() ;
		
		IAdminModel adminModel = null ;
		
		try
		{				
			Collection instanceList = _conn.getContainerServerInstanceInfoList() ;
			
			// Groups the readings by sub-counter name across all instances: with instances A and B
			// both reporting CPU usage, the entry for that name holds two values, one for A and
			// one for B.
			HashMap<String, Collection/*<CounterInstanceValue>*/> keysValues = new HashMap<String, Collection/*<CounterInstanceValue>*/>() ;
			
			for (Iterator it=instanceList.iterator();it.hasNext();)
			{
				ServerInstanceProcessInfo instanceInfo = (ServerInstanceProcessInfo) it.next() ;
				
				if (instanceInfo.isActive() && instanceInfo.isEnabled())
				{
					try
					{
						String srvName = instanceInfo.getName() ;
						
						// The boolean argument is passed through to the connection unchanged.
						adminModel = _conn.connectAdminModel(srvName, true) ;
						
						// The first refresh for a server builds and caches its collector; later
						// refreshes reuse it.
						CounterCollector collector = getServerCounterCollector(adminModel, srvName) ;
						
						for (Iterator itVal=collector.getCounterMeasureValues().getCounterValues().iterator();itVal.hasNext();)
						{
							MeasureValue value = (MeasureValue) itVal.next() ;
							
							// Each reading carries a counter id and a sub-counter id; the
							// collector's description turns them into the sub-counter name that is
							// used as the grouping key.
							CounterDescription description = collector.getCounterDescription(value.getCounterId()) ;
							
							SubCounterMeasureInfo subCInfo = description.getSubCounterMeasureInfo(value.getSubCounterId()) ;
							
							String counterName = subCInfo.getName() ;
							
							Collection valueCollection = keysValues.get(counterName) ;
							
							if (valueCollection == null)
							{
								valueCollection = new Vector/*<CounterInstanceValue>*/() ;
								
								keysValues.put(counterName, valueCollection) ;
							}
							
							valueCollection.add(new CounterInstanceValue(instanceInfo.getName(), value.getCounterValue())) ;
						}					
					}
					catch(Throwable t)
					{
						t.printStackTrace() ;
					}
				}
			}
			
			// HashMap iteration order is not defined, so the charts can appear in a different
			// order from one refresh to the next.
			for (Iterator it=keysValues.entrySet().iterator();it.hasNext();)
			{
				Map.Entry entry = (Map.Entry)it.next() ;
				
				String category = (String)entry.getKey() ;
								
				// The localized title stands in for the raw counter name and is used both as the
				// chart title and as the measure name.
				String dashboardTitle = _counterInfoList.get(category) ;
				
				_rootGraphPanel.add(createCounterDashboard(dashboardTitle, dashboardTitle, (Collection)entry.getValue())) ;
			}
		}
		catch(GenericContainerException gce)
		{
			// The glass pane is hidden here before the error dialog is built, so the dialog is not
			// covered on this path.
			MainFrame.getMainFrame().hideGlassPane() ;
			
			gce.printStackTrace() ;
			
			AdminToolErrorDialog dlg = new AdminToolErrorDialog(Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR), gce) ;
			return ;
		}
		catch(Throwable t)
		{
			MainFrame.getMainFrame().hideGlassPane() ;
			
			t.printStackTrace() ;
			
			AdminToolErrorDialog dlg = new AdminToolErrorDialog(Strings.getResource(Strings.SERVER_LIST_RETRIEVAL_ERROR), t) ;
			return ;
		}
		
		// Re-lays out the grid so that the newly added charts are shown.
		validate() ;			
	}
	
	/**
	 * Builds a vertical bar chart with one analysis axis of string labels (instance names) and one
	 * group holding a single measure, then fills it in the collection's order so that labels[i]
	 * and data[i] describe the same instance.
	 */
	private JComponent createCounterDashboard(String dashboardName, String categoryName, Collection/*<CounterInstanceValue>*/ values)
	{
		JPanel result = new JPanel() ;
		result.setBorder(new TitledBorder("")) ;
		result.setLayout(new GridLayout(1, 1)) ;
		
		VisualizationClient vizClient = new VisualizationClient(VisualizationEngine.getInstance()) ;		
		
		GraphicInstance graphic = vizClient.getGraphicInstanceFactory().getGraphicInstance("businessgraphics/vertical_bar") ;
		
		DimensionLabels axisA_1stLabels_Def = new DimensionLabels(Strings.getResource(Strings.SERVER_INSTANCE), DataType.STRING, DataStructure.SIMPLE) ;
		AnalysisAxis axisADef = new AnalysisAxis() ;
		axisADef.addDimensionLabels(axisA_1stLabels_Def) ;
		
		MeasureValuesGroup valueGrp1Def = new MeasureValuesGroup();
		valueGrp1Def.setGroupName(dashboardName);
		valueGrp1Def.addMeasureValues(new MeasureValues(categoryName)) ;
		
		DatasetDescriptor datasetDef = new DatasetDescriptor();
		datasetDef.addAxis(axisADef);
		datasetDef.addValueGroup(valueGrp1Def);
		
		DataDescriptor m_dataDescriptor = new DataDescriptor();
		m_dataDescriptor.setDatasetDescriptor(datasetDef);

		graphic.setDataDescriptor(m_dataDescriptor) ;
		
		DataAdapter dataAdapter = graphic.getDataAdapter();
		
		// Both arrays are sized from the collection, so with three readings there are three bars,
		// indexed 0 to 2.
		String [] labels = new String[values.size()];
		double [] data = new double[values.size()];
		
		int i = 0 ;
		for (Iterator it=values.iterator();it.hasNext();i++)
		{
			CounterInstanceValue val = (CounterInstanceValue)it.next() ;
			
			labels[i] = val.getInstanceName() ;
			data[i] = val.getValue() ;
		}
		
		// The [0] indexes match the single axis, dimension, value group and measure defined above;
		// adding more of them to the descriptor means revisiting these lookups.
		dataAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(new StringLabelData(labels));
		dataAdapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(data));
		
		// The title region is laid out automatically and shows the chart name, while the legend is
		// never laid out, since each chart holds a single measure.
		graphic.getGraphic().getRegion("root/title").setLayoutPolicy(IRegion.LAYOUT_POLICY_AUTO);
		graphic.getGraphic().getRegion("root/title").setPropertyValue("label", new VisuString(dashboardName));
		graphic.getGraphic().getRegion("root/legend").setLayoutPolicy(IRegion.LAYOUT_POLICY_NEVER);

		VisualizationViewer viewer = new VisualizationViewer() ;
		// Animation is turned off for each chart.
		VisualizationPanel panel = new VisualizationPanel(viewer, 1) ;
		panel.setAnimationEnabled(false) ;
		panel.setGraphicInstance(graphic) ;

		// The viewer is the Swing component that goes into the bordered cell; the
		// VisualizationPanel binds the graphic to it.
		result.add(viewer) ;
		
		return result ;
	}
	     
	/**
	 * Test method.
	 * 
	 * @param args None!
	 */
	public static void main(String[] args)
	{
        /** (try to) Adapt look and feel */
		try
		{
	        // Uses the GTK look and feel on Linux, and the Windows look and feel on other systems
	        // whose file separator is not a slash; otherwise the default stays. Failures are
	        // printed and the default is kept.
	        if (System.getProperty("os.name").equals("Linux"))
            {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel") ;
            }
            else
            {
                if (!System.getProperty("file.separator").equals("/"))
                {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel") ;
                }
            }        
		}
		catch(Throwable t)
		{
			t.printStackTrace() ;
		}

        JFrame frame = new JFrame() ;
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE) ;
        
        // Shows the panel full screen with no connection or parent panel.
        frame.getContentPane().add(new ServerCountersDashboard(null, null), BorderLayout.CENTER) ;
        
        frame.pack() ;
        frame.setSize(Toolkit.getDefaultToolkit().getScreenSize()) ;
        frame.setVisible(true) ;
	}
	
	/**
	 * Value of one counter collected from one server instance.
	 */
	class CounterInstanceValue
	{
		/**
		 * Immutable pair of instance name and reading, collected during a refresh and turned into
		 * a bar label and value.
		 */
		private String              _instanceName = null ;
		private double              _value = 0 ;
		
		public CounterInstanceValue(String instanceName, double value)
		{
			_instanceName = instanceName ;
			_value = value ;
		}
		
		public String getInstanceName()
		{
			return _instanceName ;
		}
		
		public double getValue()
		{
			return _value ;
		}
	}
	
	/**
	 * Implementation of the task used to painter the dashboard with all values
	 * collected from instances.
	 */
	class UpdateCountersTask extends TimerTask
	{
		/**
		 * The dashboard to refresh; it is passed in explicitly even though this inner class could
		 * reach its enclosing instance.
		 */
		private ServerCountersDashboard   _panel = null ;
		
		UpdateCountersTask(ServerCountersDashboard panel)
		{
			_panel = panel ;
		}
		
		/** 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run()
		{
			// The timer thread does not touch Swing directly; the refresh is queued on the event
			// thread, where the component changes are made.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					_panel.refreshGraphDashboard() ;
				}
			}) ;
		}
	}	
}
